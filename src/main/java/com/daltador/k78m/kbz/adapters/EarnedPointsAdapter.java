/*
 * Renders earned-point records in a RecyclerView, one row per record, in the order of the list it
 * is given. Each row shows the points, the airline with flight number and distance, the route with
 * fare class, and the flown date. Field text views are bound by Butter Knife when each holder is
 * created.
 */
package com.daltador.k78m.kbz.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_kbz.EarnedPointsResponse;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EarnedPointsAdapter extends RecyclerView.Adapter<EarnedPointsAdapter.ViewHolder> {

    private List<EarnedPointsResponse> mEarnedPointsList;
    private Context mContext;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.points)
        TextView points;
        @BindView(R.id.flight)
        TextView flight;
        @BindView(R.id.ticket)
        TextView ticket;
        @BindView(R.id.date)
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public EarnedPointsAdapter(Context context, List<EarnedPointsResponse> earnedPointsList) {
        this.mContext = context;
        this.mEarnedPointsList = earnedPointsList;
    }

    @Override
    public EarnedPointsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_earned_point, parent, false);
        return new EarnedPointsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EarnedPointsAdapter.ViewHolder holder, int position) {
        EarnedPointsResponse response = mEarnedPointsList.get(position);
        // A new formatter is built on each bind. Locale.US keeps month names as English
        // abbreviations, giving a two-digit day, a short month and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String strDate = sdf.format(response.getFlownDate());
        // One airline code is shown with a longer display name; any other code is shown unchanged.
        String airline = response.getAirLine().equals("KBZ") ? "AIR KBZ" : response.getAirLine();
        // The point value is inserted into a string resource as text, so the sign and wording come
        // from that resource.
        holder.points.setText(mContext.getString(R.string.point_details_positive_points, response.getPoint().toString()));
        // Produces text such as "XY 123, 450 km" from the airline, flight number and distance.
        holder.flight.setText(airline + " " + response.getFlightNo() + ", " + response.getDistance() + " km");
        holder.ticket.setText(response.getFromStationName() + " - " + response.getToStationName() + ", Class " + response.getFareClass());
        holder.date.setText(strDate);
    }

    @Override
    public int getItemCount() {
        return mEarnedPointsList.size();
    }
}
