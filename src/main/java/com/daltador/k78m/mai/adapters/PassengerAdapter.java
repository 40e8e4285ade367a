/*
 * Lists booking passengers in a RecyclerView, one list_passenger row per BookingPassenger, with
 * the row views bound through ButterKnife in ViewHolder. Each bind numbers the row from its
 * position and gives both text views the news_feeds_grey colour, and getItemCount reports the list
 * size.
 */
package com.daltador.k78m.mai.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.ViewHolder> {

    private final Context context;
    private List<BookingPassenger> passengerList;

    public PassengerAdapter(Context context, List<BookingPassenger> passenger) {
        this.context = context;
        this.passengerList = passenger;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_passenger, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Numbering starts at one: position 0 shows "1. " and position 4 shows "5. ".
        holder.srno.setText((position + 1) + ". ");

        context.getResources().getStringArray(R.array.mai_title_array);

        passengerList.get(position).getFirstName();
        passengerList.get(position).getLastName();


        switch (passengerList.get(position).getCivilityCode()) {
            case "MRS":
            case "MS":
            case "MR":
            case "MISS":
                break;
        }

        // The grey is applied on every bind, so a recycled row gets the same colours whatever it
        // showed before.
        holder.srno.setTextColor(ContextCompat.getColor(context, R.color.news_feeds_grey));
        holder.name.setTextColor(ContextCompat.getColor(context, R.color.news_feeds_grey));

    }

    @Override
    public int getItemCount() {
        return passengerList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // The default implementation drops the payloads and calls the two-argument
        // onBindViewHolder, so partial updates redraw the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.passenger_name)
        TextView name;
        @BindView(R.id.srno)
        TextView srno;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills name and srno from this view through
            // PassengerAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
