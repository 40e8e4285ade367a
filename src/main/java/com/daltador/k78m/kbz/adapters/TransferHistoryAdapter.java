/*
 * Shows points-history entries as rows, each inflated from a card layout whose three TextViews the
 * holder binds through ButterKnife. The adapter keeps the caller's list itself rather than a copy,
 * so changes to that list appear only after the caller notifies the adapter.
 */
package com.daltador.k78m.kbz.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_kbz.FFPHistoryRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransferHistoryAdapter extends RecyclerView.Adapter<TransferHistoryAdapter.ViewHolder> {

    private List<FFPHistoryRes> historyList;

    public TransferHistoryAdapter(List<FFPHistoryRes> historyList) {
        this.historyList = historyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_transfer_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FFPHistoryRes transferHistory = historyList.get(position);

        // A status containing a minus sign anywhere, such as "-150", gets the negative background
        // colour; any other text, such as "200", gets the positive one. The status must not be
        // null.
        if(transferHistory.getPointStatus().contains("-")) {
            holder.points.setBackgroundResource(R.color.ffp_points_negative_background);
        } else {
            holder.points.setBackgroundResource(R.color.ffp_points_positive_background);
        }

        holder.points.setText(transferHistory.getPointStatus());
        holder.message.setText(transferHistory.getHistory() + " Type: " + transferHistory.getType());
        // The history date is read as epoch milliseconds and shown as day, short month name,
        // four-digit year, then a 12-hour time with an AM or PM marker. Locale.US keeps the month
        // names and marker in English on any device, while the time zone is the device default.
        String strDate = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.US).
                format(new Date(transferHistory.getHisDate()));
        holder.date.setText(strDate);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message)
        TextView message;

        @BindView(R.id.date)
        TextView date;

        @BindView(R.id.points)
        TextView points;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
