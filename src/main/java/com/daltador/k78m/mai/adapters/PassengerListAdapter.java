/*
 * Lists a booking's passengers, each row showing name, ticket number and a selection checkbox.
 * Every checkbox change, whether from a tap or from binding, goes to the listener set through
 * setOnCheckedChangeListener, along with that row's PnrDetails. Adult rows are always enabled.
 * Non-adult rows take their enabled and checked state from the static flags isNotifyData and
 * isEnable. The passenger list is kept by reference, so the caller's list is the one read.
 */
package com.daltador.k78m.mai.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.mai.models.PnrDetails;

import java.util.List;

public class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.ViewHolder> {

    List<PnrDetails> mPassengers;
    Context mContext;
    /**
     * Static, so every instance and outside code share them; they must be set before a rebind for
     * non-adult rows to pick them up.
     */
    public static boolean isNotifyData = false, isEnable = false, onBind = false;

    private OnCheckedChangeListener mListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeListener(PnrDetails pnrDetail, boolean status);
    }

    public PassengerListAdapter(Context context, List<PnrDetails> passengers) {
        mContext = context;
        mPassengers = passengers;
    }

    @Override
    public PassengerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_passenger_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Title, first and last name joined by single spaces, e.g. Mr, Ann and Lee give "Mr Ann
        // Lee".
        holder.Name.setText(mPassengers.get(position).getTitle() + " " + mPassengers.get(position).getFirstName() + " " +
                mPassengers.get(position).getLastName());

        holder.ticketNo.setText(mPassengers.get(position).getTicketNo());

        // The listener is replaced before the check state is set below, so a change made during
        // bind reports the passenger at this position; DateChangeActivity adds non-adult rows
        // that way (and skips its refresh while onBind is set).
        holder.Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the value captured at bind time. A listener must already be set,
                // since the setChecked calls during bind reach this line too.
                mListener.onCheckedChangeListener(mPassengers.get(position), isChecked);
            }
        });

        // Passenger type must be non-null. Non-adult rows are changed here, and an adult row is
        // always enabled.
        if (!mPassengers.get(position).getPassengerType().equalsIgnoreCase("ADULT")) {
            holder.Select.setEnabled(false);

            // CompoundButton only fires its listener when the state really changes, so checking an
            // already checked box reports nothing.
            if (isNotifyData) {
                onBind = true;
                holder.Select.setChecked(true);
                onBind = false;
            } else {
                onBind = true;
                // When isEnable is true the box is enabled but its check state is left as the
                // recycled holder last had it.
                if (isEnable)
                    holder.Select.setEnabled(true);
                else {
                    holder.Select.setEnabled(false);
                    holder.Select.setChecked(false);
                }

                onBind = false;
            }
        } else {
            holder.Select.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return mPassengers.size();
    }

    /**
     * ViewHolder Class
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.passenger_name)
        TextView Name;
        @BindView(R.id.ticket_number)
        TextView ticketNo;
        @BindView(R.id.passenger_select)
        CheckBox Select;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
