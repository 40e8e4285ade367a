/*
 * Moves loyalty points from the signed-in member to another member number entered on screen. A tap
 * on the confirm button validates the amount against the known total and looks the recipient up
 * with searchMemberPoints. When the recipient is found, a confirmation dialog appears; confirming
 * sends a PointTransferReq, and the response updates the shown total. The sender comes from the
 * MemberPointsRes cached under PREF_KEY_MEMBER and the recipient from the lookup response held in
 * toMember. The progress bar replaces the button from the lookup until a response, a cancel or an
 * error.
 */
package com.daltador.k78m.kbz.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.helper.AnswerEvent;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.MemberPointsRes;
import com.daltador.k78m.kbz.models_kbz.PointTransferReq;
import com.daltador.k78m.kbz.models_kbz.PointTransferRes;
import com.daltador.k78m.utils.PrefDB;

import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class PointsTransferActivity extends AbstractActivity {
    private static final String TAG = RegistrationActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lbl_user_name)
    TextView mLblUserName;
    @BindView(R.id.lbl_member_no)
    TextView mLblMemberNo;
    @BindView(R.id.member_no) EditText mMemberNo;
    @BindView(R.id.transfer_points) EditText mTransferPoints;
    @BindView(R.id.transfer_confirm) Button mTransfer;
    @BindView(R.id.tv_total_point) TextView mTotalPoint;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * fromMember is read from PrefDB once at creation; toMember is replaced by every lookup
     * response, including not-found ones.
     */
    private MemberPointsRes fromMember;
    private MemberPointsRes toMember;

    private String memberName;
    private String memberNo;
    /**
     * Balance as formatted text, e.g. "12,345"; it starts as the POINTS extra and is replaced
     * after each transfer response.
     */
    private String totalPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_transfer);
        ButterKnife.bind(this, this);
        initializeControls();
    }

    private void initializeControls() {
        Intent intent = getIntent();
        memberName = intent.getStringExtra("MEMBERNAME");
        memberNo = intent.getStringExtra("MEMBERNO");
        totalPoints = intent.getStringExtra("POINTS");

        mToolbar.setTitle(R.string.point_transfer_activity_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // With both extras present the header uses them; otherwise it falls back to the stored
        // member number and user name, and the total-points label is left unset.
        if((memberName!=null) && (memberNo!=null)){
            mLblMemberNo.setText(String.format("(%s)", memberNo));
            mLblUserName.setText(String.format("Hello, %s", memberName));
            mTotalPoint.setText(String.format("%s point(s)", totalPoints));
        }else {
            PrefDB prefDB = new PrefDB(this);
            mLblMemberNo.setText(String.format("(%s)", prefDB.getString("PREF_KEY_MEMBER_NO")));
            mLblUserName.setText(String.format("Hello,%s", prefDB.getString("PREF_KEY_USER_NAME")));
        }

        // The sender record written by PointDetailsActivity.saveMemberDetail.
        PrefDB prefDB = new PrefDB(this);
        fromMember = prefDB.getObject("PREF_KEY_MEMBER",MemberPointsRes.class);
    }

    @OnClick(R.id.transfer_confirm)
    public void transferClick() {
        // Hides the soft keyboard on every tap, whether or not validation passes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
        if (!isValidProcess()) {
            // Keeps the button visible after a failed check so the user can correct the input and
            // try again.
            showProgressBar(false);
            return;
        }
        showProgressBar(true);
        // Looks up the recipient by the trimmed member number; the answer drives
        // onEvent(MemberPointsRes).
        getMemberDetail(mMemberNo.getText().toString().trim());
    }

    /**
     * Checks in this order: amount present, amount numeric and between 1 and the sender's total,
     * recipient different from the stored own member number, network available. The first failure
     * shows its message and returns false.
     */
    private boolean isValidProcess() {
        mTransferPoints.setError(null);
        // Both the emptiness check and parseLong below use the trimmed text.
        if (mTransferPoints.getText().toString().trim().isEmpty()) {
            mTransferPoints.setError(getString(R.string.point_transfer_number_not_entered_error_message));
            return false;
        }

        try {
            long numberPoints = Long.parseLong(mTransferPoints.getText().toString().trim());
            // Total points arrive formatted with grouping separators
            long membersPoint = Long.parseLong(totalPoints.replace(",", ""));
            // For a total of "1,200", entering 0 or 1500 is rejected with a message naming 1200,
            // while 1 through 1200 pass.
            if ((numberPoints < 1) || (numberPoints > membersPoint)) {
                mTransferPoints.setError(getString(R.string.point_transfer_invalid_points_error_message, membersPoint));
                return false;
            }
        } catch (Exception e) {
            mTransferPoints.setError(getString(R.string.point_transfer_not_digit_error_message));
            return false;
        }

        PrefDB prefDB = new PrefDB(this);
        // Compares the trimmed text with the stored number, as the lookup does.
        if (mMemberNo.getText().toString().trim().equals(prefDB.getString("PREF_KEY_MEMBER_NO"))) {
            Snackbar.make(mToolbar, R.string.point_transfer_transfer_to_self_error_message, Snackbar.LENGTH_LONG).show();
            return false;
        }


        // Connectivity is checked last, so input errors still show when offline.
        if (!ConnectivityHelper.isNetworkAvailable(this)) {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG,
                    FancyToast.ERROR, false).show();
            return false;
        }

        return true;
    }

    private void showAlert() {
        showProgressBar(false);

        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

        alertbox.setMessage(getString(R.string.not_enough_points,totalPoints));

        alertbox.setPositiveButton(getString(R.string.positive_btn_Ok),

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        alertbox.show();
    }

    /**
     * Swaps the confirm button and the progress bar so only one is visible; while the bar shows,
     * the button is gone and cannot start a second request.
     */
    private void showProgressBar(boolean isShow) {
        if (isShow) {
            mTransfer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mTransfer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the dialog with the recipient's number, name and ID number from toMember so the user
     * can check who receives the points. Cancelling by button or back restores the confirm button,
     * while confirming leaves the progress bar up until the transfer response arrives.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_point_transfer_confirm, null);
        TextView mNo = dialogView.findViewById(R.id.member_no);
        TextView mName = dialogView.findViewById(R.id.name);
        TextView mNrc = dialogView.findViewById(R.id.nrc);

        mNo.setText(toMember.getMemberNo());
        mName.setText(toMember.getName());
        mNrc.setText(toMember.getIdNo());
        builder.setTitle(R.string.point_transfer_confirmation_question)
                .setView(dialogView)
                .setPositiveButton(R.string.point_transfer_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        transferPoints();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.point_transfer_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showProgressBar(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        showProgressBar(false);
                    }
                })
                .create()
                .show();
    }

    /**
     * Parses the amount from the field again instead of keeping the validated value; the result
     * arrives in onEvent(PointTransferRes).
     */
    private void transferPoints() {
        PointTransferReq pointTransferReq = new PointTransferReq();
        pointTransferReq.setFromMemberNo(fromMember.getMemberNo());
        pointTransferReq.setToMemberNo(toMember.getMemberNo());
        pointTransferReq.setTransferPoint(Long.parseLong(mTransferPoints.getText().toString().trim()));
        APIClient.PointsTransfer(pointTransferReq);

    }

    private void getMemberDetail(String memberNo) {
        MemberDetailReq memberDetailReq = new MemberDetailReq();
        memberDetailReq.setMemberNo(memberNo);
        APIClient.searchMemberPoints(memberDetailReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(MemberPointsRes memberPointsRes) {
        toMember = memberPointsRes;
        if (memberPointsRes.getMemberNo() == null) {
            showProgressBar(false);
            Snackbar.make(mToolbar, R.string.point_transfer_member_not_found, Snackbar.LENGTH_SHORT).show();
            return;
        }

        mTransferPoints.setError(null);
        mTransfer.setEnabled(true);
        showConfirmDialog();
    }

    @Subscribe
    public void onEvent(PointTransferRes response) {
        showProgressBar(false);
        String fromMemberTotalPoint = NumberFormat.getNumberInstance(Locale.US).format(response.getFromMemberTotalPoint());
        mTotalPoint.setText(String.format("%s point(s)", fromMemberTotalPoint));
        totalPoints = fromMemberTotalPoint;
        if(response.getMessageCode().equalsIgnoreCase("SUCCESS")){
            logTransferStatus("SUCCESS");
            Snackbar.make(mToolbar, R.string.point_transfer_success, Snackbar.LENGTH_SHORT).show();
        }else {
            logTransferStatus("FAILED");
            Snackbar.make(mToolbar, R.string.point_transfer_failed, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        showProgressBar(false);
    }

    @Subscribe
    public void onEvent(Throwable error) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        showProgressBar(false);
        Log.e(TAG, String.valueOf(error.getMessage()));
    }

    /**
     * Logs the field text as typed, untrimmed, together with both member numbers.
     */
    private void logTransferStatus(String status) {
        AnswerEvent.logTransferPoints(fromMember.getMemberNo(), toMember.getMemberNo(),
                mTransferPoints.getText().toString(), status);
    }
}
