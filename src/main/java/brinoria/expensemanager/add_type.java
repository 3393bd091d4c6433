/*
 * Sets up a toolbar whose back arrow acts as the back key. It links a TabLayout and a ViewPager in
 * both directions, so a swipe moves the selected tab and a tab tap moves the pager.
 */
package brinoria.expensemanager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Edits the income and expense types: tab 0 holds Add_intype, tab 1 Add_extype, through
 * addtype_viewpageAdapter.
 */
public class add_type extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_type);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Income and expense types");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter supplies the pages, but the two tabs below are added by hand, so their order
        // must match the adapter's page order.
        viewPager.setAdapter(new addtype_viewpageAdapter(this, getSupportFragmentManager()));
        tabLayout.addTab(tabLayout.newTab().setText("Income types"));
        tabLayout.addTab(tabLayout.newTab().setText("Expense types"));
        // These two listeners keep tabs and pages in step; without either one, that side would
        // stop following the other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ads are loaded again into this screen's ads container on every resume.
        MainActivity.load_addFromMain(this, (LinearLayout) findViewById(R.id.ads));
    }
}
