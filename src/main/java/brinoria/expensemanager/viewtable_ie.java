/*
 * Shows the monthly income and expense tabs in a ViewPager linked both ways to a TabLayout, and
 * exports the current tab through static members of view_incometab or view_expensetab. The share
 * button first asks for write-storage permission on API 23 and above, then checks the tab's
 * counter, then offers a popup menu. PDF items build the file and view or share it at once. Excel
 * items build the sheet and hand it to ReportFiles.ExcelTask, which views or shares the result.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;


import java.io.File;

import brinoria.expensemanager.fragments.view_expensetab;
import brinoria.expensemanager.fragments.view_incometab;

/**
 * The monthly view: an income tab and an expense tab. The "reset" extra "b" opens the expense
 * tab, anything else the income tab. The share icon exports the current tab's month as PDF or
 * Excel, then views or shares the file.
 */
public class viewtable_ie extends AppCompatActivity {

    /**
     * Static so other classes can reach the ads container. onDestroy clears it only while it still
     * points at this activity's view, so a newer instance's value stays in place.
     */
    public static LinearLayout add;
    ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewtable_ie);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        add = (LinearLayout) findViewById(R.id.ads);

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.setAdapter(new viewtable_viewpageAdapter(getSupportFragmentManager()));
        mTabLayout.addTab(mTabLayout.newTab().setText("Income"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Expense"));
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager));
        // Must follow setAdapter, because ViewPager ignores setCurrentItem without an adapter; the
        // page listener then selects the Expense tab as well.
        if ("b".equals(getIntent().getStringExtra("reset"))) {
            mPager.setCurrentItem(1);
        }

        findViewById(R.id.img_backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(v);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ads are loaded again each time this screen returns.
        MainActivity.load_addFromMain(this, add);
    }

    @Override
    protected void onDestroy() {
        if (add == findViewById(R.id.ads)) {
            add = null;
        }
        super.onDestroy();
    }

    void share(View v) {
        // Without the permission, the request is made and this tap exports nothing.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
            return;
        }
        // Page 0 is the income tab and page 1 the expense tab, matching the tab order set in
        // onCreate.
        final boolean income = mPager.getCurrentItem() == 0;
        // A zero in the tab's static counter ends the share with a message.
        if ((income ? view_incometab.con : view_expensetab.con1) == 0) {
            Toast.makeText(this, "No records to share or view", Toast.LENGTH_SHORT).show();
            return;
        }
        IconizedMenu popup = new IconizedMenu(this, v);
        Menu menu = popup.getMenu();
        getMenuInflater().inflate(R.menu.shreview_menu, menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // The PDF is generated again on each pick and then read back from the tab's static
                // file field.
                if (id == R.id.up_share || id == R.id.up_view) {
                    if (income) {
                        view_incometab.generatepdf(getApplicationContext());
                    } else {
                        view_expensetab.generatepdf1(getApplicationContext());
                    }
                    File pdf = income ? view_incometab.file : view_expensetab.file;
                    if (id == R.id.up_share) {
                        ReportFiles.share(viewtable_ie.this, pdf, ReportFiles.PDF, "Share PDF file");
                    } else {
                        ReportFiles.view(viewtable_ie.this, pdf, ReportFiles.PDF);
                    }
                } else if (id == R.id.xl_share || id == R.id.xl_view) {
                    if (income) {
                        view_incometab.exportcsv(getApplicationContext());
                    } else {
                        view_expensetab.exportcsv(getApplicationContext());
                    }
                    File xls = new File(Environment.getExternalStorageDirectory(), income ? "Monthly income.xls" : "Monthly expense.xls");
                    // The task gets the tab's saveFile data, the fixed-name file at the root of
                    // external storage, and whether to share instead of view.
                    new ReportFiles.ExcelTask(viewtable_ie.this, income ? view_incometab.saveFile : view_expensetab.saveFile1, xls, id == R.id.xl_share).execute();
                }
                // Returning false reports the item as not consumed.
                return false;
            }
        });
        popup.show();
    }
}
