/*
 * Lists each passenger's formatted name with a ticket number taken from flight details. The
 * isExchange flag fixed at construction decides whether rows come from exchangeBookingPassengers
 * or passengerList. getItemCount follows the same choice, so both stay in step. A ticket is found
 * by scanning flightDetailsList for a record whose passenger ref matches the row's passenger.
 */
package com.daltador.k78m.kbz.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.ViewHolder> {

    private final Context context;
    private List<K7Passenger> passengerList;
    private List<K7FlightDetails> flightDetailsList;
    private boolean isExchange;
    private List<K7Passenger> exchangeBookingPassengers;

    /**
     * Both passenger lists are taken as given, but only the one picked by isExchange is ever read;
     * the other is never touched by this adapter.
     */
    public PassengerAdapter(Context context, List<K7Passenger> passengerList, List<K7Passenger> exchangeBookingPassengers, List<K7FlightDetails> flightDetailsList, boolean isExchange) {
        this.context = context;
        this.passengerList = passengerList;
        this.flightDetailsList = flightDetailsList;
        this.isExchange = isExchange;
        this.exchangeBookingPassengers = exchangeBookingPassengers;
    }


    @NonNull
    @Override
    public PassengerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_passenger_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerAdapter.ViewHolder holder, int position) {


        // Both branches run the same logic and differ only in which passenger list they read.
        if (isExchange) {
            String title = exchangeBookingPassengers.get(position).getCivilityCode();
            String familyName = exchangeBookingPassengers.get(position).getLastName();
            String firstName = exchangeBookingPassengers.get(position).getFirstName();
            // Adults (type equal to AD, ignoring case) show the civility code before the name, as
            // in "MR FAMILY/GIVEN"; any other type shows just "FAMILY/GIVEN". The type must be
            // non-null, or equalsIgnoreCase throws.
            if ((exchangeBookingPassengers.get(position).getType()).equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                holder.mName.setText(String.format("%s %s/%s", title, familyName, firstName));
            } else {
                holder.mName.setText(String.format("%s/%s", familyName, firstName));
            }

            // A ticket is matched by passenger ref, ignoring case. Coupons with status E are
            // skipped and the first other match wins. With no match, mTicket is left empty.
            holder.mTicket.setText("");
            for (int i = 0; i < flightDetailsList.size(); i++) {
                // The row passenger's ref must be non-null because equalsIgnoreCase is called on
                // it. A detail record with a null ref simply never matches.
                if (exchangeBookingPassengers.get(position).getRef().equalsIgnoreCase(flightDetailsList.get(i).getRefPassenger())) {
                    if (flightDetailsList.get(i).getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())) {
                        continue;
                    }
                    holder.mTicket.setText(flightDetailsList.get(i).getDocumentNumber());
                    break;
                }

            }
        } else {
            String title = passengerList.get(position).getCivilityCode();
            String familyName = passengerList.get(position).getLastName();
            String firstName = passengerList.get(position).getFirstName();
            if ((passengerList.get(position).getType()).equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                holder.mName.setText(String.format("%s %s/%s", title, familyName, firstName));
            } else {
                holder.mName.setText(String.format("%s/%s", familyName, firstName));
            }

            // The ticket text is cleared before the scan because holders are recycled. Without
            // this, a row with no usable match would keep the previous passenger's number.
            holder.mTicket.setText("");
            for (int i = 0; i < flightDetailsList.size(); i++) {
                if (passengerList.get(position).getRef().equalsIgnoreCase(flightDetailsList.get(i).getRefPassenger())) {

                    if (flightDetailsList.get(i).getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())) {
                        continue;
                    }
                    holder.mTicket.setText(flightDetailsList.get(i).getDocumentNumber());
                    break;
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(PassengerAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the base class, which ignores payloads and calls the two-argument
        // onBindViewHolder, so partial updates still rebind the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder reads, so positions never run past that
        // list's end.
        return isExchange ? exchangeBookingPassengers.size() : passengerList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.passenger_name)
        TextView mName;
        @BindView(R.id.ticket_number)
        TextView mTicket;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
