/*
 * Shows meal options for one passenger and lets a tap select or clear that passenger's meal code
 * for the outbound or return trip. The chosen code lives in Application.passengerObMealCode or
 * passengerIbMealCode, keyed by passenger index, so it outlasts this adapter. A tap is posted on
 * the EventBus, handled in onEvent by the adapter that saw it, and applied during the rebind that
 * follows. mBusBinding is handed the RecyclerView on attach and on detach.
 */
package com.daltador.k78m.kbz.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.helper.BusWindowBinding;
import com.daltador.k78m.mai.models.MealSsr;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SSRAdapter extends RecyclerView.Adapter<SSRAdapter.ViewHolder> {

    Context mContext;
    List<MealSsr> mMealSsrList;
    /**
     * Holds the meal SSR id from the last handled tap, compared with each row's id while
     * rebinding.
     */
    int selectedID;
    int passengerPosition;
    boolean isReturnTrip;
    /**
     * Starts false and becomes true after the first handled tap. While it is false, rows only
     * mirror the stored code.
     */
    boolean isNotifyData;
    boolean isSelectionPending;
    boolean isTapPending;

    public SSRAdapter(Context context, List<MealSsr> mealSsrList, int passengerNo, boolean isReturnTrip) {
        this.mContext = context;
        this.mMealSsrList = mealSsrList;
        // passengerNo counts from 1 while the meal-code maps are keyed from 0, so passenger 1
        // reads and writes key 0.
        this.passengerPosition = passengerNo - 1;
        this.isReturnTrip = isReturnTrip;
        // Registering follows the list's window attachment while this adapter is set on it;
        // see onAttachedToRecyclerView.
    }

    private final BusWindowBinding mBusBinding = new BusWindowBinding(this);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_ssr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title.setText(mMealSsrList.get(position).getName());
        // Resets the row to white first because holders are recycled. The branches below only
        // paint the highlight or white again, so a row they leave untouched stays white.
        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));


        if (isReturnTrip) {
            // Before any tap, a row is highlighted when the stored code matches its code, ignoring
            // case.
            if (!isNotifyData && Application.passengerIbMealCode.get(passengerPosition) != null && Application.passengerIbMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode())) {
                holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
            } else {
                // After a tap, the first row whose id equals selectedID toggles. If the stored
                // code is non-empty and equals this row's code, it is cleared to ""; otherwise
                // this row's code replaces it. Example: stored A, tapping A clears it; stored A,
                // tapping B stores B and lights B. Clearing isSelectionPending keeps the toggle
                // from running again for another row.
                if (isSelectionPending && selectedID == mMealSsrList.get(position).getMealSsrId()) {
                    isSelectionPending = false;
                    if (Application.passengerIbMealCode.get(passengerPosition) != null && !Application.passengerIbMealCode.get(passengerPosition).equalsIgnoreCase("") && Application.passengerIbMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode())) {
                        Application.passengerIbMealCode.put(passengerPosition, "");
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        Application.passengerIbMealCode.put(passengerPosition, mMealSsrList.get(position).getCode());
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
                    }
                } else if (Application.passengerIbMealCode.get(passengerPosition) != null && Application.passengerIbMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode())) {
                    holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
                }
            }
        } else {
            // The outbound trip follows the same rules as above, applied to passengerObMealCode.
            if (!isNotifyData && Application.passengerObMealCode.get(passengerPosition) != null && Application.passengerObMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode())) {
                holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
            } else {
                if (isSelectionPending && selectedID == mMealSsrList.get(position).getMealSsrId()) {
                    isSelectionPending = false;
                    if (Application.passengerObMealCode.get(passengerPosition) != null && !Application.passengerObMealCode.get(passengerPosition).equalsIgnoreCase("") && Application.passengerObMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode())) {
                        Application.passengerObMealCode.put(passengerPosition, "");
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        Application.passengerObMealCode.put(passengerPosition, mMealSsrList.get(position).getCode());
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
                    }
                } else if (Application.passengerObMealCode.get(passengerPosition) != null && Application.passengerObMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode())) {
                    holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
                }
            }
        }

        // Every registered SSRAdapter receives this MealSsr in onEvent; only the adapter whose row
        // was tapped (isTapPending) acts on it.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this adapter as the one that saw the tap before posting, since onEvent
                // checks that flag. position is the value captured when the row was bound.
                isTapPending = true;
                EventBus.getDefault().post(mMealSsrList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMealSsrList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mBusBinding.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mBusBinding.detach(recyclerView);
    }

    /**
     * Runs for every posted MealSsr, and adapters without a pending tap return at once.
     * notifyDataSetChanged only requests a rebind, so rows are bound after isNotifyData is already
     * true, which sends them down the toggle path.
     */
    @Subscribe
    public void onEvent(MealSsr mealSsr) {
        if (!isTapPending) {
            return;
        }
        isTapPending = false;
        selectedID = mealSsr.getMealSsrId();
        isSelectionPending = true;
        this.notifyDataSetChanged();
        isNotifyData = true;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.select_layout)
        LinearLayout selectLayout;
        TextView price;
        CheckBox chkMeal;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
