/*
 * Shows one meal option per row for a single passenger and records that passenger's chosen meal
 * code in Application.passengerIbMealCode or passengerObMealCode, picked by isReturnTrip. A row
 * tap posts the tapped MealSsr on the default EventBus. onEvent, running inside that post, stores
 * its id, requests a full rebind and sets isNotifyData. During that rebind every row is painted
 * white and only the tapped row toggles the stored code, after which both markers are reset.
 */
package com.daltador.k78m.mai.adapters;

import android.content.Context;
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
    int passengerPosition;
    /**
     * True from a tap's onEvent until the tapped row is rebound; while true the stored-code
     * highlight is skipped, so no row but the tapped one is coloured.
     */
    boolean isNotifyData;
    boolean isReturnTrip;
    /**
     * Id of the tapped meal awaiting its rebind; reset to -1 once that row is handled, so later
     * binds of it do not toggle the code again.
     */
    int selectedID;
    /**
     * Set only for the length of a tap's post, so onEvent can tell this adapter's own event from
     * one posted by another SSRAdapter on the same bus.
     */
    MealSsr clickedMeal;

    private final BusWindowBinding mBusBinding = new BusWindowBinding(this);

    public SSRAdapter(Context context, List<MealSsr> mealSsrList, int passengerNumber, boolean isReturn) {
        mContext = context;
        mMealSsrList = mealSsrList;
        // Passenger numbers start at 1 and map keys at 0, so passenger 1 reads and writes key 0 in
        // both meal-code maps.
        passengerPosition = passengerNumber - 1;
        isReturnTrip = isReturn;

        // Registering follows the list's window attachment while this adapter is set on it;
        // see onAttachedToRecyclerView.
    }

    @Override
    public SSRAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_ssr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SSRAdapter.ViewHolder holder, final int position) {

        holder.title.setText(mMealSsrList.get(position).getName());
        // Each row starts white, so during a pending tap every row other than the tapped one loses
        // its highlight; that is how an earlier choice is cleared.
        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        if (isReturnTrip) {
            // Outside a pending click, any row whose code matches the stored code is highlighted,
            // ignoring case.
            if (!isNotifyData &&
                    Application.passengerIbMealCode.get(passengerPosition) != null &&
                    Application.passengerIbMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode()))
                holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));

            else {

                // While a click is pending, only the clicked meal is handled. If the stored code equals its
                // code exactly, the choice is cleared to ""; otherwise this meal is stored.
                if (selectedID == mMealSsrList.get(position).getMealSsrId()) {

                    // Example: with stored code X, tapping the X row stores "" and paints it
                    // white; tapping it again fails the non-empty test, so X is stored and
                    // highlighted again.
                    if (Application.passengerIbMealCode.get(passengerPosition) != null &&
                            !Application.passengerIbMealCode.get(passengerPosition).equalsIgnoreCase("") &&
                            Application.passengerIbMealCode.get(passengerPosition).equals(mMealSsrList.get(position).getCode())) {
                        Application.passengerIbMealCode.put(passengerPosition, "");
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        Application.passengerIbMealCode.put(passengerPosition, mMealSsrList.get(position).getCode());
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
                    }
                    // With both reset, the next bind pass goes back to highlighting by stored
                    // code.
                    isNotifyData = false;
                    selectedID = -1;
                }
            }

        } else {

            if (!isNotifyData &&
                    Application.passengerObMealCode.get(passengerPosition) != null &&
                    Application.passengerObMealCode.get(passengerPosition).equalsIgnoreCase(mMealSsrList.get(position).getCode()))
                holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));

            else {

                if (selectedID == mMealSsrList.get(position).getMealSsrId()) {

                    // Same toggle as the return branch, applied to the outbound map.
                    if (Application.passengerObMealCode.get(passengerPosition) != null &&
                            !Application.passengerObMealCode.get(passengerPosition).equalsIgnoreCase("") &&
                            Application.passengerObMealCode.get(passengerPosition).equals(mMealSsrList.get(position).getCode())) {
                        Application.passengerObMealCode.put(passengerPosition, "");
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        Application.passengerObMealCode.put(passengerPosition, mMealSsrList.get(position).getCode());
                        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));
                    }
                    isNotifyData = false;
                    selectedID = -1;
                }
            }
        }

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A plain @Subscribe method is called inside post, so clickedMeal is still set
                // when onEvent compares it. It is cleared after every registered adapter has been
                // called.
                clickedMeal = mMealSsrList.get(position);
                EventBus.getDefault().post(mMealSsrList.get(position));
                clickedMeal = null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMealSsrList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.select_meal)
        CheckBox chkMeal;
        @BindView(R.id.select_layout)
        LinearLayout selectLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Hands the list to the bus binding; the detach callback below mirrors it when the adapter
        // leaves the list.
        mBusBinding.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        mBusBinding.detach(recyclerView);
    }

    @Subscribe
    public void onEvent(MealSsr code) {
        // notifyDataSetChanged only schedules a rebind. Setting isNotifyData afterwards still
        // takes effect before any row is rebound. The flag is reset once the clicked row has been
        // rebound, so later rebinds use the stored-code highlight.
        // Only the adapter whose row was clicked acts on the event.
        if (code != clickedMeal) return;
        // The rebind finds the tapped row by this id, not by its position.
        selectedID = code.getMealSsrId();
        notifyDataSetChanged();
        isNotifyData = true;
    }
}
