/*
 * Shows a read-only list of passengers, one card per entry with name and ticket number. Unlike
 * PassengerListAdapter there is no checkbox, and the holder finds its views with findViewById
 * rather than through ButterKnife.
 */
package com.daltador.k78m.mai.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltador.k78m.R;
import com.daltador.k78m.mai.models.PnrDetails;

import java.util.List;

public class PassengerTicketListAdapter extends RecyclerView.Adapter<PassengerTicketListAdapter.ViewHolder> {

    List<PnrDetails> mPassengers;
    Context mContext;

    private OnCheckedChangeListener mListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeListener(PnrDetails pnrDetail, boolean status);
    }

    public PassengerTicketListAdapter(Context context, List<PnrDetails> passengers) {
        mContext = context;
        mPassengers = passengers;
    }

    @Override
    public PassengerTicketListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_passenger_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Parts are joined with single spaces; a null part appears as the text "null", as Java
        // string concatenation produces.
        holder.mName.setText(mPassengers.get(position).getTitle() + " " + mPassengers.get(position).getFirstName() + " " +
                mPassengers.get(position).getLastName());

        holder.mTicket.setText(mPassengers.get(position).getTicketNo());
    }

    @Override
    public int getItemCount() {
        // Read from the list passed in, so the count follows the caller's changes once the adapter
        // is notified.
        return mPassengers.size();
    }

    /**
     * ViewHolder Class
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName, mTicket;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in card_passenger_ticket; a missing one leaves the field null,
            // and setText in onBindViewHolder then throws.
            mName = itemView.findViewById(R.id.passenger_name);
            mTicket = itemView.findViewById(R.id.ticket_number);
        }
    }
}
