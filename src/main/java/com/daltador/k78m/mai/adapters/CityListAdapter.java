/*
 * Lists cities in a picker dialog and lets the user filter them by name. Clicking a row writes the
 * city id and name into the two TextViews passed to the constructor, dismisses the dialog and
 * posts the string "SELECTCITY" on the EventBus. getFilter narrows airPortList to cities whose
 * name contains the query, ignoring case. publishResults then swaps the result into
 * airPortListFiltered, which every bind and click reads.
 */
package com.daltador.k78m.mai.adapters;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daltador.k78m.R;
import com.daltador.k78m.mai.models.City;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> implements Filterable {

    /**
     * The full list, which nothing here changes; every filter pass starts from it.
     */
    private List<City> airPortList;
    /**
     * The rows now on screen. It starts as the same list object as airPortList and is replaced by
     * each filter result.
     */
    private List<City> airPortListFiltered;
    private TextView city;
    private TextView desc;
    private Dialog dialog;

    public CityListAdapter(List<City> airPortList, TextView city, TextView desc, Dialog dialog) {
        this.airPortList = airPortList;
        this.city = city;
        this.desc = desc;
        this.dialog = dialog;
        this.airPortListFiltered = airPortList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_city, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String code = airPortListFiltered.get(position).getCityId();
        String description = airPortListFiltered.get(position).getCityName();

        holder.getTxtCode().setText(code);
        holder.getTxtLabel().setText(description);
    }

    @Override
    public int getItemCount() {
        return airPortListFiltered.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCode;

        TextView getTxtCode() {
            return txtCode;
        }

        TextView getTxtLabel() {
            return txtLabel;
        }

        private final TextView txtLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row was removed or the data is being refreshed, so the
                    // click is ignored.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads the filtered list, because positions refer to what is on screen; after
                    // typing "man", position 0 is the first match, not the first city.
                    city.setText(airPortListFiltered.get(pos).getCityId());
                    desc.setText(airPortListFiltered.get(pos).getCityName());
                    // The event is posted only while the dialog is showing, so a click that
                    // arrives after dismiss updates the text views but posts nothing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        EventBus.getDefault().post("SELECTCITY");
                    }
                }
            });
            txtCode = itemView.findViewById(R.id.code);
            txtLabel = itemView.findViewById(R.id.label);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<City> result;
                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    // performFiltering runs off the UI thread, so it only builds the result here;
                    // publishResults assigns airPortListFiltered.
                    result = airPortList;
                } else {
                    List<City> filteredList = new ArrayList<>();
                    for (City row : airPortList) {

                        // Matches a substring of the lowercased name, so the query "GON" matches
                        // "Yangon"; the city id is not searched.
                        if (row.getCityName().toLowerCase().contains(charString.toLowerCase())) {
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
                // The cast requires an ArrayList, and an empty query passes back airPortList
                // itself, so the list given to the constructor must be an ArrayList or the cast
                // throws ClassCastException.
                airPortListFiltered = (ArrayList<City>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
