/*
 * Supplies the pages of a two-tab pager: an earned-points fragment at position 0 and a
 * point-history fragment at position 1, titled "Earned Points" and "Transactions". getCount
 * returns whatever tab count the caller passes in, so that count should be at most 2, because any
 * other position yields no fragment and no title. As a FragmentStatePagerAdapter, it creates each
 * fragment on demand and may destroy pages that are off screen, keeping their saved state.
 */
package com.daltador.k78m.kbz.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.daltador.k78m.kbz.fragments.EarnedPointsFragment;
import com.daltador.k78m.kbz.fragments.PointHistoryFragment;

public class FfpPagerAdapter extends FragmentStatePagerAdapter {

    private int tabCount;

    public FfpPagerAdapter(FragmentManager fragmentManager, int numOfTabs) {
        super(fragmentManager);
        this.tabCount = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new EarnedPointsFragment();
            case 1:
                return new PointHistoryFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Earned Points";
            case 1:
                return "Transactions";
            default:
                return null;
        }
    }
}
