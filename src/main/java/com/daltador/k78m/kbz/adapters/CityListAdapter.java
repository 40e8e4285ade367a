/*
 * Shows a searchable list of name/code entries in a RecyclerView. Tapping a row writes its code
 * and label into two text views supplied by the caller, dismisses the caller's dialog and posts
 * the string event "SELECTCITY" on the default EventBus. Rows are always drawn from
 * airPortListFiltered. That list starts as the full list and is replaced by each filter result,
 * which matches labels by case-insensitive substring.
 */
package com.daltador.k78m.kbz.adapters;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_kbz.NameCode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> implements Filterable {

    private static final String TAG = "CityListAdapter";
    private TextView city;
    private TextView desc;
    private Dialog dialog;
    /**
     * The full source list; every filter pass searches this list, so widening or clearing the
     * query brings back rows that an earlier query hid.
     */
    List<NameCode> airPortList;

    /**
     * The list currently displayed; it is the same object as airPortList until a non-empty query
     * has been published.
     */
    private List<NameCode> airPortListFiltered;

    public CityListAdapter(List<NameCode> airPortList, TextView city, TextView desc, Dialog dialog) {
        this.airPortList = airPortList;
        this.city = city;
        this.desc = desc;
        this.dialog = dialog;
        this.airPortListFiltered = airPortList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // A holder that is detached or waiting on a pending data change reports
                    // NO_POSITION (-1), which would fail as a list index.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position indexes the filtered list, so the row chosen matches the row
                    // drawn even while a query is active.
                    city.setText(airPortListFiltered.get(pos).getCode());
                    desc.setText(airPortListFiltered.get(pos).getLabel());
                    // The event is posted only when the dialog was still visible, so a tap that
                    // lands after dismissal posts nothing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        EventBus.getDefault().post("SELECTCITY");
                    }
                }
            });
            txtCode = itemView.findViewById(R.id.code);
            txtLabel = itemView.findViewById(R.id.label);
        }

        private final TextView txtCode;
        private final TextView txtLabel;

        public TextView getTxtCode() {
            return txtCode;
        }

        public TextView getTxtLabel() {
            return txtLabel;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        { // mapping
            String code = airPortListFiltered.get(position).getCode();
            String label = airPortListFiltered.get(position).getLabel();
            holder.getTxtCode().setText(code);
            holder.getTxtLabel().setText(label);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, keeping positions consistent with onBindViewHolder.
        return airPortListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<NameCode> resultList;
                // An empty query returns the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    resultList = airPortList;
                } else {
                    List<NameCode> filteredList = new ArrayList<>();
                    for (NameCode row : airPortList) {
                        // Both sides are lowercased, so the query "yan" matches the label
                        // "Yangon"; codes are not searched, only labels.
                        if (row.getLabel().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls performFiltering on a worker thread and this method on the UI
                // thread, so the displayed list is swapped only here, followed by a full rebind of
                // all rows.
                airPortListFiltered = (ArrayList<NameCode>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
