/*
 * Shows income and expense charts in two swipeable tabs and shares the chart image of the visible
 * tab. onCreate wires the back arrow, the two tabs and a ViewPager whose adapter puts Chart_incat
 * at position 0 and Chart_excat at position 1. The share button first checks the storage write
 * permission on Android 6 and later, using the stored "permission" value that
 * onRequestPermissionsResult writes to choose between asking again and opening app settings. Once
 * allowed, the page index picks ShareChart_in or ShareChart_ex, which send fixed image files from
 * external storage; ShareChart_inall and bitmap work on other fixed files.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import brinoria.expensemanager.fragments.Chart_excat;
import brinoria.expensemanager.fragments.Chart_incat;

public class Chartview extends AppCompatActivity {
    TabLayout mTabLayout;
    TabPagerAdapter mAdapter;
    /**
     * Static, so it refers to the pager of the most recently created instance while that
     * instance exists.
     */
    public static ViewPager mPager;
    ImageView img_backarrow, img_share;
    TextView titles;
    /**
     * Holds the "permission" value: 1 after a grant, 2 after a denial with no rationale to show, 0
     * after a denial that may be asked again.
     */
    SharedPreference sp = new SharedPreference();

    /**
     * Last file Uri handed to a share by ShareChart_in or ShareChart_ex; each call overwrites it.
     */
    Uri uri;

    /**
     * Rebuilt on every ShareChart_inall call with the images to attach.
     */
    ArrayList<Uri> files;


    /**
     * Both written by bitmap(): flg ends as 1 only when the legend image decoded and the combined
     * image was built; typeCount is the expense type count that picks the legend height.
     */
    int flg, typeCount;

    /**
     * Container found by R.id.ads, passed to MainActivity.load_addFromMain on every resume.
     */
    LinearLayout add;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartview);
        // Full-screen flag hides the status bar for this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        img_backarrow = findViewById(R.id.img_backarrow);
        img_share = findViewById(R.id.img_share);
        titles = findViewById(R.id.titles);

        img_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        add = findViewById(R.id.ads);


        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        mAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Writing the static field here makes it point at this instance's pager until onDestroy
        // clears it.
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.setAdapter(mAdapter);


        // Tabs are added in the same order as the adapter positions, because the two listeners
        // below sync tab and page by index.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(this, "By Income Type")));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(this, "By Expense Type")));



        // Swiping a page selects the matching tab and tapping a tab moves the pager; both
        // listeners are needed for the two-way sync.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager));


        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Runtime permissions exist only from API 23; below that the else branch shares
                // with no check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        final Dialog dialog = new Dialog(Chartview.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.permission_dialog_layout);
                        TextView txt = (TextView) dialog.findViewById(R.id.txt);

                        // A value of 2 means the system will not show its prompt again, so both
                        // the text and the OK action switch to the app settings route.
                        if (sp.getInt(Chartview.this, "permission") == 2) {
                            txt.setText("To access share, Please enable the following permissions in App settings");
                        } else {
                            txt.setText("To access share, Please grant the following permissions");
                        }
                        TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (sp.getInt(Chartview.this, "permission") == 2) {
                                    Intent intent = new Intent();
                                    // NEW_TASK opens the settings screen in its own task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                } else {

                                    // Request code 153 must match the case in
                                    // onRequestPermissionsResult. After a grant the share is not
                                    // retried; the user taps share again.
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                                    dialog.dismiss();
                                }


                            }

                        });


                        dialog.show();


                    } else {
                        // Page index 0 is the income fragment and 1 the expense fragment, as set
                        // in TabPagerAdapter.getItem.
                        if (mPager.getCurrentItem() == 0) {


                            // Both static fields of Chart_incat must be non-zero; otherwise only a
                            // toast is shown and nothing is shared.
                            if (Chart_incat.Cl1 != 0 && Chart_incat.No_r1 != 0) {

                                ShareChart_in();
                                Chart_incat.SaveImage1(getApplicationContext());

                            } else {
                                Toast.makeText(Chartview.this, "No Chart data to share or view", Toast.LENGTH_SHORT).show();
                            }
                        } else if (mPager.getCurrentItem() == 1) {

                            if (Chart_excat.Cl != 0 && Chart_excat.No_r != 0) {

                                // In this branch SaveImage1 runs before the chooser is started;
                                // the income branch calls it after ShareChart_in.
                                Chart_excat.SaveImage1(getApplicationContext());
                                ShareChart_ex();
                            } else {
                                Toast.makeText(Chartview.this, "No Chart data to share or view", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    // Same page-based choice as above, without a permission check.
                    if (mPager.getCurrentItem() == 0) {


                        if (Chart_incat.Cl1 != 0 && Chart_incat.No_r1 != 0) {

                            ShareChart_in();
                            Chart_incat.SaveImage1(getApplicationContext());

                        } else {
                            Toast.makeText(Chartview.this, "No Chart data to share or view", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mPager.getCurrentItem() == 1) {

                        if (Chart_excat.Cl != 0 && Chart_excat.No_r != 0) {

                            Chart_excat.SaveImage1(getApplicationContext());
                            ShareChart_ex();
                        } else {
                            Toast.makeText(Chartview.this, "No Chart data to share or view", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


    }

    /**
     * Inflates with a null parent and attachToRoot false, so the view comes back unattached and
     * ready for TabLayout.Tab.setCustomView; being static it needs only the Context passed in.
     */
    private static View createTabView(final Context context, final String tabText) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_customnew, null, false);
        TextView tv = (TextView) view.findViewById(R.id.tabTitleTextnew);
        tv.setText(tabText);

        return view;
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen, so getItem builds a fresh
     * fragment each time it is called.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Any position other than 0 or 1 returns null; getCount keeps the pager from asking
            // for one.
            switch (position) {
                case 0:
                    fragment = new Chart_incat();
                    break;
                case 1:
                    fragment = new Chart_excat();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the number of tabs added in onCreate and the cases handled in getItem.
            return 2;
        }
    }

    /**
     * Shares <external storage>/Pictures/IncomeCharts/In_chart.jpg through a chooser with
     * ACTION_SEND; the file is not checked for existence. mkdirs returns false when the folder
     * already exists, which is fine because the result is not used.
     */
    public void ShareChart_in() {
        File root2 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "IncomeCharts" + File.separator);
        root2.mkdirs();
        final File sdImageMainDirectory2 = new File(root2, "In_chart.jpg");
        String outputFileUri3 = sdImageMainDirectory2.getAbsolutePath();

        uri = Uri.fromFile(sdImageMainDirectory2);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    /**
     * Same steps as ShareChart_in, for Pictures/ExpenseCharts/Ex_chart.jpg.
     */
    public void ShareChart_ex() {
        File root2 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ExpenseCharts" + File.separator);
        root2.mkdirs();
        final File sdImageMainDirectory2 = new File(root2, "Ex_chart.jpg");
        String outputFileUri3 = sdImageMainDirectory2.getAbsolutePath();

        uri = Uri.fromFile(sdImageMainDirectory2);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    /**
     * Sends DCIM/Income_Chart.jpg with ACTION_SEND_MULTIPLE, plus
     * PieChartsExample/incomechartlegend.jpg when that file decodes; the intent is started
     * directly, with no chooser.
     */
    public void ShareChart_inall() {

        //Create or Check the Root Directory.
        File root = new File(Environment.getExternalStorageDirectory() + File.separator + "PieChartsExample" + File.separator);
        root.mkdirs();

        final File sdImageMainDirectory = new File(root, "incomechartlegend.jpg");
        Uri outputFileUri = Uri.fromFile(sdImageMainDirectory);

        File extBaseDir = Environment.getExternalStorageDirectory();

        File file = new File(extBaseDir.getAbsolutePath() + "/DCIM");
        String filePath = file.getAbsolutePath() + "/Income_Chart.jpg";

        Uri uri = Uri.fromFile(new File(filePath));


        // The decoded bitmap only tests whether the legend file exists and is readable.
        Bitmap bmp = BitmapFactory.decodeFile(sdImageMainDirectory.getAbsolutePath());

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        shareIntent.setType("image/*");


        files = new ArrayList<Uri>();
        files.clear();
        // the legend image is only attached when it could be decoded
        if (bmp != null) {

            files.add(uri);
            files.add(outputFileUri);
        } else {
            files.add(uri);
        }

        // The list holds one Uri when the legend is missing and two otherwise.
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(shareIntent);

    }

    /**
     * Stacks DCIM/Expense_Chart.jpg above PieChartsExample/expensechartlegend.jpg and writes the
     * result to PieChartsExample/ExpensePiechart.jpg.
     */
    public void bitmap() {
        //Create or Check the Root Directory.
        File root = new File(Environment.getExternalStorageDirectory() + File.separator + "PieChartsExample" + File.separator);
        root.mkdirs();

        final File sdImageMainDirectory = new File(root, "expensechartlegend.jpg");
        String outputFileUri1 = sdImageMainDirectory.getAbsolutePath();

        File extBaseDir = Environment.getExternalStorageDirectory();
        File file = new File(extBaseDir.getAbsolutePath() + "/DCIM");
        String filePath = file.getAbsolutePath() + "/Expense_Chart.jpg";
        Uri uri = Uri.parse(filePath);
        // Reset first so flg stays 0 whenever either image is missing.
        flg = 0;

        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        // With no chart image nothing is written.
        if (bmp == null) {
            return;
        }
        // Fixed 500x450 size, with filtering off.
        bmp = Bitmap.createScaledBitmap(bmp, 500, 450, false);


        typeCount = Chart_excat.type_ex.size();
        Bitmap bmp1 = BitmapFactory.decodeFile(outputFileUri1);

        if (bmp1 != null) {
            flg = 1;
            // legend height depends on the number of expense types
            if (typeCount < 3) {
                bmp1 = Bitmap.createScaledBitmap(bmp1, 500, 150, false);
            } else if (typeCount < 7) {
                bmp1 = Bitmap.createScaledBitmap(bmp1, 500, 200, false);
            } else {
                bmp1 = Bitmap.createScaledBitmap(bmp1, 500, 600, false);
            }

            int width, height = 0;

            // Either branch takes the width from the chart bitmap (500 after scaling) and adds the
            // heights, e.g. 450 + 200 = 650 for five expense types.
            if (bmp.getWidth() > bmp1.getWidth()) {
                width = bmp.getWidth();
                height = bmp.getHeight() + bmp1.getHeight();
            } else {
                width = bmp.getWidth();
                height = bmp.getHeight() + bmp1.getHeight();
            }

            Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);


            Canvas comboImage = new Canvas(cs);

            comboImage.drawBitmap(bmp, 0f, 0f, null);
            // The legend starts at y = chart height (450), directly below the chart with no
            // overlap.
            comboImage.drawBitmap(bmp1, 0f, bmp.getHeight(), null);


            OutputStream os = null;
            try {
                File root2 = new File(Environment.getExternalStorageDirectory() + File.separator + "PieChartsExample" + File.separator);
                root2.mkdirs();
                final File sdImageMainDirectory2 = new File(root2, "ExpensePiechart.jpg");

                // FileOutputStream replaces any existing file of that name.
                os = new FileOutputStream(sdImageMainDirectory2);
                // The bytes are PNG whatever the file extension; PNG is lossless, so the quality
                // value of 100 is ignored.
                cs.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (FileNotFoundException e) {
                // Only a failure to open the file is caught here; the message goes to standard
                // output.
                System.out.println("Error" + e.getMessage());
            } finally {
                // os is still null here when opening the file failed.
                Utils.closeQuietly(os);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.load_addFromMain(Chartview.this, add);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the pager belongs to this activity, so destroying an older instance
        // does not null the pager of a newer one that has already replaced it.
        if (mPager != null && mPager.getContext() == this) {
            mPager = null;
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 153:
                // An empty result, as when the request is interrupted, leaves the stored value
                // unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sp.putInt(Chartview.this, "permission", 1);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // A false answer leads to value 2, which switches the share dialog to the app
                    // settings route on the next tap.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {

                        // user also checked "never ask again"
                        sp.putInt(Chartview.this, "permission", 2);


                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.


                            equals(permissions[0])) {

                        // Reset to 0 so the next share tap requests the permission again.
                        sp.putInt(Chartview.this, "permission", 0);


                    }
                }
                break;
        }
    }
}
