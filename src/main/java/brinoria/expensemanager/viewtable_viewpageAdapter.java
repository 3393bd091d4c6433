/*
 * Supplies the fragments of a two-page pager, building a new tab fragment for each requested
 * position.
 */
package brinoria.expensemanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import brinoria.expensemanager.fragments.view_expensetab;
import brinoria.expensemanager.fragments.view_incometab;

/**
 * Pager adapter for viewtable_ie: page 0 is view_incometab, page 1 is view_expensetab.
 */
public class viewtable_viewpageAdapter extends FragmentPagerAdapter {

    public viewtable_viewpageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls to the expense tab, and a new fragment is created on
        // each call.
        return position == 0 ? new view_incometab() : new view_expensetab();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
