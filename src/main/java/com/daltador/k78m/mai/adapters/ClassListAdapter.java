/*
 * Shows at most three fare cards for one trip, Business, Super Saver and Flexi, each holding the
 * fare with the lowest base fare in its group. The constructor builds this list once from the
 * trip's fares. Route rules for RGN to CAN and for BKK move K, U and O fare codes between the
 * Super Saver and Flexi groups. Selection is kept in the shared Application.maiFlightBus, not in
 * the adapter: a card is highlighted when both its fare and this trip equal the stored ones.
 * Clicking the selected card clears the selection; clicking another card stores this trip, index
 * and fare and posts the trip on the EventBus.
 */
package com.daltador.k78m.mai.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.mai.models.PaxFare;
import com.daltador.k78m.mai.models.Trip;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {
    private List<PaxFare> fareClasses;
    private final Context context;
    private Trip trip;

    /**
     * The fare list is built only here and is not rebuilt if the trip's fares change later.
     */
    ClassListAdapter(Context context, Trip trip) {
        this.context = context;
        this.trip = trip;
        fareClasses = new ArrayList<>();
        calculateFareClass();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mai_card_class, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Sorts the cards by base fare, cheapest first, so positions follow price rather than the
        // order the groups were added; the index later stored as selectedFareIndex refers to this
        // sorted order.
        Collections.sort(fareClasses, new AmountCompare());

        holder.className.setText(fareClasses.get(position).getCategory());
        // Shows the adult baggage allowance with a "G" suffix; for example 20 becomes "20G".
        holder.weight.setText(String.format("%sG", fareClasses.get(position).getAllowBaggageDetail().getAdultBaggage()));

        // The seat count arrives as text and is trimmed and parsed, so text that is not a number
        // throws NumberFormatException.
        int seatAvailable = Integer.parseInt(fareClasses.get(position).getDepartingFlight().getNoOfSeats().trim());

        if (seatAvailable > 0) {
            holder.seats.setTextColor(ContextCompat.getColor(context, R.color.holo_green_dark));
            // For example 1 gives "1 seat available" and 5 gives "5 seats available".
            holder.seats.setText((seatAvailable > 1) ? seatAvailable + " seats available" : seatAvailable + " seat available");
        } else {
            holder.seats.setTextColor(Color.RED);
            holder.seats.setText("Seat is empty");
        }

        // Gross fares in MMK are formatted with Util.nonDecimalFormat, and all other currencies
        // with Util.decimalFormat.
        if (fareClasses.get(position).getCurrencyCode().equals("MMK"))
            holder.price.setText(String.format("%s %s", fareClasses.get(position).getCurrencyCode(), Util.nonDecimalFormat(fareClasses.get(position).getGrossFare().doubleValue())));
        else
            holder.price.setText(String.format("%s %s", fareClasses.get(position).getCurrencyCode(), Util.decimalFormat(fareClasses.get(position).getGrossFare().doubleValue())));

        // Clears the highlight first, because the holder may be recycled from a selected card.
        setSelection(holder, false);

        if (Application.maiFlightBus.getSelectedFareClass() != null &&
                Application.maiFlightBus.getSelectedTrip() != null) {
            Trip tripSelected = Application.maiFlightBus.getSelectedTrip();
            PaxFare paxFareSelected = Application.maiFlightBus.getSelectedFareClass();
            // Depends on the equals of PaxFare and Trip, so the highlight comes back on rebind
            // only while those objects still compare equal.
            if (fareClasses.get(position).equals(paxFareSelected)
                    && this.trip.equals(tripSelected)) {
                setSelection(holder, true);
            }
        }
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox and the whole card call the same handler with the position bound
                // here.
                onSelectCard(holder, position);
            }
        });
        holder.classCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectCard(holder, position);
            }
        });
    }

    /**
     * Works as a toggle: a click on the card that matches the stored trip and fare clears both and
     * removes the highlight, and any other click selects this card.
     */
    private void onSelectCard(ViewHolder holder, int position) {
        if (Application.maiFlightBus.getSelectedFareClass() != null && Application.maiFlightBus.getSelectedTrip() != null) {
            Trip tripSelected = Application.maiFlightBus.getSelectedTrip();
            PaxFare paxFareSelected = Application.maiFlightBus.getSelectedFareClass();
            if (fareClasses.get(position).equals(paxFareSelected) && this.trip.equals(tripSelected)) {
                Application.maiFlightBus.setSelectedFareClass(null);
                Application.maiFlightBus.setSelectedTrip(null);
                setSelection(holder, false);
            } else {
                onPostSelectedCard(position);
            }
        } else {
            onPostSelectedCard(position);
        }
    }

    /**
     * Stores the trip before posting it, so subscribers can read the new trip from maiFlightBus.
     * Index and fare are set after the post, so a subscriber run during the post still sees the
     * old values. No notify call is made, so other cards change their highlight only when rebound.
     */
    private void onPostSelectedCard(int position) {
        Application.maiFlightBus.setSelectedTrip(this.trip);
        EventBus.getDefault().post(this.trip);
        Application.maiFlightBus.setSelectedFareIndex(position);
        Application.maiFlightBus.setSelectedFareClass(fareClasses.get(position));
    }

    private void setSelection(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.classHeader.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_conner_header_selected));
            holder.select.setChecked(true);
        } else {
            holder.classHeader.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_conner_header));
            holder.select.setChecked(false);
        }
    }

    private void calculateFareClass() {
        addBusinessFare();
        addSuperSaverFare();
        addFlexiFare();
    }

    /**
     * Collects each fare whose class is in Constants.Business; no route rules apply to this group.
     */
    private void addBusinessFare() {
        List<PaxFare> paxFareList = new ArrayList<>();
        for (PaxFare paxFare : trip.getPaxFares()) {
            if (Constants.Business.contains(paxFare.getFareClass())) {
                paxFareList.add(paxFare);
            }
        }
        addFareClass(paxFareList, "Business");
    }

    /**
     * U fares on BKK routes are skipped here and counted as Flexi. K fares from RGN to CAN and O
     * fares on BKK routes are added here and skipped by Flexi. For example, on a BKK to RGN trip
     * an O fare is Super Saver and a U fare is Flexi.
     */
    private void addSuperSaverFare() {
        List<PaxFare> paxFareList = new ArrayList<>();
        for (PaxFare paxFare : trip.getPaxFares()) {
            if (isBkkRoute(paxFare.getFareClass())) {
                continue;
            }
            if (Constants.SuperSaver.contains(paxFare.getFareClass())) {
                paxFareList.add(paxFare);
            } else if (isYgnCanRoute(paxFare.getFareClass())) {
                paxFareList.add(paxFare);
            } else if (isBKKWithFareCodeO(paxFare.getFareClass())) {
                paxFareList.add(paxFare);
            }
        }
        addFareClass(paxFareList, "Super Saver");
    }

    private void addFlexiFare() {
        List<PaxFare> paxFareList = new ArrayList<>();
        for (PaxFare paxFare : trip.getPaxFares()) {
            if (isYgnCanRoute(paxFare.getFareClass()) || isBKKWithFareCodeO(paxFare.getFareClass())) {
                continue;
            }
            if (Constants.Flexi.contains(paxFare.getFareClass())) {
                paxFareList.add(paxFare);
            } else if (isBkkRoute(paxFare.getFareClass())) {
                paxFareList.add(paxFare);
            }
        }
        addFareClass(paxFareList, "Flexi");
    }

    /**
     * Keeps only the fare with the lowest base fare in the group, labels it with the group name
     * through setCategory and adds nothing for an empty group; for base fares of 120, 80 and 95,
     * only the 80 fare is added.
     */
    private void addFareClass(List<PaxFare> paxFareList, String fareClassName) {
        if (paxFareList.size() > 1) {
            Collections.sort(paxFareList, new AmountCompare());
        }
        if (paxFareList.size() >= 1) {
            paxFareList.get(0).setCategory(fareClassName);
            fareClasses.add(paxFareList.get(0));
        }
    }

    // Check this route RGN - CAN and only has K FARE CODE
    private boolean isYgnCanRoute(String fareCode) {
        // Only the RGN-to-CAN direction matches, and a CAN-to-RGN trip fails the check; the fare
        // code must equal Constants.Flexi.K exactly.
        return trip.getDepartingSegment().getOrigin().equalsIgnoreCase("RGN") &&
                trip.getDepartingSegment().getDestination().equalsIgnoreCase("CAN") &&
                fareCode.equals(Constants.Flexi.K.toString());
    }

    // BKK route with U fare code
    private boolean isBkkRoute(String fareCode) {
        // Either end of the departing segment being BKK is enough.
        return (trip.getDepartingSegment().getOrigin().equalsIgnoreCase("BKK") ||
                trip.getDepartingSegment().getDestination().equalsIgnoreCase("BKK")) &&
                fareCode.equals(Constants.SuperSaver.U.toString());
    }

    private boolean isBKKWithFareCodeO(String fareCode) {
        // Either end at BKK is enough; the origin must be exactly "BKK", while the destination
        // check ignores case.
        return (trip.getDepartingSegment().getOrigin().equals("BKK") || trip.getDepartingSegment().getDestination().equalsIgnoreCase("BKK")) &&
                fareCode.equals(Constants.Flexi.O.toString());
    }

    @Override
    public int getItemCount() {
        return fareClasses.size();
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields through
     * ClassListAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.class_name)
        TextView className;
        @BindView(R.id.class_desc)
        TextView classDesc;
        @BindView(R.id.weight)
        TextView weight;
        @BindView(R.id.seats)
        TextView seats;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.select)
        CheckBox select;
        @BindView(R.id.class_card)
        CardView classCard;
        @BindView(R.id.fare_class_header)
        LinearLayout classHeader;
        @BindView(R.id.fare_class_background)
        LinearLayout classBackground;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Orders fares by base fare in ascending order; for example 80 comes before 95.
     */
    class AmountCompare implements Comparator<PaxFare> {
        @Override
        public int compare(PaxFare o1, PaxFare o2) {
            return Double.compare(o1.getBaseFare(), o2.getBaseFare());
        }
    }
}
