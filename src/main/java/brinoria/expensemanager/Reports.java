/*
 * Hosts three report fragments in a ViewPager kept in step with a TabLayout. Tab index 0, 1 or 2
 * selects the fragment, the XLS name and the static fields each helper reads. The share button
 * asks for storage permission on Android 6 and later, then checks the tab has rows, then opens a
 * popup. Its PDF entries generate and share or view the file at once; its Excel entries export CSV
 * and hand it to ReportFiles.ExcelTask. Permission outcomes are stored under "permission" to
 * choose between asking again and sending the user to app settings.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;


import java.io.File;

import brinoria.expensemanager.fragments.rcatby_ex;
import brinoria.expensemanager.fragments.report_bydate;
import brinoria.expensemanager.fragments.report_incatgory;

/**
 * The reports: three tabs (by date, income by type, expense by type). The share button exports
 * the visible tab's report as PDF, or as Excel converted from its CSV, then views or shares it.
 */
public class Reports extends AppCompatActivity {
    /**
     * Indexed by tab, so its order must match the tabs and TabPagerAdapter.getItem.
     */
    static final String[] XLS_NAMES = {"Report by date.xls", "Income report.xls", "Expense report.xls"};
    SharedPreference sp = new SharedPreference();
    /**
     * Reassigned each time onCreate runs; the share handler uses its current item as the tab
     * index.
     */
    public static ViewPager mPager;
    LinearLayout add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        add = findViewById(R.id.ads);
        findViewById(R.id.img_backarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TabLayout mTabLayout = findViewById(R.id.tabs);
        mPager = findViewById(R.id.view_pager);
        mPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Tab order matches TabPagerAdapter.getItem and the share handler's indices.
        for (String title : new String[]{"By Date", "Income by Type", "Expense by Type"}) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(this, title)));
        }
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // The two listeners keep pager and tabs in sync both ways: swipes move the tab indicator,
        // and tab taps move the pager.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager));

        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later without the permission, only the dialog appears and nothing
                // is exported; the user must tap share again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    askPermission();
                } else if (hasRows(mPager.getCurrentItem())) {
                    shareMenu(v, mPager.getCurrentItem());
                } else {
                    Toast.makeText(Reports.this, "No records to share or view", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each tab's own gate: its table has rows and its last report found some.
     */
    static boolean hasRows(int tab) {
        switch (tab) {
            case 0:
                return report_bydate.Cl2 != 0 && report_bydate.in != null;
            case 1:
                return report_incatgory.Cl1 != 0 && report_incatgory.No_r1 != 0;
            // Any tab index other than 0 or 1 is treated as the expense tab.
            default:
                return rcatby_ex.Cl != 0 && rcatby_ex.No_r != 0;
        }
    }

    void shareMenu(View anchor, final int tab) {
        IconizedMenu popup = new IconizedMenu(this, anchor);
        Menu menu = popup.getMenu();
        getMenuInflater().inflate(R.menu.shreview_menu, menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.up_share:
                        // The PDF is regenerated on every tap, then shared with the PDF MIME type.
                        ReportFiles.share(Reports.this, generatepdf(tab), ReportFiles.PDF, "Share PDF file");
                        break;
                    case R.id.up_view:
                        ReportFiles.view(Reports.this, generatepdf(tab), ReportFiles.PDF);
                        break;
                    case R.id.xl_share:
                    case R.id.xl_view:
                        exportcsv(tab);
                        // exportcsv runs before savedCsv reads the tab's CSV field. The task
                        // converts that CSV to an .xls at the external storage root and deletes
                        // the CSV, then shares the .xls if xl_share was tapped and views it
                        // otherwise.
                        new ReportFiles.ExcelTask(Reports.this, savedCsv(tab), new File(Environment.getExternalStorageDirectory(), XLS_NAMES[tab]), item.getItemId() == R.id.xl_share).execute();
                        break;
                }
                // Returning false reports the item as not handled to IconizedMenu; the chosen
                // action has already run by then.
                return false;
            }
        });
        popup.show();
    }

    /**
     * Each branch has the tab's fragment class write its PDF, then returns that class's static
     * file field.
     */
    File generatepdf(int tab) {
        if (tab == 0) {
            report_bydate.generatepdf(getApplicationContext());
            return report_bydate.file;
        } else if (tab == 1) {
            report_incatgory.generatepdf(getApplicationContext());
            return report_incatgory.file;
        }
        rcatby_ex.generatepdf1(getApplicationContext());
        return rcatby_ex.file;
    }

    void exportcsv(int tab) {
        if (tab == 0) {
            report_bydate.exportcsv(getApplicationContext());
        } else if (tab == 1) {
            report_incatgory.exportcsv(getApplicationContext());
        } else {
            rcatby_ex.exportcsv(getApplicationContext());
        }
    }

    static File savedCsv(int tab) {
        // The CSV field has a different name in each class; this mapping must follow the same tab
        // order as exportcsv.
        return tab == 0 ? report_bydate.saveFile2 : tab == 1 ? report_incatgory.saveFile : rcatby_ex.saveFile1;
    }

    void askPermission() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.permission_dialog_layout);
        TextView txt = (TextView) dialog.findViewById(R.id.txt);
        // A stored 2 means an earlier denial came with no rationale to show, so Android would not
        // show its prompt again; the text points to app settings instead.
        if (sp.getInt(this, "permission") == 2) {
            txt.setText("To access Share, Please enable the following permissions in App settings");
        } else {
            txt.setText("To access Share, Please grant the following permissions");
        }
        dialog.findViewById(R.id.permission_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getInt(Reports.this, "permission") == 2) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // 153 is the request code that onRequestPermissionsResult checks for.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static View createTabView(Context context, String tabText) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_reports, null, false);
        ((TextView) view.findViewById(R.id.tabTitleTextrep)).setText(tabText);
        return view;
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new report_bydate();
                case 1:
                    return new report_incatgory();
                default:
                    return new rcatby_ex();
            }
        }

        @Override
        public int getCount() {
            // Three pages, matching the three tabs and the three XLS_NAMES.
            return 3;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is rebuilt on each resume through MainActivity's helper.
        MainActivity.load_addFromMain(this, add);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which Android delivers when the request is cancelled, leaves the
        // stored value unchanged.
        if (requestCode == 153 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sp.putInt(this, "permission", 1);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                sp.putInt(this, "permission", 2);
            } else {
                sp.putInt(this, "permission", 0);
            }
        }
    }
}
