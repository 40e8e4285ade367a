/*
 * Builds flight result cards, one mai_card_flight row per Trip, showing the departing segment and,
 * when present, the returning segment. Each card also holds a horizontal nested list of classes
 * driven by a ClassListAdapter. Each bind first sorts the trip list by departing time with
 * TimeCompare, then reads the Trip at that position. It formats flight numbers and local times,
 * and resolves station codes to city labels from the station list kept on
 * Application.maiFlightBus. ViewHolder sets the nested list's horizontal layout once per row,
 * while each bind replaces that list's adapter.
 */
package com.daltador.k78m.mai.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.mai.models.FlightInfo;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.Trip;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list passed in is kept by reference, so the in-place sort during binding also reorders
     * the caller's list.
     */
    private final List<Trip> tripList;

    public FlightListAdapter(Context context, List<Trip> trip) {
        this.context = context;
        this.tripList = trip;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mai_card_flight, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Sorting before each lookup keeps positions in departing-time order: with trips leaving
        // at 10:05 and 09:45, position 0 resolves to the 09:45 trip whatever order the list
        // arrived in.
        Collections.sort(tripList, new TimeCompare());

        // A fresh ClassListAdapter on each bind keeps a recycled card from showing the previous
        // trip's classes.
        ClassListAdapter classListAdapter = new ClassListAdapter(context, tripList.get(position));
        holder.rvClassList.setAdapter(classListAdapter);

        FlightInfo obj = tripList.get(position).getDepartingSegment();
        // Carrier code and flight number are joined with no separator, so "XY" and "123" give
        // "XY123".
        holder.DepartFlightNo.setText(obj.getCarrierCode() + obj.getFlightNumber());
        holder.OnwardDepartTime.setText(obj.getDepartureTime() + context.getString(R.string.local_time_text));
        holder.OnwardArriveTime.setText(obj.getArrivalTime() + context.getString(R.string.local_time_text));
        // Station codes match labels after trimming, ignoring case. If no station matches, the
        // city view is left empty.
        holder.OnwardDepartCity.setText("");
        holder.OnwardArriveCity.setText("");
        List<FromStationDto> fromStationDtoList = Application.maiFlightBus.getFromStationDtoList();
        // The loop has no break, so when several stations match the same code, the label of the
        // last match is shown.
        for (FromStationDto fromStationDto : fromStationDtoList) {
            if (fromStationDto.getValue().trim().equalsIgnoreCase(obj.getOrigin().trim())) {
                holder.OnwardDepartCity.setText(fromStationDto.getLabel());
            }
            if (fromStationDto.getValue().trim().equalsIgnoreCase(obj.getDestination().trim())) {
                holder.OnwardArriveCity.setText(fromStationDto.getLabel());
            }
        }

        // Hiding first matters because holders are recycled: a one-way trip bound to a holder that
        // last showed a round trip would otherwise keep the old return details visible.
        holder.returnFlightLayout.setVisibility(View.GONE);
        if (tripList.get(position).getReturningSegment() != null) {
            FlightInfo rObj = tripList.get(position).getReturningSegment();
            holder.ReturnFlightNo.setText(rObj.getCarrierCode() + rObj.getFlightNumber());
            holder.ReturnDepartTime.setText(rObj.getDepartureTime() + context.getString(R.string.local_time_text));
            holder.ReturnArriveTime.setText(rObj.getArrivalTime() + context.getString(R.string.local_time_text));
            holder.ReturnDepartCity.setText("");
            holder.ReturnArriveCity.setText("");
            for (FromStationDto fromStationDto : fromStationDtoList) {
                if (fromStationDto.getValue().trim().equalsIgnoreCase(rObj.getOrigin().trim())) {
                    holder.ReturnDepartCity.setText(fromStationDto.getLabel());
                }
                if (fromStationDto.getValue().trim().equalsIgnoreCase(rObj.getDestination().trim())) {
                    holder.ReturnArriveCity.setText(fromStationDto.getLabel());
                }
            }
            holder.returnFlightLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return tripList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.class_list)
        RecyclerView rvClassList;

        @BindView(R.id.depart_flight_no)
        TextView DepartFlightNo;
        @BindView(R.id.return_flight_no)
        TextView ReturnFlightNo;
        @BindView(R.id.onward_depart_time)
        TextView OnwardDepartTime;
        @BindView(R.id.onward_arrive_time)
        TextView OnwardArriveTime;
        @BindView(R.id.onward_depart_city)
        TextView OnwardDepartCity;
        @BindView(R.id.onward_arrive_city)
        TextView OnwardArriveCity;

        @BindView(R.id.return_depart_time)
        TextView ReturnDepartTime;
        @BindView(R.id.return_arrive_time)
        TextView ReturnArriveTime;
        @BindView(R.id.return_depart_city)
        TextView ReturnDepartCity;
        @BindView(R.id.return_arrive_city)
        TextView ReturnArriveCity;

        @BindView(R.id.return_flight_info_layout)
        LinearLayout returnFlightLayout;

        private LinearLayoutManager layoutManager;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // context is the adapter's field, reachable because ViewHolder is an inner class; the
            // nested list scrolls horizontally and is not reversed.
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvClassList.setLayoutManager(layoutManager);
        }
    }

    class TimeCompare implements Comparator<Trip> {
        @Override
        public int compare(Trip trip1, Trip trip2) {
            String leftString = trip1.getDepartingSegment().getDepartureTime();
            String rightString = trip2.getDepartingSegment().getDepartureTime();

            // "HH:mm" converted to minutes of the day
            String[] leftArray = leftString.split(":");
            String[] rightArray = rightString.split(":");
            // For example, "09:45" gives 9*60+45 = 585 and "10:05" gives 605, so the result is -1.
            // A time without a colon throws ArrayIndexOutOfBoundsException, and non-digits throw
            // NumberFormatException, which aborts the sort.
            int leftValue = (Integer.valueOf(leftArray[0]) * 60) + Integer.valueOf(leftArray[1]);
            int rightValue = (Integer.valueOf(rightArray[0]) * 60) + Integer.valueOf(rightArray[1]);

            return leftValue < rightValue ? -1 : (leftValue == rightValue ? 0 : 1);

        }
    }
}
