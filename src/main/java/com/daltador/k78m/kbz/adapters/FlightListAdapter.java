/*
 * Shows available flights as cards in a RecyclerView, each card holding a nested horizontal list
 * of that flight's fare classes. Every bind sorts the shared flight list with TimeCompare, refills
 * the nested list through the holder's classes list, and sets times, cities, flight number and
 * aircraft type. A flight with a transit flight gets a tappable transit row that opens a centered
 * dialog describing both legs.
 */
package com.daltador.k78m.kbz.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_kbz.AvailableFlight;
import com.daltador.k78m.kbz.models_kbz.K7FareClass;
import com.daltador.k78m.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Stored by reference, not copied. The in-place sort in onBindViewHolder therefore reorders
     * the caller's list too, and getItemCount reads its size live.
     */
    private final List<AvailableFlight> flights;
    private final String segment = "";
    private SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");

    public FlightListAdapter(Context context, List<AvailableFlight> flights) {
        this.context = context;
        this.flights = flights;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_flight, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // holder.classes is the very list given to the holder's ClassListAdapter, so it is cleared
        // and refilled in place and then announced with notifyDataSetChanged. Assigning a new list
        // to the field would leave the nested adapter showing the old one.
        holder.classes.clear();
        // The sort runs on every bind, before the item at position is read. As a result, position
        // indexes the list in departure-then-arrival order.
        Collections.sort(flights, new TimeCompare());
        holder.classes.addAll(flights.get(position).getFareClasses());
        holder.classListAdapter.notifyDataSetChanged();

        // Each time gets the local_time_text string resource appended. The arrival text may be
        // replaced below when a transit flight exists.
        holder.DepartTime.setText(flights.get(position).getDepartureTime()+context.getString(R.string.local_time_text));
        holder.ArriveTime.setText(flights.get(position).getArrivalTime()+context.getString(R.string.local_time_text));
        holder.DepartCity.setText(flights.get(position).getSource());
        holder.ArriveCity.setText(flights.get(position).getDestination());

        holder.FlightNo.setText(flights.get(position).getFlightNumber());
        holder.AirCraftType.setText(flights.get(position).getAircraftType());

        // The via label needs a transit town that is neither null nor empty; the case-ignoring
        // comparison with "" is just an emptiness test. Otherwise the label is set to GONE so it
        // takes no space in a recycled card.
        if (flights.get(position).getTransitTown() != null && !flights.get(position).getTransitTown().equalsIgnoreCase("")) {
            holder.tvVia.setVisibility(View.VISIBLE);
            holder.tvVia.setText("(Via : " + flights.get(position).getTransitTown() + " )");
        } else {
            holder.tvVia.setVisibility(View.GONE);
        }

        // With a transit flight, the arrival shown becomes the connecting flight's arrival time,
        // without the local time suffix. The transit row becomes visible and opens the two-leg
        // dialog for this position. The else branch hides it again, which matters because holders
        // are recycled between flights.
        if (flights.get(position).getTransitFlight() != null) {
            holder.ArriveTime.setText((flights.get(position).getTransitFlight().getArrivalTime()));
            holder.transitLayout.setVisibility(View.VISIBLE);
            holder.transitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTransitDialog(flights, position);
                }
            });
        } else {
            holder.transitLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds and shows a dialog for a flight with a connection. The first leg runs from the
     * flight's source to the transit city, and the second runs from that city to the flight's
     * destination. It reads getTransitFlight() throughout, so it fits only flights whose transit
     * flight is non-null, which the click listener's branch ensures.
     */
    private void showTransitDialog(final List<AvailableFlight> flights, final int position) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_transit, null);

        final TextView transitFlightNo = view.findViewById(R.id.transit_flight_no);
        final TextView transitAircraftType = view.findViewById(R.id.transit_aircraft_type);
        final TextView transitDepartCity = view.findViewById(R.id.transit_depart_city);
        final TextView transitDepartTime = view.findViewById(R.id.transit_depart_time);
        final TextView transitArriveTime = view.findViewById(R.id.transit_arrive_time);
        final TextView transitArriveCity = view.findViewById(R.id.transit_arrive_city);
        final TextView transitDuration = view.findViewById(R.id.tvTransitTime);
        final ImageView imgClose = view.findViewById(R.id.imgClose);
        final TextView departTime = view.findViewById(R.id.depart_time);
        final TextView arriveTime = view.findViewById(R.id.arrive_time);
        final TextView departCity = view.findViewById(R.id.depart_city);
        final TextView arriveCity = view.findViewById(R.id.arrive_city);
        final TextView flightNo = view.findViewById(R.id.flight_no);
        final TextView aircraftType = view.findViewById(R.id.aircraft_type);

        // The flight date comes in as yyyy/MM/dd and is shown as dd/MM/yyyy. That one date
        // prefixes all four leg times, including those of the connecting leg.
        String convertDate =Util.convertDateToString(Util.convertDateStringToDate(flights.get(position).getFlightDate(),"yyyy/MM/dd"),"dd/MM/yyyy");
        departTime.setText(convertDate + " - " + flights.get(position).getDepartureTime());
        arriveTime.setText(convertDate + " - " + flights.get(position).getArrivalTime());
        departCity.setText(flights.get(position).getSource());
        arriveCity.setText(flights.get(position).getTransitFlight().getTransitCity());
        flightNo.setText(flights.get(position).getFlightNumber());
        aircraftType.setText(flights.get(position).getAircraftType());

        transitDuration.setText(flights.get(position).getTransitFlight().getTransitDuration() + " on connection");
        transitFlightNo.setText(flights.get(position).getTransitFlight().getFlightNumber());
        transitAircraftType.setText(flights.get(position).getTransitFlight().getAircraftType());
        transitDepartCity.setText(flights.get(position).getTransitFlight().getTransitCity());
        transitDepartTime.setText(convertDate + " - " + flights.get(position).getTransitFlight().getDepartureTime());
        transitArriveTime.setText(convertDate + " - " + flights.get(position).getTransitFlight().getArrivalTime());
        transitArriveCity.setText(flights.get(position).getDestination());

        final Dialog dialog = new Dialog(context, R.style.scaleDialogStyle);
        // Android requires window features to be requested before content is set, so the no-title
        // request comes ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Back press and a touch outside the dialog both dismiss it, in addition to the close icon
        // wired below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The close icon's listener is attached after show; it only needs to exist before the user
        // can tap it.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.class_list)
        RecyclerView rvClassList;
        @BindView(R.id.depart_time)
        TextView DepartTime;
        @BindView(R.id.arrive_time)
        TextView ArriveTime;
        @BindView(R.id.depart_city)
        TextView DepartCity;
        @BindView(R.id.arrive_city)
        TextView ArriveCity;
        @BindView(R.id.tvVia)
        TextView tvVia;
        @BindView(R.id.layout_transit)
        LinearLayout transitLayout;
        @BindView(R.id.flight_no)
        TextView FlightNo;
        @BindView(R.id.aircraft_type)
        TextView AirCraftType;
        List<K7FareClass> classes;
        ClassListAdapter classListAdapter;

        /**
         * ButterKnife.bind must run first so that rvClassList is non-null for the setup that
         * follows. The nested list scrolls horizontally. The holder keeps one classes list for its
         * lifetime, shared with its ClassListAdapter, so later binds refill that list instead of
         * replacing it.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rvClassList.setHasFixedSize(false);
            rvClassList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            classes = new ArrayList<>();
            classListAdapter = new ClassListAdapter(context, classes);
            rvClassList.setAdapter(classListAdapter);

        }
    }

    // Orders flights by departure time ("HH:mm"), then by arrival time.
    class TimeCompare implements Comparator<AvailableFlight> {
        /**
         * Compares minutes since midnight, parsed from the parts around the colon. For example,
         * "08:30" gives 8*60+30 = 510 and "14:05" gives 845, so the 08:30 flight sorts first. A
         * time with no colon or with non-numeric parts throws, and that exception surfaces from
         * Collections.sort in onBindViewHolder.
         */
        public int compare(AvailableFlight a, AvailableFlight b) {
            String[] departureTimeA, departureTimeB, arrivalTimeA, arrivalTimeB;
            int minutesA;
            int minutesB;
            departureTimeA = a.getDepartureTime().split(":");
            departureTimeB = b.getDepartureTime().split(":");
            int aHr = Integer.valueOf(departureTimeA[0]);
            int aMin = Integer.valueOf(departureTimeA[1]);
            int bHr = Integer.valueOf(departureTimeB[0]);
            int bMin = Integer.valueOf(departureTimeB[1]);
            minutesA = aHr * 60 + aMin;
            minutesB = bHr * 60 + bMin;

            if (minutesA < minutesB) {
                return -1;
            } else if (minutesA == minutesB) {
                arrivalTimeA = a.getArrivalTime().split(":");
                arrivalTimeB = b.getArrivalTime().split(":");
                int aHr1 = Integer.valueOf(arrivalTimeA[0]);
                int aMin1 = Integer.valueOf(arrivalTimeA[1]);
                int bHr1 = Integer.valueOf(arrivalTimeB[0]);
                int bMin1 = Integer.valueOf(arrivalTimeB[1]);
                minutesA = aHr1 * 60 + aMin1;
                minutesB = bHr1 * 60 + bMin1;
                if (minutesA < minutesB) {
                    return -1;
                } else if (minutesA == minutesB) {
                    return 0;
                } else {
                    return 1;
                }

            } else {
                return 1;
            }
        }
    }
}
