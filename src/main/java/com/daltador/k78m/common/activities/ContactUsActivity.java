/*
 * Shows one contact form at a time below a two-tab strip and swaps the hosted fragment whenever a
 * tab is selected. Because replace removes the old form, only one form is on screen to receive the
 * shared response events.
 */
package com.daltador.k78m.common.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.fragments.EnquiryFragment;
import com.daltador.k78m.mai.fragments.CustomerServiceFragment;

/**
 * Contact forms of both airlines in two tabs: the KBZ enquiry form at position 0 and the MAI
 * customer service form at position 1. Only the selected tab's form is hosted, because both
 * forms answer the same ContactUsResponse and ErrorBus events while started.
 */
public class ContactUsActivity extends AbstractActivity {

    private Toolbar mToolbar;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        mToolbar = findViewById(R.id.toolbar);
        mTabLayout = findViewById(R.id.tabs);

        mToolbar.setTitle(R.string.title_activity_contact_us);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_title_kbz));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_title_mai));

        // The first tab added is selected automatically, before the listener exists, so the
        // listener never fires for it and the first form must be shown here.
        showForm(0);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showForm(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showForm(int position) {
        // Any position other than 1 gives the enquiry form. Each switch creates a new fragment and
        // is kept off the back stack, so text typed in a form is not kept across tab switches.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, position == 1 ? new CustomerServiceFragment() : new EnquiryFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this screen, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
