/*
 * Shows a member's flown flight records in a RecyclerView list and lets the list be narrowed by a
 * ticket-number search. The full list passed in is kept as the search source, and a second
 * reference points at what is shown. That reference starts as the same list and is replaced by the
 * Filter after each search, and all item counts and positions refer to it. Taps go through the
 * view holder to the caller's MemberFlownRecordDetailsClickListener with the adapter position,
 * which indexes the shown list.
 */
package com.daltador.k78m.common.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.common.models.MemberFlownRecord;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MemberFlownListAdapter extends RecyclerView.Adapter<MemberFlownListAdapter.MemberFlownRecordViewHolder> implements Filterable {

    /**
     * Source list that every search scans; it is not reassigned after construction.
     */
    private List<MemberFlownRecord> mMemberFlownRecords;
    /**
     * List currently displayed; positions passed to the click listener index into this list, not
     * the source.
     */
    private List<MemberFlownRecord> mMemberFlownRecordsFiltered;
    private MemberFlownRecordDetailsClickListener listener;
    private Context context;

    public MemberFlownListAdapter(List<MemberFlownRecord> mMemberFlownRecords, MemberFlownRecordDetailsClickListener listener) {
        this.mMemberFlownRecords = mMemberFlownRecords;
        this.listener = listener;
        mMemberFlownRecordsFiltered = mMemberFlownRecords;
    }

    @Override
    public MemberFlownRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for onBindViewHolder, which reads strings and colours
        // through it; binding relies on a holder having been created first.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_booking, parent, false);
        return new MemberFlownRecordViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(MemberFlownRecordViewHolder holder, int position) {
        MemberFlownRecord record = mMemberFlownRecordsFiltered.get(position);

        // Rows are recycled, so the fare class views are made visible again on every bind.
        holder.fareClassContainer.setVisibility(View.VISIBLE);
        holder.fareClassDivider.setVisibility(View.VISIBLE);

        holder.ticketLabel.setText(context.getString(R.string.text_ticket_number));

        holder.pnr.setText(record.getTicketNo());
        // The flown date arrives as a numeric string; Long.parseLong throws NumberFormatException
        // if it is null or not a whole number, and the value is formatted with the pattern dd MMM
        // yyyy.
        holder.flownDate.setText(Util.convertLongDateToString(Long.parseLong(record.getFlownDate()), "dd MMM yyyy"));
        holder.departureCity.setText(record.getFromStationName());
        holder.arrivalCity.setText(record.getToStationName());
        holder.className.setText(record.getFareClass());
        holder.tvPoint.setText("Points: " + record.getPoint());

        // The airline code match ignores case, so kbz and Kbz get the same colours; the else
        // branch swaps background and text colour. getAirLine must not return null here.
        if (record.getAirLine().equalsIgnoreCase("KBZ")) {
            holder.departureFlightNo.setBackgroundColor(ContextCompat.getColor(context, R.color.news_feeds_blue));
            holder.departureFlightNo.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.departureFlightNo.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.departureFlightNo.setTextColor(ContextCompat.getColor(context, R.color.news_feeds_blue));
        }
        // A null flight number shows N/A; an empty string is shown as is.
        if (record.getFlightNo() == null) {
            holder.departureFlightNo.setText("N/A");
        } else {
            holder.departureFlightNo.setText(record.getFlightNo());
        }
    }

    @Override
    public int getItemCount() {
        return mMemberFlownRecordsFiltered.size();
    }

    // Make a filter to filter the item in the list
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs off the UI thread; an empty query returns the source list itself rather
                // than a copy.
                String charString = charSequence.toString();
                List<MemberFlownRecord> result;
                if (charString.isEmpty()) {
                    result = mMemberFlownRecords;
                } else {
                    List<MemberFlownRecord> filteredList = new ArrayList<>();
                    for (MemberFlownRecord membersFlownRecord : mMemberFlownRecords) {
                        // Case-insensitive substring match on the ticket number, e.g. query ab12
                        // keeps ticket XAB123; matches keep their source order.
                        if (membersFlownRecord.getTicketNo().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(membersFlownRecord);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; swapping the shown list and calling notifyDataSetChanged
                // redraws every row, since no finer change events are computed.
                mMemberFlownRecordsFiltered = (ArrayList<MemberFlownRecord>) filterResults.values;
                //REFRESH
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one row's views and forwards clicks on the whole row to the listener.
     */
    static class MemberFlownRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MemberFlownRecordDetailsClickListener listener;
        @BindView(R.id.pnr)
        TextView pnr;
        @BindView(R.id.depart_city_1)
        TextView departureCity;
        @BindView(R.id.depart_time_1)
        TextView tvPoint;
        @BindView(R.id.depart_flight_no)
        TextView departureFlightNo;
        @BindView(R.id.arrive_city_1)
        TextView arrivalCity;
        @BindView(R.id.arrive_time_1)
        TextView flownDate;
        @BindView(R.id.title)
        TextView ticketLabel;
        @BindView(R.id.tvClassName)
        TextView className;
        @BindView(R.id.fare_class_container)
        LinearLayout fareClassContainer;
        @BindView(R.id.fare_class_divider)
        View fareClassDivider;

        MemberFlownRecordViewHolder(View itemView, MemberFlownRecordDetailsClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs when the holder was removed, or the data changed and layout has
            // not run yet; such clicks are dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Callback the host implements; the position indexes the filtered list.
     */
    public interface MemberFlownRecordDetailsClickListener {
        void onClick(View view, int position); // create callback
    }
}
