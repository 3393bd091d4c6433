/*
 * Supplies the two pages of a ViewPager: position 0 is a new Add_intype fragment and position 1 is
 * a new Add_extype fragment.
 */
package brinoria.expensemanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import brinoria.expensemanager.fragments.Add_extype;
import brinoria.expensemanager.fragments.Add_intype;

public class addtype_viewpageAdapter extends FragmentPagerAdapter {

    public addtype_viewpageAdapter(add_type add_type, FragmentManager fmtype) {

        super(fmtype);

    }

    @Override
    public Fragment getItem(int position) {

        Fragment selectedfragment = null;

        // Any position other than 0 or 1 returns null; a getCount of 2 keeps the pager within that
        // range.
        switch (position) {

            case 0:
                selectedfragment = new Add_intype();
                break;
            case 1:
                selectedfragment = new Add_extype();
                break;

        }

        return selectedfragment;
    }

    @Override
    public int getCount() {

        return 2;
    }
}
