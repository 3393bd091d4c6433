package brinoria.expensemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The launcher: creates the Expense_manage tables with a few default types and opens every
 * screen from its home layout.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    static final String[] DEFAULT_INCOME_TYPES = {"SALARY", "BUSINESS", "INTEREST", "OTHERS"};
    static final String[] DEFAULT_EXPENSE_TYPES = {"FOOD", "RENT", "TRAVEL", "SHOPPING", "BILLS", "OTHERS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        createTables(this);
        findViewById(R.id.btn_compbud).setOnClickListener(this);
        findViewById(R.id.btn_budgets).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load_addFromMain(this, (LinearLayout) findViewById(R.id.ads));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compbud:
                startActivity(new Intent(this, Compbudgsummaries.class));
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
        container.removeAllViews();
        TextView banner = new TextView(context);
        banner.setText(R.string.ad_standin);
        banner.setPadding(8, 8, 8, 8);
        container.addView(banner);
    }

    static void createTables(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("Expense_manage", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS incometable (ID INTEGER PRIMARY KEY AUTOINCREMENT, iID INTEGER, eDate TEXT, Type TEXT, Amount NUMERIC, Remarks TEXT, iday INTEGER, imonth INTEGER, iyear INTEGER, inimage BLOB)");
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
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        boolean empty = c.getInt(0) == 0;
        c.close();
        if (!empty) {
            return;
        }
        for (int i = 0; i < types.length; i++) {
            db.execSQL("insert into " + table + " (" + idColumn + ",Type,changed) values (?,?,'1')", new Object[]{i + 1, types[i]});
        }
    }
}
