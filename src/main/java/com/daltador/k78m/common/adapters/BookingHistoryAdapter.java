/*
 * Lists bookings in a RecyclerView and narrows them by booking reference (PNR) text. Two lists are
 * held: the full one the filter searches, and the filtered one that binding, item count and clicks
 * all read. The constructor points both at the list it is given; each filter result then replaces
 * the filtered list and redraws. The context for colours is captured when holders are created, and
 * a row click hands the listener its position together with the filtered list.
 */
package com.daltador.k78m.common.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.common.models.Booking;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.BookingViewHolder> implements Filterable {

    /**
     * Set from the parent in onCreateViewHolder and used only for colour lookups in
     * onBindViewHolder, so it is null until the first holder exists.
     */
    private Context context;
    private List<Booking> mBookings;
    /**
     * Each instance keeps its own filtered list, which the inner view holder reads.
     */
    private List<Booking> mBookingsFiltered;
    private BookingDetailsClickListener listener;

    /**
     * Both fields refer to the list passed in, not to a copy, until a filter result replaces the
     * filtered one.
     */
    public BookingHistoryAdapter(List<Booking> mBookings, BookingDetailsClickListener listener) {
        this.mBookings = mBookings;
        this.listener = listener;
        this.mBookingsFiltered = mBookings;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<Booking> filtered;
                // Empty text restores the full list. Otherwise matching ignores case and looks for
                // the text anywhere in the PNR, so "ab1" keeps "XAB123" and drops "XYZ999".
                if (charString.isEmpty()) {
                    filtered = mBookings;
                } else {
                    List<Booking> filterList = new ArrayList<>();
                    for (Booking booking: mBookings) {
                        if (booking.getPnr().toLowerCase().contains(charString.toLowerCase())) {
                            filterList.add(booking);
                        }
                    }
                    filtered = filterList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the list that binding and item count read, then redraws every row.
                mBookingsFiltered = (ArrayList<Booking>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BookingViewHolder(inflater.inflate(R.layout.list_item_booking, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {
        // Positions index the filtered list, so they can differ from the booking's place in the
        // full list.
        final Booking booking = mBookingsFiltered.get(position);
        holder.pnr.setText(booking.getPnr());
        holder.departureCity.setText(booking.getFromStationName());
        holder.departureTime.setText(Util.convertLongDateToString(booking.getDepartureTime(), "dd MMM yyyy HH:mm"));
        // A "KBZ" airline (case ignored) gets the blue background with accent text, and other
        // airlines get the reverse. Both branches set both colours, so a recycled row never keeps
        // the previous booking's colours.
        if (booking.getAirline().equalsIgnoreCase("KBZ")) {
            holder.departureFlightNo.setBackgroundColor(ContextCompat.getColor(context, R.color.news_feeds_blue));
            holder.departureFlightNo.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.departureFlightNo.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.departureFlightNo.setTextColor(ContextCompat.getColor(context, R.color.news_feeds_blue));
        }
        // A missing flight number shows as "N/A" rather than an empty badge.
        if (booking.getFlightNo() == null) {
            holder.departureFlightNo.setText("N/A");
        } else {
            holder.departureFlightNo.setText(booking.getFlightNo());
        }
        // Visibility is set in both branches so that a recycled row hidden for an earlier booking
        // reappears.
        if (booking.getArrivalTime() == null) {
            holder.arrivalTime.setVisibility(View.GONE);
        } else {
            holder.arrivalTime.setVisibility(View.VISIBLE);
            holder.arrivalTime.setText(Util.convertLongDateToString(booking.getArrivalTime(), "dd MMM yyyy HH:mm"));
        }
        // The station code decides whether the row shows, but the text shown is the station name.
        if (booking.getToStationCode() == null) {
            holder.arrivalCity.setVisibility(View.GONE);
        } else {
            holder.arrivalCity.setVisibility(View.VISIBLE);
            holder.arrivalCity.setText(booking.getToStationName());
        }
    }

    @Override
    public int getItemCount() {
        return mBookingsFiltered.size();
    }

    /**
     * The holder is an inner class, so a click reads whatever filtered list the adapter holds at
     * that moment.
     */
    class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.pnr)
        TextView pnr;
        @BindView(R.id.depart_city_1)
        TextView departureCity;
        @BindView(R.id.depart_flight_no)
        TextView departureFlightNo;
        @BindView(R.id.arrive_city_1)
        TextView arrivalCity;
        @BindView(R.id.depart_time_1)
        TextView departureTime;
        @BindView(R.id.arrive_time_1)
        TextView arrivalTime;

        BookingDetailsClickListener listener;

        BookingViewHolder(View itemView, BookingDetailsClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row has no current place in the data, for example while it is
            // being removed, and the click is then ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(v, getAdapterPosition(), mBookingsFiltered);
            }

        }
    }


    /**
     * The position is only valid in the list passed with it, which is the filtered list and not
     * the full one.
     */
    public interface BookingDetailsClickListener {
        void onClick(View view, int position, List<Booking> bookingHistory);
    }
}
