/*
 * Shows a scrolling list of fare rules taken from the intent. onCreate reads the FARE_RULE extra,
 * replaces a missing one with an empty list, and hands it to a FareRuleAdapter inside a vertical
 * RecyclerView. The up arrow closes the screen.
 */
package com.daltador.k78m.mai.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.mai.adapters.FareRuleAdapter;
import com.daltador.k78m.mai.models.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fare conditions that BookingConfirmActivity passes as the Serializable "FARE_RULE"
 * extra (the FareRule response's rule list).
 */
public class FareRuleActivity extends AbstractActivity {

    public static final String FARE_RULE = "FARE_RULE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_rule);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_fare_rule);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        List<Rule> rules = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast is unchecked. An extra that is not a List throws ClassCastException here,
            // while a list holding other element types fails only later, when the adapter reads an
            // item.
            rules = (List<Rule>) extras.getSerializable(FARE_RULE);
        }
        // Covers both a missing extras bundle and a missing key, so the adapter never receives
        // null and shows an empty list instead.
        if (rules == null) {
            rules = new ArrayList<>();
        }

        RecyclerView recyclerView = findViewById(R.id.rv_fare_rule);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FareRuleAdapter(this, rules));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen, returning to the one that opened it, and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
