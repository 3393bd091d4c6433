/*
 * On launch it makes sure the Expense_manage tables and default types exist, arms two alarms,
 * registers with GCM while no registration id is stored, and handles any push that started it. The
 * home list shows rows of the notify table in myDB; tapping one shows its message, marks it read
 * and reloads the list. Each home button opens one screen. onResume refreshes the banner and the
 * list whenever the activity comes forward.
 */
package brinoria.expensemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.text.ParseException;

/**
 * The launcher: creates the Expense_manage tables with a few default types, arms the daily
 * alarms, registers for push, lists the stored pushes and opens every screen from its home layout.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Seeded only into an empty itypes_table, starting at iID 1. Editing this array changes
     * nothing on a device whose table already has rows.
     */
    static final String[] DEFAULT_INCOME_TYPES = {"SALARY", "BUSINESS", "INTEREST", "OTHERS"};
    static final String[] DEFAULT_EXPENSE_TYPES = {"FOOD", "RENT", "TRAVEL", "SHOPPING", "BILLS", "OTHERS"};
    /** The sender id GCMIntentService passes to its base class. */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Parallel to the list rows: list position i opens notify id notifyIds[i]. It starts empty and
     * is replaced on each loadNotifications.
     */
    private int[] notifyIds = new int[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        createTables(this);
        armAlarms(this);
        // An empty registration id means none is stored, so registration is requested only in that
        // case.
        if (GCMRegistrar.getRegistrationId(this).equals("")) {
            GCMRegistrar.register(this, SENDER_ID);
        }
        ((ListView) findViewById(R.id.list_notify)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes notifyIds, which loadNotifications fills in the same order
                // as the adapter's titles.
                openNotification(notifyIds[position]);
            }
        });
        showPushAndUpdate();
        findViewById(R.id.btn_compbud).setOnClickListener(this);
        findViewById(R.id.btn_addincome).setOnClickListener(this);
        findViewById(R.id.btn_addexpense).setOnClickListener(this);
        findViewById(R.id.btn_monthly).setOnClickListener(this);
        findViewById(R.id.btn_income_history).setOnClickListener(this);
        findViewById(R.id.btn_expense_history).setOnClickListener(this);
        findViewById(R.id.btn_charts).setOnClickListener(this);
        findViewById(R.id.btn_reports).setOnClickListener(this);
        findViewById(R.id.btn_currency).setOnClickListener(this);
        findViewById(R.id.btn_types).setOnClickListener(this);
        findViewById(R.id.btn_budgets).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load_addFromMain(this, (LinearLayout) findViewById(R.id.ads));
        // Reloading here makes read marks and new pushes appear whenever the user comes back to
        // this screen.
        loadNotifications();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compbud:
                startActivity(new Intent(this, Compbudgsummaries.class));
                break;
            case R.id.btn_addincome:
                // Income and expense entry open the same activity and differ only in the "data"
                // extra: "a" for income, "b" for expense.
                startActivity(new Intent(this, Mainactivityfrg.class).putExtra("data", "a"));
                break;
            case R.id.btn_addexpense:
                startActivity(new Intent(this, Mainactivityfrg.class).putExtra("data", "b"));
                break;
            case R.id.btn_monthly:
                startActivity(new Intent(this, viewtable_ie.class));
                break;
            case R.id.btn_income_history:
                startActivity(new Intent(this, Income_history.class));
                break;
            case R.id.btn_expense_history:
                startActivity(new Intent(this, Expense_history.class));
                break;
            case R.id.btn_charts:
                startActivity(new Intent(this, Chartview.class));
                break;
            case R.id.btn_reports:
                startActivity(new Intent(this, Reports.class));
                break;
            case R.id.btn_currency:
                startActivity(new Intent(this, Setting.class));
                break;
            case R.id.btn_types:
                startActivity(new Intent(this, add_type.class));
                break;
            case R.id.btn_budgets:
                startActivity(new Intent(this, Budgettitlesadd.class).putExtra("dshow", "ok"));
                break;
        }
    }

    /**
     * No ad network is built in: a non-null container gets one plain banner that says so.
     */
    public static void load_addFromMain(Context context, LinearLayout container) {
        if (container == null) {
            return;
        }
        // Clearing first keeps repeated onResume calls from stacking banners.
        container.removeAllViews();
        TextView banner = new TextView(context);
        banner.setText(R.string.ad_standin);
        banner.setPadding(8, 8, 8, 8);
        container.addView(banner);
    }

    static void armAlarms(Context context) {
        try {
            // Both calls share one try, so if the first throws ParseException, the second is
            // skipped.
            new Dailytest().SetAlarm1(context, Dailytest.armTodayOrTomo1("7", "0"));
            new Dailytest1().SetAlarm1(context, Dailytest1.armTodayOrTomo1("20", "0"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /** The pushes stored in myDB.notify, newest first; none while no push has come. */
    private void loadNotifications() {
        int[] read = new int[0];
        String[] titles = new String[0];
        SQLiteDatabase db = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        try {
            // Rows come newest first by id, and the three arrays are filled in cursor order, so
            // index i of each describes the same row.
            Cursor c = db.rawQuery("select id, title, isshow from notify order by id desc", null);
            notifyIds = new int[c.getCount()];
            read = new int[c.getCount()];
            titles = new String[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                notifyIds[i] = c.getInt(0);
                titles[i] = c.getString(1);
                read[i] = c.getInt(2);
            }
            c.close();
        } catch (SQLiteException e) {
            // A failing query clears the ids, so list clicks have nothing to open.
            notifyIds = new int[0];
        }
        db.close();
        ((ListView) findViewById(R.id.list_notify)).setAdapter(new notify_adapter(this, read, titles));
    }

    private void openNotification(int id) {
        SQLiteDatabase db = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select title, message from notify where id=?", new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            showMessage(c.getString(0), c.getString(1));
        }
        c.close();
        // isshow is set to 1 even when no row matched; the reload that follows passes the new
        // isshow values to the adapter.
        db.execSQL("update notify set isshow=1 where id=?", new Object[]{id});
        db.close();
        loadNotifications();
    }

    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Opened from a push notification, shows its message (a link of type "w" is opened); then the
     * new-version notice that a version push asked for.
     */
    private void showPushAndUpdate() {
        Intent push = getIntent();
        String message = push.getStringExtra("message");
        if (message != null) {
            // A push of type "w" carries a URL in its message, which is opened with ACTION_VIEW
            // instead of being shown in a dialog.
            if ("w".equals(push.getStringExtra("type"))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
            } else {
                showMessage(push.getStringExtra("title"), message);
            }
        }
        SharedPreference prefs = new SharedPreference();
        // The notice appears only while isvupdate is 1 and the pushed version code is above the
        // installed one. For example, gcmvcode 12 against installed 10 shows it, and 10 against 10
        // does not. Clearing the flag afterwards keeps it from showing again until isvupdate is
        // set back to 1.
        if (prefs.getInt(this, "isvupdate") == 1 && prefs.getInt(this, "gcmvcode") > versionCode()) {
            showMessage(getString(R.string.app_name), getString(R.string.new_version));
            prefs.putInt(this, "isvupdate", 0);
        }
    }

    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Integer.MAX_VALUE makes the comparison in showPushAndUpdate false, so an unknown
            // installed version never triggers the notice.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Runs on every launch without duplicating anything: each CREATE uses IF NOT EXISTS, and
     * seeding skips tables that already have rows.
     */
    static void createTables(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS incometable (ID INTEGER PRIMARY KEY AUTOINCREMENT, iID INTEGER, eDate TEXT, Type TEXT, Remarks TEXT, Amount NUMERIC, iday INTEGER, imonth INTEGER, iyear INTEGER, inimage BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS expense_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, eID INTEGER, eDate TEXT, Type TEXT, Amount NUMERIC, paymode TEXT, Remarks TEXT, eday INTEGER, emonth INTEGER, eyear INTEGER, eximage BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS itypes_table (iID INTEGER, Type TEXT, changed TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS etypes_table (eID INTEGER, Type TEXT, changed TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS budgettitle_table (id INTEGER PRIMARY KEY AUTOINCREMENT, budtitle TEXT, sdate TEXT, edate TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS budgettable (id INTEGER PRIMARY KEY AUTOINCREMENT, bid INTEGER, title TEXT, btype TEXT, amount NUMERIC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_in (date_in TEXT, amount_in NUMERIC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_ex (date_ex TEXT, amount_ex NUMERIC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fntable_in (date_fnin TEXT, amount_fnin NUMERIC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fntable_ex (date_fnex TEXT, amount_fnex NUMERIC)");
        seedTypes(db, "itypes_table", "iID", DEFAULT_INCOME_TYPES);
        seedTypes(db, "etypes_table", "eID", DEFAULT_EXPENSE_TYPES);
        db.close();
    }

    private static void seedTypes(SQLiteDatabase db, String table, String idColumn, String[] types) {
        // The table name is concatenated into the SQL, so only the fixed names passed by
        // createTables belong here. count(*) returns exactly one row, so moveToFirst succeeds.
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        boolean empty = c.getInt(0) == 0;
        c.close();
        if (!empty) {
            return;
        }
        for (int i = 0; i < types.length; i++) {
            // Types get ids from 1 in array order, with changed set to '1'. For expenses, FOOD
            // becomes eID 1 and OTHERS eID 6.
            db.execSQL("insert into " + table + " (" + idColumn + ",Type,changed) values (?,?,'1')", new Object[]{i + 1, types[i]});
        }
    }
}
