/*
 * Hosts a two-tab summary screen and turns the visible tab's report into a PDF or Excel file that
 * is then shared or opened. A ViewPager holding Viewsummary and Viewcuselsummary is kept in step
 * with a TabLayout, and the pager's current item decides which fragment's static report state and
 * files the share button works on. Excel export first calls the fragment's exportcsv on the UI
 * thread, then runs CSVToExcelConverter in the background. The converter reads a CSV from external
 * storage into an .xls workbook and passes the result to a share or view intent. On API 23 and up,
 * storage permission is requested at runtime, and the outcome is kept in a shared preference that
 * decides how the next prompt behaves.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.KeyEvent;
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

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import brinoria.expensemanager.fragments.Viewcuselsummary;
import brinoria.expensemanager.fragments.Viewsummary;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

public class Summary extends AppCompatActivity implements View.OnClickListener {


    /**
     * The "permission" int this helper stores is 1 after a grant, 0 after a denial that can still
     * be prompted for, and 2 after a denial for which the system no longer shows its prompt.
     */
    SharedPreference sp = new SharedPreference();
    TabLayout mTabLayout;
    TabPagerAdapter mAdapter;
    /**
     * Static, and its current item (0 or 1) picks which fragment's report the share button acts
     * on.
     */
    public static ViewPager mPager;

    TextView titles;
    /**
     * Picks the report for Excel export: 0 for the first tab, 1 for the second. It is set on the
     * UI thread just before a CSVToExcelConverter starts, and it is read again in both the
     * converter's background step and its post-execute step, so it has to hold the same value for
     * the whole run.
     */
    int flg;
    ImageView img_backarrow, img_menu;
    /**
     * Output .xls path, assigned inside the converter's background step according to flg.
     */
    String outFilePath;
    /**
     * Kept as a field so that the converter's error path can close the stream after a failed
     * write.
     */
    public static FileOutputStream fileOut;
    String ST, ST1;

    /**
     * Static views assigned in initilize; onDestroy clears them only while they still refer to
     * this instance's views.
     */
    public static ImageView img_share;
    public static LinearLayout add;

    /**
     * Builds the tabbed layout and wires the share button. initilize must run before the share
     * listener is attached, because it is what assigns img_share.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewsummary1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initilize();

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.setAdapter(mAdapter);

        // Tabs are added in the same order as the adapter's pages, so tab 0 maps to Viewsummary
        // and tab 1 maps to Viewcuselsummary.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(this, "View Summary")));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(this, "Custom Selection")));

        // The two listeners keep the strip and the pager in step: swiping moves the tab highlight,
        // and tapping a tab moves the pager.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager));


        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 23, storage permission is a runtime grant, so it is checked before any
                // export. Below 23 it is granted at install, and the else branch shows the same
                // menus without a check.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        final Dialog dialog = new Dialog(Summary.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.permission_dialog_layout);
                        TextView txt = (TextView) dialog.findViewById(R.id.txt);

                        // A stored value of 2 means the system will no longer show its own prompt,
                        // so the text points the user to app settings instead.
                        if (sp.getInt(Summary.this, "permission") == 2)
                            txt.setText("To access Share, Please enable the following permissions in App settings");
                        else
                            txt.setText("To access Share, Please grant the following permissions");

                        TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // With value 2, asking again would come back denied without any
                                // prompt, so the app's details screen in settings is opened.
                                // Otherwise the system prompt is requested with code 153, which
                                // onRequestPermissionsResult matches.
                                if (sp.getInt(Summary.this, "permission") == 2) {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();

                                } else {

                                    String[] permission_array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    requestPermissions(permission_array, 153);
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();

                    } else if (mPager.getCurrentItem() == 0) {
                        // A popup is shown only when both Viewsummary.Cl and Viewsummary.No_r are
                        // non-zero; otherwise a toast says there is nothing to share or view.
                        if (Viewsummary.Cl != 0 && Viewsummary.No_r != 0) {

                            IconizedMenu popup1 = new IconizedMenu(Summary.this, v);
                            Menu menu1 = popup1.getMenu();
                            getMenuInflater().inflate(R.menu.shreview_menu, menu1);
                            popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.up_share:
                                            // Each PDF option regenerates the file first, so
                                            // sharepdf and viewPdf read Viewsummary.file only
                                            // after generatepdf1 has finished on the UI thread.
                                            Viewsummary.generatepdf1(getApplicationContext());
                                            sharepdf();
                                            break;
                                        case R.id.up_view:
                                            Viewsummary.generatepdf1(getApplicationContext());
                                            viewPdf();
                                            break;
                                        case R.id.xl_share:
                                            // flg is set before exportcsv and execute because the
                                            // converter reads it to choose the output file and the
                                            // final share or view method. The string passed to
                                            // execute chooses between sharing and viewing.
                                            flg = 0;
                                            Viewsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task = new CSVToExcelConverter();
                                            task.execute("share");
                                            break;
                                        case R.id.xl_view:
                                            flg = 0;
                                            Viewsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task1 = new CSVToExcelConverter();
                                            task1.execute("view");
                                            break;

                                    }
                                    return false;
                                }
                            });
                            popup1.show();
                        } else {
                            Toast.makeText(Summary.this, "No records to share or view", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mPager.getCurrentItem() == 1) {
                        // Same flow as page 0, but using Viewcuselsummary's state, its PDF helpers
                        // sharepdf1 and viewPdf1, and flg 1.
                        if (Viewcuselsummary.Cl != 0 && Viewcuselsummary.No_r != 0) {

                            IconizedMenu popup1 = new IconizedMenu(Summary.this, v);
                            Menu menu1 = popup1.getMenu();
                            getMenuInflater().inflate(R.menu.shreview_menu, menu1);
                            popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.up_share:
                                            Viewcuselsummary.generatepdf1(getApplicationContext());
                                            sharepdf1();
                                            break;
                                        case R.id.up_view:
                                            Viewcuselsummary.generatepdf1(getApplicationContext());

                                            viewPdf1();
                                            break;
                                        case R.id.xl_share:
                                            flg = 1;
                                            Viewcuselsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task4 = new CSVToExcelConverter();
                                            task4.execute("share");
                                            break;
                                        case R.id.xl_view:
                                            flg = 1;
                                            Viewcuselsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task5 = new CSVToExcelConverter();
                                            task5.execute("view");
                                            break;

                                    }
                                    return false;
                                }
                            });

                            popup1.show();
                        } else {
                            Toast.makeText(Summary.this, "No records to share or view", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Path for API levels below 23: the same per-page menus as above, with no
                    // permission check.
                    if (mPager.getCurrentItem() == 0) {
                        if (Viewsummary.Cl != 0 && Viewsummary.No_r != 0) {

                            IconizedMenu popup1 = new IconizedMenu(Summary.this, v);
                            Menu menu1 = popup1.getMenu();
                            getMenuInflater().inflate(R.menu.shreview_menu, menu1);
                            popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.up_share:
                                            Viewsummary.generatepdf1(getApplicationContext());
                                            sharepdf();
                                            break;
                                        case R.id.up_view:
                                            Viewsummary.generatepdf1(getApplicationContext());
                                            viewPdf();
                                            break;
                                        case R.id.xl_share:
                                            flg = 0;
                                            Viewsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task = new CSVToExcelConverter();
                                            task.execute("share");
                                            break;
                                        case R.id.xl_view:
                                            flg = 0;
                                            Viewsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task1 = new CSVToExcelConverter();
                                            task1.execute("view");
                                            break;

                                    }
                                    return false;
                                }
                            });
                            popup1.show();
                        } else {
                            Toast.makeText(Summary.this, "No records to share or view", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mPager.getCurrentItem() == 1) {
                        if (Viewcuselsummary.Cl != 0 && Viewcuselsummary.No_r != 0) {

                            IconizedMenu popup1 = new IconizedMenu(Summary.this, v);
                            Menu menu1 = popup1.getMenu();
                            getMenuInflater().inflate(R.menu.shreview_menu, menu1);
                            popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.up_share:
                                            Viewcuselsummary.generatepdf1(getApplicationContext());
                                            sharepdf1();
                                            break;
                                        case R.id.up_view:
                                            Viewcuselsummary.generatepdf1(getApplicationContext());

                                            viewPdf1();
                                            break;
                                        case R.id.xl_share:
                                            flg = 1;
                                            Viewcuselsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task4 = new CSVToExcelConverter();
                                            task4.execute("share");
                                            break;
                                        case R.id.xl_view:
                                            flg = 1;
                                            Viewcuselsummary.exportcsv(getApplicationContext());
                                            CSVToExcelConverter task5 = new CSVToExcelConverter();
                                            task5.execute("view");
                                            break;

                                    }
                                    return false;
                                }
                            });

                            popup1.show();
                        } else {
                            Toast.makeText(Summary.this, "No records to share or view", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the header views. The back arrow and the menu icon route to this activity's onClick,
     * while img_share gets its own listener in onCreate.
     */
    public void initilize() {
        img_backarrow = (ImageView) findViewById(R.id.img_backarrow);
        img_menu = (ImageView) findViewById(R.id.img_menu);


        add = (LinearLayout) findViewById(R.id.ads);


        img_share = (ImageView) findViewById(R.id.img_share);


        img_menu.setOnClickListener(this);
        img_backarrow.setOnClickListener(this);
    }

    /**
     * The back arrow starts Budgettitlesadd and finishes this activity; the menu icon opens the
     * popup built by imgmenu.
     */
    @Override
    public void onClick(View v) {
        int clkid = v.getId();
        switch (clkid) {

            case R.id.img_backarrow:
                Intent i = new Intent(this, Budgettitlesadd.class);
                startActivity(i);
                finish();
                break;


            case R.id.img_menu:
                imgmenu(v);
                break;


        }

    }

    /**
     * The back key is redirected to Budgettitlesadd and this activity is finished. Every key, back
     * included, is still passed on to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent i = new Intent(this, Budgettitlesadd.class);
                startActivity(i);
                finish();
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the budmenu popup with its first item disabled on this screen; only create_bud acts,
     * returning to Budgettitlesadd and finishing this activity.
     */
    public void imgmenu(View vi) {


        IconizedMenu popup2 = new IconizedMenu(Summary.this, vi);
        Menu menu2 = popup2.getMenu();
        getMenuInflater().inflate(R.menu.budmenu, menu2);


        MenuItem item1 = menu2.getItem(0);
        item1.setEnabled(false);

        popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.create_bud:
                        Intent i = new Intent(Summary.this, Budgettitlesadd.class);
                        startActivity(i);
                        finish();

                        break;

                }
                return false;
            }
        });

        popup2.show();

    }

    /**
     * Inflates a tab_custom view with no parent and sets its title text; it is used for both tab
     * labels.
     */
    private static View createTabView(final Context context, final String tabText) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_custom, null, false);
        final TextView tv = (TextView) view.findViewById(R.id.tabTitleText);
        tv.setText(tabText);

        return view;
    }

    /**
     * Supplies a new fragment for each index: 0 gives Viewsummary and 1 gives Viewcuselsummary.
     * Any other index returns null, and a getCount of 2 keeps the pager from asking for one.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {

            super(fm);

        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;

            switch (index) {
                case 0:
                    fragment = new Viewsummary();
                    break;
                case 1:
                    fragment = new Viewcuselsummary();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {

            return 2;
        }

    }

    /**
     * Opens Viewcuselsummary.file in a PDF viewer through a file Uri. Any exception from
     * startActivity, such as having no matching app, becomes a toast.
     */
    private void viewPdf1() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(Viewcuselsummary.file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "No apps to show", Toast.LENGTH_SHORT).show();
        }
    }

    public void sharepdf1() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        Uri uri_pdf = Uri.parse("file://" + Viewcuselsummary.file.getAbsolutePath());
        share.putExtra(Intent.EXTRA_STREAM, uri_pdf);
        try {
            startActivity(Intent.createChooser(share, "Share PDF file"));

        } catch (Exception ex) {
            Toast.makeText(this, "Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First-tab counterpart of viewPdf1, reading Viewsummary.file.
     */
    private void viewPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(Viewsummary.file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "No apps to show", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First-tab counterpart of sharepdf1, reading Viewsummary.file.
     */
    public void sharepdf() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        Uri uri_pdf = Uri.parse("file://" + Viewsummary.file.getAbsolutePath());
        share.putExtra(Intent.EXTRA_STREAM, uri_pdf);
        try {
            startActivity(Intent.createChooser(share, "Share PDF file"));

        } catch (Exception ex) {
            Toast.makeText(this, "Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the first tab's workbook at the external storage root with the Excel MIME type. When
     * the file is absent nothing happens, and only ActivityNotFoundException becomes a toast.
     */
    public void viewxl_vwsum() {
        File exampleFile = new File(Environment.getExternalStorageDirectory()
                + "/View budget summary.xls");
        if (exampleFile.exists()) {
            Uri path = Uri.fromFile(exampleFile);
            Intent xlIntent = new Intent(Intent.ACTION_VIEW);
            xlIntent.setDataAndType(path, "application/vnd.ms-excel");
            xlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(xlIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Please install MS-Excel app to view the file.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares the first tab's workbook through a chooser without checking that it exists. The path
     * must match the name the converter writes for flg 0.
     */
    public void sharexl_vwsum() {
        File exampleFile = new File(Environment.getExternalStorageDirectory()
                + "/View budget summary.xls");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/vnd.ms-excel");

        Uri uri_xl = Uri.parse("file://" + exampleFile.getAbsolutePath());
        share.putExtra(Intent.EXTRA_STREAM, uri_xl);
        try {
            startActivity(Intent.createChooser(share, "Share xl file"));
        } catch (Exception ex) {
            Toast.makeText(this, "Error: Cannot open or share created xl report.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second-tab counterpart of sharexl_vwsum, using the name the converter writes for flg 1.
     */
    public void sharexl_vwcussum() {
        File exampleFile = new File(Environment.getExternalStorageDirectory()
                + "/View cusbudget summary.xls");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/vnd.ms-excel");

        Uri uri_xl = Uri.parse("file://" + exampleFile.getAbsolutePath());
        share.putExtra(Intent.EXTRA_STREAM, uri_xl);
        try {
            startActivity(Intent.createChooser(share, "Share xl file"));
        } catch (Exception ex) {
            Toast.makeText(this, "Error: Cannot open or share created xl report.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second-tab counterpart of viewxl_vwsum, opening the workbook only if it exists.
     */
    public void viewxl_vwcussum() {
        File exampleFile = new File(Environment.getExternalStorageDirectory()
                + "/View cusbudget summary.xls");
        if (exampleFile.exists()) {
            Uri path = Uri.fromFile(exampleFile);
            Intent xlIntent = new Intent(Intent.ACTION_VIEW);
            xlIntent.setDataAndType(path, "application/vnd.ms-excel");
            xlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(xlIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Please install MS-Excel app to view the file.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Converts the CSV at the external storage root into an .xls file, then shares or views it. A
     * progress dialog is shown from onPreExecute until onPostExecute. The background step returns
     * false on any read or write failure, and that false becomes an error toast.
     */
    public class CSVToExcelConverter extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(Summary.this);
        /**
         * Holds one inner list of field strings per CSV line; the raw types mean each row is cast
         * back when it is written.
         */
        ArrayList arList = null;
        /**
         * Holds "share" or "view" from execute's argument; onPostExecute treats any value other
         * than "share" as view.
         */
        String then;

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Exporting to excel...");
            this.dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            then = args[0];
            String inFilePath = Environment.getExternalStorageDirectory().toString() + "/" + "MyBackUp.csv";
            // flg picks the output name, and these names must stay equal to the ones in the share
            // and view methods above.
            if (flg == 0) {
                outFilePath = Environment.getExternalStorageDirectory().toString() + "/" + "View budget summary.xls";
            } else if (flg == 1) {
                outFilePath = Environment.getExternalStorageDirectory().toString() + "/" + "View cusbudget summary.xls";
            }
            String thisLine;

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(inFilePath);
                DataInputStream myInput = new DataInputStream(fis);
                int i = 0;
                arList = new ArrayList();
                // Each line is split on every comma, quotes included, and trailing empty fields
                // are dropped. For example, a,"b,c" gives the three fields a, "b and c", and x,y,,
                // gives two fields.
                while ((thisLine = myInput.readLine()) != null) {
                    ArrayList al = new ArrayList();
                    String strar[] = thisLine.split(",");
                    for (int j = 0; j < strar.length; j++) {
                        al.add(strar[j]);
                    }
                    arList.add(al);
                    System.out.println();
                    i++;
                }
            } catch (Exception e) {
                System.out.println("shit");
                return false;
            } finally {
                Utils.closeQuietly(fis);
            }

            try {
                // Writes a single sheet in which row k comes from line k and cell p from field p.
                HSSFWorkbook hwb = new HSSFWorkbook();
                HSSFSheet sheet = hwb.createSheet("new sheet");
                for (int k = 0; k < arList.size(); k++) {
                    ArrayList ardata = (ArrayList) arList.get(k);
                    HSSFRow row = sheet.createRow((short) 0 + k);
                    for (int p = 0; p < ardata.size(); p++) {
                        HSSFCell cell = row.createCell((short) p);
                        String data = ardata.get(p).toString();
                        // Cells are typed by prefix. ="12" becomes the text 12, since every quote
                        // and every equals sign is removed. "abc" becomes the text abc. Any other
                        // field loses its quotes and is stored as a number if Double.parseDouble
                        // accepts it, so 45.50 becomes 45.5; otherwise, as with Food, it is kept
                        // as text.
                        if (data.startsWith("=")) {
                            cell.setCellType(Cell.CELL_TYPE_STRING);
                            data = data.replaceAll("\"", "");
                            data = data.replaceAll("=", "");
                            cell.setCellValue(data);
                        } else if (data.startsWith("\"")) {
                            data = data.replaceAll("\"", "");
                            cell.setCellType(Cell.CELL_TYPE_STRING);
                            cell.setCellValue(data);
                        } else {
                            data = data.replaceAll("\"", "");
                            try {
                                cell.setCellValue(Double.parseDouble(data));
                            } catch (NumberFormatException nfe) {
                                cell.setCellValue(data);
                            }
                        }
                    }
                    System.out.println();
                }
                // The workbook is written only after all rows are built. After the write, the
                // fragment's saveFile1 for the same flg is deleted.
                fileOut = new FileOutputStream(outFilePath);
                hwb.write(fileOut);
                fileOut.close();
                System.out.println("Your excel file has been generated");
                if (flg == 0) {
                    Viewsummary.saveFile1.delete();
                } else if (flg == 1) {
                    Viewcuselsummary.saveFile1.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utils.closeQuietly(fileOut);
                return false;
            }

            // True only when reading and writing both succeeded.
            return true;
        }

        /**
         * Runs on the UI thread: it dismisses the dialog and, on success, calls the share or view
         * method for flg's report.
         */
        @Override
        protected void onPostExecute(Boolean result) {


            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (result) {
                if (then.equals("share")) {
                    if (flg == 0) sharexl_vwsum(); else sharexl_vwcussum();
                } else if (flg == 0) viewxl_vwsum(); else viewxl_vwcussum();
            } else {
                Toast.makeText(Summary.this, "Error: Cannot create xl report.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reloads the ad into add on every resume through MainActivity.load_addFromMain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //load ads
        MainActivity.load_addFromMain(this, add);

    }

    /**
     * add and img_share are static and shared by every instance. They are nulled only while add
     * still refers to this instance's ads view, so a newer instance's references are left in
     * place.
     */
    @Override
    protected void onDestroy() {
        if (add == findViewById(R.id.ads)) {
            add = null;
            img_share = null;
        }
        super.onDestroy();
    }


    /**
     * Records the outcome of request 153 in the "permission" preference, which the share dialog
     * reads next time. An empty results array, as when the request is interrupted, leaves the
     * stored value unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 153: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    sp.putInt(Summary.this, "permission", 1);

                } else {

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // When no rationale would be shown after a denial, the system will not
                        // prompt again, so 2 is stored. A denial that can still be prompted for
                        // stores 0, but only when permissions[0] is the storage permission.
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);

                        if (!showRationale) {

                            sp.putInt(Summary.this, "permission", 2);
                            // user also checked "never ask again"

                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {

                            sp.putInt(Summary.this, "permission", 0);


                        }

                    }

                }
                break;
            }
        }
    }
}
