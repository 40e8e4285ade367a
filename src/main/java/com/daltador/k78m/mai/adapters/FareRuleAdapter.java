/*
 * Shows fare rules in a RecyclerView, one list_fare_rule row per Rule. onCreateViewHolder inflates
 * a row, and ViewHolder binds its two TextViews through ButterKnife. onBindViewHolder then fills
 * them from the Rule at that position, and getItemCount reports the list size, so positions stay
 * within the list.
 */
package com.daltador.k78m.mai.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.R;
import com.daltador.k78m.mai.models.Rule;

import java.util.List;

public class FareRuleAdapter extends RecyclerView.Adapter<FareRuleAdapter.ViewHolder> {

    private final Context context;
    private List<Rule> fareRuleList;

    public FareRuleAdapter(Context activity, List<Rule> rule) {
        this.context = activity;
        this.fareRuleList = rule;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fare_rule, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Rule rule = fareRuleList.get(position);
        holder.ruleTitle.setText(rule.getTitle());
        // Each literal "/r/n" sequence in the description becomes a line break, so "A/r/nB" shows
        // as two lines.
        holder.ruleDescription.setText(rule.getDescription().replace("/r/n", "\n"));

    }

    @Override
    public int getItemCount() {
        return fareRuleList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // The default implementation ignores payloads and calls the two-argument onBindViewHolder,
        // so every bind redraws the full row.
        super.onBindViewHolder(holder, position, payloads);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView ruleTitle;
        @BindView(R.id.tvDescription)
        TextView ruleDescription;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
