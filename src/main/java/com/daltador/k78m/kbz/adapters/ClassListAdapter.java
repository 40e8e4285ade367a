/*
 * Lists fare classes as cards in ascending order of total amount, showing name, baggage weight,
 * seats left and price in the current search's currency. Which card appears checked comes from
 * shared state in Application.kbzFlightsBus, either the return or the depart fare class depending
 * on isReturn. Tapping the selected card clears that selection in the bus. Tapping any other card
 * posts the fare class on the default EventBus. A card counts as selected when its ref segment and
 * type both equal those of the stored fare class, not when it is the same object.
 */
package com.daltador.k78m.kbz.adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.daltador.k78m.kbz.models_kbz.K7FareClass;
import com.daltador.k78m.utils.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    private final Context context;
    private List<K7FareClass> fareClasses;
    /**
     * Starts as an empty K7FareClass but is reloaded from the bus on every bind, so onSelectCard
     * compares against the value read by the most recent bind of any row.
     */
    private K7FareClass selectedFareClass;

    public ClassListAdapter(Context context, List<K7FareClass> fareClasses) {
        this.context = context;
        this.fareClasses = fareClasses;
        selectedFareClass = new K7FareClass();
    }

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
        /**
         * The name view's layout padding and gravity are captured once, so that a holder recycled
         * from the no-description branch, which overrides both, can be put back.
         */
        int namePaddingLeft, namePaddingTop, namePaddingRight, namePaddingBottom, nameGravity;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            namePaddingLeft = className.getPaddingLeft();
            namePaddingTop = className.getPaddingTop();
            namePaddingRight = className.getPaddingRight();
            namePaddingBottom = className.getPaddingBottom();
            nameGravity = className.getGravity();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mai_card_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The caller's list is sorted in place on every bind, so positions always refer to the
        // sorted order. Sorting uses getTotalAmount, while the price shown below uses getAmount.
        Collections.sort(fareClasses, new AmountCompare());

        // Example: "Economy (Saver)" splits on "(" into "Economy " and "Saver)", giving the name
        // "Economy " and the description "(Saver)"; any text after a second "(" is dropped.
        if (fareClasses.get(position).getWebClassName().contains("(")) {
            holder.classDesc.setVisibility(View.VISIBLE);
            holder.className.setPadding(holder.namePaddingLeft, holder.namePaddingTop, holder.namePaddingRight, holder.namePaddingBottom);
            holder.className.setGravity(holder.nameGravity);
            holder.className.setText(fareClasses.get(position).getWebClassName().split("\\(")[0]);
            holder.classDesc.setText("(" + fareClasses.get(position).getWebClassName().split("\\(")[1]);
        } else {
            holder.classDesc.setVisibility(View.GONE);
            // Names with no description get fixed vertical padding and a different gravity; the
            // branch above restores the saved values when the holder is reused.
            holder.className.setPadding(0, 20, 0, 20);
            holder.className.setText(fareClasses.get(position).getWebClassName());
            holder.className.setGravity(4);
        }
        holder.weight.setText(fareClasses.get(position).getWeight() + " KG");
        // The cast drops any fraction. A count of exactly 1 uses the singular text, and 0 or less
        // shows the red message.
        int seatCount = (int) fareClasses.get(position).getRemainingSeats();
        if (seatCount > 0) {
            holder.seats.setTextColor(ContextCompat.getColor(context, R.color.holo_green_dark));
            holder.seats.setText(seatCount > 1 ? (seatCount + " seats available") : (seatCount + " seat available"));
        } else {
            holder.seats.setTextColor(Color.RED);
            holder.seats.setText("Seat is empty");
        }
        holder.price.setText(getCurrency() + " " + Util.decimalFormat(fareClasses.get(position).getAmount()));
        // Every row is reset to unselected first, because a recycled holder may still show the
        // previous row's checked state.
        setSelection(holder, position, false);

        // isReturn picks which leg's stored selection this list is compared against.
        selectedFareClass = Application.kbzFlightsBus.isReturn()
                ? Application.kbzFlightsBus.getReturnFareClass()
                : Application.kbzFlightsBus.getDepartFareClass();

        if (selectedFareClass != null) {
            if (fareClasses.get(position).getRefSegment().equals(selectedFareClass.getRefSegment())
                    && fareClasses.get(position).getType().equals(selectedFareClass.getType())) {
                setSelection(holder, position, true);
            }
        }

        // Both listeners capture the position at bind time and run the same toggle logic, so
        // tapping the checkbox or the card behaves the same.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectCard(holder, position);
            }
        });

        holder.classCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectCard(holder, position);
            }
        });
    }

    private void onSelectCard(ViewHolder holder, int position) {
        // With no stored selection, or a tap on a different class, the tapped fare class is
        // posted. A tap on the matching class clears it in the bus for the current leg and
        // unchecks the card.
        if (selectedFareClass != null) {
            if (fareClasses.get(position).getRefSegment().equals(selectedFareClass.getRefSegment())
                    && fareClasses.get(position).getType().equals(selectedFareClass.getType())) {
                if (Application.kbzFlightsBus.isReturn()) {
                    Application.kbzFlightsBus.setReturnFareClass(null);
                } else {
                    Application.kbzFlightsBus.setDepartFareClass(null);
                }
                selectedFareClass = null;
                setSelection(holder, position, false);
            } else {
                EventBus.getDefault().post(fareClasses.get(position));
            }
        } else {
            EventBus.getDefault().post(fareClasses.get(position));
        }
    }

    private String getCurrency() {
        // In the exchange flow, prices use the sale currency of the booking being exchanged;
        // otherwise they use the currency of the search request.
        return Application.kbzFlightsBus.isExchange() ?
                Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getBooking().getSaleCurrencyCode() :
                Application.kbzFlightsBus.getSearchFlightReq().getCurrencyCode();
    }

    /**
     * The header background and the checkbox are always changed together, so the two never
     * disagree.
     */
    public void setSelection(ViewHolder holder, int position, boolean isSelected) {
        if (isSelected) {
            holder.classHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_conner_header_selected));
            holder.select.setChecked(true);
        } else {
            holder.classHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_conner_header));
            holder.select.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return fareClasses.size();
    }

    public static double round(double value, int places) {
        // A negative places value throws. Example: round(3.14159, 2) scales by 100 to 314.159,
        // rounds to 314 and divides back to 3.14.
        if (places < 0) throw new IllegalArgumentException();
        double mm = (long) Math.pow(10, places);
        return (double) Math.round(value * mm) / mm;
    }

    class AmountCompare implements Comparator<K7FareClass> {
        @Override
        public int compare(K7FareClass kfc, K7FareClass kfc1) {
            // Sorts ascending by total amount; Double.compare gives a consistent order even for
            // equal or NaN values.
            return Double.compare(kfc.getTotalAmount(), kfc1.getTotalAmount());
        }
    }

}
