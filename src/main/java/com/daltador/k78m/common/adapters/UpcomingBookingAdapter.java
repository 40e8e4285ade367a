/*
 * Shows bookings in a RecyclerView and narrows them by the booking reference the user types. Two
 * lists are kept. The full list from the constructor is searched by the filter. The filtered list
 * is what binding, the item count and the click callback read. getFilter builds a filter: it
 * searches the full list on a worker thread, then swaps in the result on the main thread and
 * refreshes every row. Row clicks go to the listener with the adapter position and the filtered
 * list, so that position indexes the filtered list, not the full one.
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

public class UpcomingBookingAdapter extends RecyclerView.Adapter<UpcomingBookingAdapter.BookingViewHolder> implements Filterable {

    /**
     * Not static, so onClick can read the adapter's current filtered list at click time.
     */
    class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.depart_flight_no) TextView departureFlightNo;
        TextView DepartFlightNo;
        @BindView(R.id.pnr) TextView pnr;
        @BindView(R.id.depart_city_1) TextView departureCity1;
        @BindView(R.id.depart_time_1) TextView departureTime1;
        @BindView(R.id.arrive_city_1) TextView arrivalCity1;
        @BindView(R.id.arrive_time_1) TextView arrivalTime1;
        BookingDetailsClickListener listener;

        BookingViewHolder(View itemView, BookingDetailsClickListener listener) {
            super(itemView);
            this.listener = listener;
            // Fills the annotated fields through the generated binding class, which throws if a
            // view id is missing from the row layout.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION is reported while the row is being removed or the data is refreshing, so
            // such clicks are dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(view, getAdapterPosition(), mBookingsFiltered);
            }
        }
    }

    /**
     * The full list; the filter always searches this one.
     */
    private List<Booking> mBookings;
    /**
     * Read by the holder's click handler through the enclosing adapter.
     */
    private List<Booking> mBookingsFiltered;
    private Context context;
    private BookingDetailsClickListener listener;

    /**
     * Both fields start as the same list object, so every booking shows until a filter result is
     * published.
     */
    public UpcomingBookingAdapter(List<Booking> bookings, BookingDetailsClickListener listener) {
        mBookings = bookings;
        this.listener = listener;
        mBookingsFiltered = bookings;
    }

    @NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for the color lookups in onBindViewHolder, which therefore depend on at least one
        // holder having been created first.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View bookingView = inflater.inflate(R.layout.list_item_booking, parent, false);
        return new BookingViewHolder(bookingView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BookingViewHolder holder, int position) {
        Booking booking = mBookingsFiltered.get(position);

        // A placeholder reference "PNR NO", in any letter case, is shown as " - ". getPnr must not
        // return null here.
        if(booking.getPnr().equalsIgnoreCase("PNR NO")){
            holder.pnr.setText(" - ");
        }else {
            holder.pnr.setText(booking.getPnr());
        }

        holder.departureCity1.setText(booking.getFromStationName());
        holder.departureTime1.setText(Util.convertLongDateToString(booking.getDepartureTime(), "dd MMM yyyy HH:mm"));

        // Airline "KBZ", in any case, swaps the background and text colors used for other
        // airlines. getAirline must not return null.
        if (booking.getAirline().equalsIgnoreCase("KBZ")) {
            holder.departureFlightNo.setBackgroundColor(ContextCompat.getColor(context, R.color.news_feeds_blue));
            holder.departureFlightNo.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.departureFlightNo.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.departureFlightNo.setTextColor(ContextCompat.getColor(context, R.color.news_feeds_blue));
        }

        if (booking.getFlightNo() == null) {
            holder.departureFlightNo.setText("N/A");
        }
        else {
            holder.departureFlightNo.setText(booking.getFlightNo());
        }

        if (booking.getArrivalTime() == null) {
            holder.arrivalTime1.setText("");
        }
        else {
            holder.arrivalTime1.setText(Util.convertLongDateToString(booking.getArrivalTime(), "dd MMM yyyy HH:mm"));
        }

        // Presence is tested on the station code, while the text shown is the station name.
        if (booking.getToStationCode() == null) {
            holder.arrivalCity1.setText("");
        }
        else {
            holder.arrivalCity1.setText(booking.getToStationName());
        }
    }

    @Override
    public int getItemCount() {
        return mBookingsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null constraint would throw here, so callers pass at least an empty string.
                String charString = charSequence.toString();
                List<Booking> result;
                if (charString.isEmpty())
                {
                    // Empty text restores the full list itself, the same object rather than a
                    // copy.
                    result = mBookings;
                }
                else
                {
                    List<Booking> filteredList = new ArrayList<>();
                    for (Booking row : mBookings) {

                        // Case-insensitive substring match on the reference. For example, "ab1"
                        // matches "XAB12Z". Every booking needs a non-null reference.
                        if (row.getPnr().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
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
                // Runs on the main thread. Replacing the list and calling notifyDataSetChanged
                // rebinds all visible rows and updates the item count.
                mBookingsFiltered = (ArrayList<Booking>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the clicked row's view, its adapter position and the filtered list that this
     * position indexes.
     */
    public interface BookingDetailsClickListener {
        void onClick(View v, int position, List<Booking> filteredBookings);
    }
}
