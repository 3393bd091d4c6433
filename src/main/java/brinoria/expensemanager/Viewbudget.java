/*
 * Shows the items of one budget, chosen by the title and t_bid extras of the launching Intent, as
 * a table read from budgettable, and lets the user add, edit and delete items through dialogs.
 * get_values rebuilds the table and also leaves the static cursor c open over the same rows;
 * generatepdf1 and exportcsv read that cursor to build a PDF or a CSV, and CSVToExcelConverter
 * turns the CSV into an .xls sheet in the background before it is shared or viewed. The add and
 * edit dialogs fill their type spinner from etypes_table through retrive and can open a
 * stack-based calculator whose OK key writes its value into the amount field. Most state sits in
 * static fields shared by these methods, so the exports depend on c having been filled by an
 * earlier get_values call.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import brinoria.expensemanager.observablescrol.ObservableScrollView;
import brinoria.expensemanager.observablescrol.ObservableScrollViewCallbacks;
import brinoria.expensemanager.observablescrol.ScrollState;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

public class Viewbudget extends AppCompatActivity implements View.OnClickListener {
    /**
     * Opened in onCreate on the "Expense_manage" database; static so that the static helpers
     * seltotal1, generatepdf1 and exportcsv can query it without an activity instance.
     */
    public static SQLiteDatabase indb;
    FloatingActionButton btn_add;
    ImageView img_backarrow, img_catadd, img_calcul, img_dele, img_menu, update, img_share;
    TextView txt_title, txt_t, txt_td, txt_budtitle, txt_budtitdate;
    Spinner spin_cat;
    /**
     * Set by CSVToExcelConverter.doInBackground to the .xls path in the external storage root;
     * viewxl and sharexl build the same path themselves.
     */
    String outFilePath;
    Button btn_save, btn_clear, btn_delete, delete;
    /**
     * dialog holds the calculator layout, built once in onCreate and shown again by each cal_incom
     * call; dialogedt is created in get_values but get_values does not show it.
     */
    Dialog dialog, dialogedt;
    SharedPreference sp = new SharedPreference();
    LinearLayout lin, lin_main;
    /**
     * Cursor over the current budget's rows ordered by btype. get_values closes the previous one
     * and opens a new one on each call and leaves it open, because generatepdf1, exportcsv and the
     * select-all listener read it later.
     */
    public static Cursor c;
    TableLayout tab, tablelayout1;
    CheckBox checkbox1, checkbox2;
    /**
     * id is overwritten with each row's id while get_values loops, so after the loop it holds the
     * id of the last row. t_bid comes from the launching Intent and, together with title, selects
     * which budgettable rows belong to this screen.
     */
    public static int id, t_bid, Cl, No_r;
    public static int ch;
    /**
     * dateone and datetwo only feed the on-screen and PDF titles; Total holds the formatted sum
     * written by seltotal1 and is read by the footer row and the PDF total.
     */
    public static String dateone, datetwo, title, Total;
    TextView title_info;
    /**
     * Holds the label of the spinner entry last selected in the add or edit dialog; the edit
     * dialog first sets it from the stored row's btype.
     */
    String selectedType;
    String calc;
    ArrayAdapter<String> adapter;
    /**
     * Set to 1 by a row checkbox just before it unticks the select-all box, so the select-all
     * listener skips unticking every other row once and then puts the flag back to 0.
     */
    public static int suppressCheck = 0;
    /**
     * Spinner labels rebuilt by retrive: a "Choose Type" placeholder first, then every
     * etypes_table Type whose changed flag is '1'.
     */
    ArrayList<String> types = new ArrayList<String>();
    /**
     * Database ids of the rows whose checkboxes are ticked; the bulk delete removes each of them
     * from budgettable and then clears the list.
     */
    ArrayList<Integer> c_id = new ArrayList<Integer>();
    /**
     * Starts at 0 and becomes the cursor's last eID plus one whenever etypes_table has rows; it
     * keeps its value between addextype calls.
     */
    int nextEtypeId;
    EditText edtx_amount;
    Dialog d1;
    Button btn_ok;
    CardView card_view1;
    ObservableScrollView sv;
    LinearLayout add;
    /**
     * myDir and file are the folder and file of the PDF written by generatepdf1; viewPdf and
     * sharepdf read file, so a PDF must be generated before either runs.
     */
    public static File myDir;
    public static int pdfi1;
    String amountText;
    public static FileOutputStream fileOut;
    public static File file;
    /**
     * The CSV written by exportcsv; CSVToExcelConverter deletes it once the .xls sheet has been
     * written.
     */
    public static File saveFile1;
    /**
     * Suffix appended to every Amount heading (table, PDF and CSV): two spaces when no "ctype"
     * preference is stored, otherwise the stored value in brackets, so a stored "EUR" gives "
     * (EUR)".
     */
    public static String curtype;
    /**
     * Same text as the on-screen title; generatepdf1 prints it under the report headings only when
     * it is non-null.
     */
    public static String pdftitle;
    public static DecimalFormat format;
    SharedPreferences sp1;
    SharedPreferences.Editor editor;
    TextView userInputText;
    TextView mStackText;
    TextView memoryStatText;
    GridView mKeypadGrid;
    KeypadAdapter mKeypadAdapter;
    /**
     * mInputStack holds the text shown in mStackText, with negative operands in brackets;
     * mOperationStack holds the raw operands and operators that evaluateResult reads by position.
     */
    Stack<String> mInputStack;
    Stack<String> mOperationStack;
    String mDecimalSeperator;
    /**
     * resetInput is true right after an operator key, so the next digit starts a new operand and a
     * second operator key replaces the pending one; hasFinalResult is true after the calculate
     * key, so the next digit or decimal key starts over.
     */
    boolean resetInput = false;
    boolean hasFinalResult = false;
    double memoryValue = Double.NaN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewbudget);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // No grouping separators and at most two fraction digits, with no forced fraction:
        // 1234.567 formats as "1234.57" and 50.0 as "50". Every amount and total on screen, in the
        // PDF and in the CSV goes through this format.
        format = new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);
        // The "MyPref" preferences supply the "ctype" value turned into curtype below and again in
        // onResume.
        sp1 = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();

        // The extras are optional; without them title, dateone, datetwo and t_bid keep whatever
        // static values an earlier instance of this screen left.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {

            title = bun.getString("title");
            dateone = bun.getString("dateone");
            datetwo = bun.getString("datetwo");
            t_bid = bun.getInt("t_bid");
        }
        indb = openOrCreateDatabase("Expense_manage", MODE_PRIVATE, null);
        // The calculator dialog is built here, before any add or edit dialog exists, because the
        // amount-field listeners write the starting value into userInputText before cal_incom
        // shows it.
        dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        dialog.setContentView(R.layout.main);
        userInputText = (TextView) dialog.findViewById(R.id.txtInput);
        initilize();
        // The title shows the budget name and both dates, so title "Trip" with dateone "D1" and
        // datetwo "D2" reads "Trip ( D1 To D2 )"; pdftitle keeps the same text for the PDF
        // heading.
        txt_title.setText(title + " ( " + dateone + " To " + datetwo + " )");
        pdftitle = title + " ( " + dateone + " To " + datetwo + " )";
        indb = openOrCreateDatabase("Expense_manage", MODE_PRIVATE, null);
        // Only the row count matters here: with rows the table is built by get_values, otherwise
        // the empty-state card is shown in its place.
        Cursor c = indb.rawQuery("select * from budgettable where title=? and bid=?",
                new String[]{String.valueOf(title), String.valueOf(t_bid)});
        if (c.getCount() != 0) {
            // curtype has to be set before get_values runs, because the Amount heading text is
            // built from it; an empty preference gives the two-space suffix.
            curtype = sp1.getString("ctype", "");
            if (curtype.equals("")) {
                curtype = "  ";
            } else if (curtype.equals(null)) {
                curtype = "  ";
            } else {
                sp1.getString("ctype", "");
                curtype = " (" + curtype + ")";
            }
            lin_main.setVisibility(View.VISIBLE);
            card_view1.setVisibility(View.GONE);
            get_values(title, t_bid);
        } else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        // This local cursor only served the count check; the table is drawn from the static cursor
        // c that get_values opens.
        c.close();

        // Reacts only when a touch gesture ends: the add button slides out when the scroll state
        // is UP and slides back in on DOWN or STOP.
        sv.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                if (scrollState == ScrollState.UP) {
                    slideOutFab(btn_add);
                } else if (scrollState == ScrollState.DOWN) {
                    slideInFab(btn_add);
                } else if (scrollState == ScrollState.STOP) {
                    slideInFab(btn_add);
                }
            }
        });

        // On API 23 and above the export menu opens only once WRITE_EXTERNAL_STORAGE is granted,
        // because the PDF, CSV and .xls are written to external storage; on older versions the
        // permission is granted at install and the menu opens straight away.
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The dialog's wording and its OK action depend on the "permission" value:
                        // 2, set in onRequestPermissionsResult after a denial with no rationale to
                        // show, sends the user to this app's settings screen; any other value asks
                        // for the permission again.
                        final Dialog dialog = new Dialog(Viewbudget.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.permission_dialog_layout);
                        TextView txt = (TextView) dialog.findViewById(R.id.txt);
                        if (sp.getInt(Viewbudget.this, "permission") == 2) {
                            txt.setText("To access Share, Please enable the following permissions in App settings");
                        } else {
                            txt.setText("To access Share, Please grant the following permissions");
                        }

                        TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sp.getInt(Viewbudget.this, "permission") == 2) {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                } else {
                                    // The answer arrives in onRequestPermissionsResult under
                                    // request code 153, which records it for the next press of the
                                    // share icon.
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // The budget is checked for rows before the menu is offered, so an empty
                        // budget gets a toast instead of exporting an empty file.
                        Cursor c = indb.rawQuery("select * from budgettable where title=? and bid=?",
                                new String[]{String.valueOf(title), String.valueOf(t_bid)});
                        boolean hasRows = c.getCount() != 0;
                        c.close();
                        if (hasRows) {
                            IconizedMenu popup1 = new IconizedMenu(Viewbudget.this, v);
                            Menu menu = popup1.getMenu();
                            getMenuInflater().inflate(R.menu.shreview_menu, menu);
                            popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        // Both PDF entries write the file first from the rows in
                                        // c, so the PDF that is shared or viewed matches the table
                                        // last built by get_values.
                                        case R.id.up_share:
                                            generatepdf1(getApplicationContext());
                                            sharepdf();
                                            break;
                                        case R.id.up_view:
                                            generatepdf1(getApplicationContext());
                                            viewPdf();
                                            break;
                                        case R.id.xl_share:
                                            // exportcsv writes the CSV that CSVToExcelConverter
                                            // reads. The converter writes the .xls file in the
                                            // background and then deletes the CSV. Once written, it
                                            // shares or views the file.
                                            exportcsv(getApplicationContext());
                                            CSVToExcelConverter task = new CSVToExcelConverter();
                                            // The string passed to execute picks what
                                            // onPostExecute does once the sheet exists: "share"
                                            // shares it, any other value views it.
                                            task.execute("share");
                                            break;
                                        case R.id.xl_view:
                                            exportcsv(getApplicationContext());
                                            CSVToExcelConverter task1 = new CSVToExcelConverter();
                                            task1.execute("view");
                                            break;
                                    }
                                    // Returning false leaves the click unconsumed by this
                                    // listener.
                                    return false;
                                }
                            });
                            popup1.show();
                        } else {
                            Toast.makeText(Viewbudget.this, "No records to share or view", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Same row check and menu as the granted branch above, used on versions below
                    // API 23 where no runtime permission prompt exists.
                    Cursor c = indb.rawQuery("select * from budgettable where title=? and bid=?",
                            new String[]{String.valueOf(title), String.valueOf(t_bid)});
                    boolean hasRows = c.getCount() != 0;
                    c.close();
                    if (hasRows) {
                        IconizedMenu popup1 = new IconizedMenu(Viewbudget.this, v);
                        Menu menu = popup1.getMenu();
                        getMenuInflater().inflate(R.menu.shreview_menu, menu);
                        popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.up_share:
                                        generatepdf1(getApplicationContext());
                                        sharepdf();
                                        break;
                                    case R.id.up_view:
                                        generatepdf1(getApplicationContext());
                                        viewPdf();
                                        break;
                                    case R.id.xl_share:
                                        exportcsv(getApplicationContext());
                                        CSVToExcelConverter task = new CSVToExcelConverter();
                                        task.execute("share");
                                        break;
                                    case R.id.xl_view:
                                        exportcsv(getApplicationContext());
                                        CSVToExcelConverter task1 = new CSVToExcelConverter();
                                        task1.execute("view");
                                        break;
                                }
                                return false;
                            }
                        });
                        popup1.show();
                    } else {
                        Toast.makeText(Viewbudget.this, "No records to share or view", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Binds the activity's views to their fields and routes the add button, back arrow and menu
     * icon to onClick; it has to run before anything in onCreate touches those fields.
     */
    public void initilize() {
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
        img_backarrow = (ImageView) findViewById(R.id.img_backarrow);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_t = (TextView) findViewById(R.id.txt_t);
        lin = (LinearLayout) findViewById(R.id.lin);
        lin_main = (LinearLayout) findViewById(R.id.lin_main);
        tab = (TableLayout) findViewById(R.id.tab);
        tablelayout1 = (TableLayout) findViewById(R.id.table_layout1);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        add = (LinearLayout) findViewById(R.id.ads);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        card_view1 = (CardView) findViewById(R.id.card_view1);
        sv = (ObservableScrollView) findViewById(R.id.sv);
        img_share = (ImageView) findViewById(R.id.img_share);
        btn_add.setOnClickListener(this);
        img_backarrow.setOnClickListener(this);
        img_menu.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so a currency choice made on another screen reaches later
        // headings and exports; the table is not rebuilt here, so headings already drawn keep
        // their old suffix until get_values runs again.
        curtype = sp1.getString("ctype", "");
        if (curtype.equals("")) {
            curtype = "  ";
        } else if (curtype.equals(null)) {
            curtype = "  ";
        } else {
            sp1.getString("ctype", "");
            curtype = " (" + curtype + ")";
        }
        // Hands the layout bound to R.id.ads to MainActivity.load_addFromMain on each resume.
        MainActivity.load_addFromMain(Viewbudget.this, add);
    }

    @Override
    public void onClick(View v) {
        int clkid = v.getId();
        switch (clkid) {
            // The back arrow starts Budgettitlesadd and finishes this screen, rather than only
            // finishing it.
            case R.id.img_backarrow:
                Intent i = new Intent(this, Budgettitlesadd.class);
                startActivity(i);
                finish();
                break;
            case R.id.img_menu:
                imgmenu(v);
                break;
            case R.id.btn_add:
                addtcatdatadia();
                break;
        }
    }

    /**
     * The hardware back key does the same as the back arrow; the event is still passed to the
     * superclass afterwards.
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
     * Builds the overflow popup from budmenu; view_sumarry replaces this screen with Summary,
     * while create_bud only finishes this screen and returns to whatever lies beneath it.
     */
    public void imgmenu(View v) {
        IconizedMenu popup = new IconizedMenu(this, v);
        Menu menu = popup.getMenu();
        getMenuInflater().inflate(R.menu.budmenu, menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.view_sumarry:
                        Intent i = new Intent(Viewbudget.this, Summary.class);
                        startActivity(i);
                        finish();
                        break;
                    case R.id.create_bud:
                        finish();
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Rebuilds the whole item table: a header row in tablelayout1, one row per budgettable item in
     * tab, and a footer row with the total. Headers, items and footer sit in two separate
     * TableLayouts, so each column is given the widest measured width among its header, items and
     * footer label to keep them lined up. Each row wires its own checkbox, edit and delete
     * listeners, and every delete or edit path ends by calling this method again; the rows are
     * chosen by the static title and t_bid.
     */
    public void get_values(String title1, int id1) {
        // Both tables are emptied first, so repeated calls after an add, edit or delete do not
        // pile duplicate rows onto the old ones.
        tablelayout1.removeAllViews();
        tab.removeAllViews();
        // b_* keep the widest item cell seen so far per column, a_* the current item's widths, t_*
        // the header widths, and tot_33/tot_44 the widths of the total label and total value.
        int b_id = 0, a_id, t_id, b_ty = 0, a_ty, t_ty, b_amt = 0, a_amt, t_amt, tot_33, tot_44;
        dialogedt = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialogedt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TableRow trow = new TableRow(this);
        TableRow trow1 = new TableRow(this);
        checkbox1 = new CheckBox(this);
        TextView txid_t = new TextView(this);
        TextView txt1_t = new TextView(this);
        TextView txt2_t = new TextView(this);
        TextView txt3_t = new TextView(this);
        TextView txt4_t = new TextView(this);
        TextView txt11 = new TextView(this);
        TextView txt22 = new TextView(this);
        TextView txt33 = new TextView(this);
        TextView txt44 = new TextView(this);

        checkbox1.setPadding(5, 5, 5, 5);
        txid_t.setPadding(5, 5, 5, 5);
        txt1_t.setPadding(10, 10, 10, 10);
        txt2_t.setPadding(10, 10, 10, 10);
        txt3_t.setPadding(10, 10, 10, 10);
        txt4_t.setPadding(10, 10, 10, 10);

        txt11.setPadding(10, 10, 10, 10);
        txt22.setPadding(10, 10, 10, 10);
        txt33.setPadding(10, 10, 10, 10);
        txt44.setPadding(10, 10, 10, 10);
        txt44.setGravity(Gravity.RIGHT);

        // Refreshes Total before the footer text below is set from it.
        seltotal1();

        txid_t.setText("No.");
        txt1_t.setText("Type");
        txt2_t.setText("Amount"+curtype);
        txt3_t.setText("Edit");
        txt4_t.setText("Delete");
        txt11.setText(" ");
        txt22.setText(" ");
        txt33.setText("Total Amount :");
        txt44.setText("" + Total);

        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt1_t.setTextColor(Color.parseColor("#116212"));
        txt2_t.setTextColor(Color.parseColor("#F204C6"));
        txt3_t.setTextColor(Color.parseColor("#c91b42"));
        txt4_t.setTextColor(Color.parseColor("#300406"));
        txt33.setTextColor(Color.parseColor("#136ae4"));
        txt44.setTextColor(Color.parseColor("#116212"));

        txid_t.setTypeface(null, Typeface.BOLD);
        txt1_t.setTypeface(null, Typeface.BOLD);
        txt2_t.setTypeface(null, Typeface.BOLD);
        txt3_t.setTypeface(null, Typeface.BOLD);
        txt4_t.setTypeface(null, Typeface.BOLD);
        txt44.setTypeface(null, Typeface.BOLD);
        txt44.setTextSize(20);

        trow.addView(checkbox1);
        trow.addView(txid_t);
        trow.addView(txt1_t);
        trow.addView(txt2_t);
        trow.addView(txt3_t);
        trow.addView(txt4_t);
        trow.setBackgroundResource(R.drawable.tab_line);
        trow1.addView(txt11);
        trow1.addView(txt22);
        trow1.addView(txt33);
        trow1.addView(txt44);

        tablelayout1.addView(trow);

        // measure(0, 0) passes unspecified specs, so getMeasuredWidth returns each label's natural
        // width before any layout pass has run.
        txt33.measure(0, 0);
        txt44.measure(0, 0);
        tot_33 = txt33.getMeasuredWidth();
        tot_44 = txt44.getMeasuredWidth();

        // The previous cursor is closed before c is reassigned; the new one stays open after this
        // method because the export code and the select-all listener read it.
        if (c != null) {
            c.close();
        }
        c = indb.rawQuery("select * from budgettable where title=? and bid=? order by btype asc",
                new String[]{String.valueOf(title), String.valueOf(t_bid)});

        // With no rows, no header widths are adjusted and the empty-state card replaces the table
        // at the end of this method.
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                TableRow trow2 = new TableRow(this);
                checkbox2 = new CheckBox(this);
                TextView txid = new TextView(this);
                TextView txt1 = new TextView(this);
                TextView txt2 = new TextView(this);
                update = new ImageView(this);
                img_dele = new ImageView(this);

                // Alternating row shades: positions 0, 2, 4 get the first colour and 1, 3, 5 the
                // second; generatepdf1 uses the same pair for its rows.
                if (i % 2 == 0) {
                    trow2.setBackgroundColor(Color.parseColor("#AAF4F7"));
                } else {
                    trow2.setBackgroundColor(Color.parseColor("#D7D8F4"));
                }

                checkbox2.setPadding(5, 5, 5, 5);
                txid.setPadding(5, 5, 5, 5);
                txt1.setPadding(10, 10, 10, 10);
                txt2.setPadding(10, 10, 10, 10);
                update.setPadding(10, 10, 10, 10);
                img_dele.setPadding(10, 10, 10, 10);
                txt2.setGravity(Gravity.RIGHT);

                id = c.getInt(c.getColumnIndex("id"));
                // The row position doubles as the checkbox view id so the "select all" box can find it
                checkbox2.setId(i);
                // The database id is put on the checkbox tag and on the row, edit and delete tags,
                // so the listeners below can tell which record they act on.
                checkbox2.setTag(id);
                trow2.setTag("" + id);
                update.setTag("" + id);
                img_dele.setTag("" + id);

                // The first column shows the position in the sorted list plus one, not the
                // database id, so numbering stays 1, 2, 3 after deletions.
                txid.setText("" + (i + 1));

                txt1.setText(c.getString(c.getColumnIndex("btype")));
                // The stored amount is read as a double and formatted, so 12.5 shows as "12.5" and
                // 100.0 as "100".
                String amt = format.format(c.getDouble(c.getColumnIndex("amount")));
                txt2.setText("" + amt);

                update.setBackgroundResource(R.drawable.ic_action_editpeni);
                update.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img_dele.setBackgroundResource(R.drawable.ic_action_delii);
                img_dele.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Icon sizes depend on the screen's diagonal in inches and its smallest width in
                // dp. Example: 1080x1920 px at density 3.0 and 440 dpi gives 360x640 dp and a
                // diagonal of about 5.0 in; 360 is not above 360, so the small icons are used even
                // though the diagonal passes 4.7.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;

                float scaleFactor = metrics.density;

                float widthDp = widthPixels / scaleFactor;
                float heightDp = heightPixels / scaleFactor;

                float widthDpi = metrics.xdpi;
                float heightDpi = metrics.ydpi;

                float widthInches = widthPixels / widthDpi;
                float heightInches = heightPixels / heightDpi;

                double diagonalInches = Math.sqrt((widthInches * widthInches)
                        + (heightInches * heightInches));

                float smallestWidth = Math.min(widthDp, heightDp);

                // Large icons (80x110 px with margins 20 and 60) only when the diagonal is at
                // least 4.7 in and the smallest width exceeds 360 dp; both inner branches set
                // 50x60 px with margins 5 and 25.
                if (!(diagonalInches >= 4.7 && smallestWidth > 360)) {
                    if (!(diagonalInches >= 9.1 && smallestWidth > 359)) {
                        TableRow.LayoutParams params;
                        params = new TableRow.LayoutParams(50, 60);
                        params.setMargins(5, 0, 0, 0);
                        update.setLayoutParams(params);

                        params = new TableRow.LayoutParams(50, 60);
                        params.setMargins(25, 0, 0, 0);
                        img_dele.setLayoutParams(params);
                    } else {
                        TableRow.LayoutParams params;
                        params = new TableRow.LayoutParams(50, 60);
                        params.setMargins(5, 0, 0, 0);
                        update.setLayoutParams(params);

                        params = new TableRow.LayoutParams(50, 60);
                        params.setMargins(25, 0, 0, 0);
                        img_dele.setLayoutParams(params);
                    }
                } else {
                    TableRow.LayoutParams params;
                    params = new TableRow.LayoutParams(80, 110);
                    params.setMargins(20, 0, 0, 0);
                    update.setLayoutParams(params);

                    params = new TableRow.LayoutParams(80, 110);
                    params.setMargins(60, 0, 0, 0);
                    img_dele.setLayoutParams(params);
                }
                txid.setTextColor(Color.parseColor("#FF0000"));
                txt1.setTextColor(Color.parseColor("#116212"));
                txt2.setTextColor(Color.parseColor("#F204C6"));

                txid.measure(0, 0);
                txt1.measure(0, 0);
                txt2.measure(0, 0);
                a_id = txid.getMeasuredWidth();
                a_ty = txt1.getMeasuredWidth();
                a_amt = txt2.getMeasuredWidth();
                // Running maxima: after row i, b_id, b_ty and b_amt hold the widest number, type
                // and amount text seen in rows 0 to i, so each row is sized with the maxima known
                // when it is drawn.
                if (a_id > b_id)
                    b_id = a_id;
                if (a_ty > b_ty)
                    b_ty = a_ty;
                if (a_amt > b_amt)
                    b_amt = a_amt;

                // The header labels are measured on every pass; their text does not change inside
                // the loop, so the results are the same each time.
                txid_t.measure(0, 0);
                txt1_t.measure(0, 0);
                txt2_t.measure(0, 0);
                t_id = txid_t.getMeasuredWidth();
                t_ty = txt1_t.getMeasuredWidth();
                t_amt = txt2_t.getMeasuredWidth();

                // The number column takes the larger of the item maximum and the header width;
                // when they are equal the header width is used.
                if (b_id > t_id)
                    txid.setWidth(b_id);
                else
                    txid.setWidth(t_id);
                // The type column takes the largest of item maximum, header and "Total Amount :"
                // label: with item 120, header 80 and label 150, the third test wins and the width
                // is 150. When the two largest values are equal none of the three tests passes and
                // no width is set.
                if (b_ty > t_ty && b_ty > tot_33)
                    txt1.setWidth(b_ty);
                else if (t_ty > b_ty && t_ty > tot_33)
                    txt1.setWidth(t_ty);
                else if (tot_33 > b_ty && tot_33 > t_ty)
                    txt1.setWidth(tot_33);
                // The amount column follows the same rule, comparing the item maximum with the
                // Amount heading and the total value; a tie for largest again leaves the width
                // unset.
                if (b_amt > t_amt && b_amt > tot_44)
                    txt2.setWidth(b_amt);
                else if (t_amt > b_amt && t_amt > tot_44)
                    txt2.setWidth(t_amt);
                else if (tot_44 > b_amt && tot_44 > t_amt)
                    txt2.setWidth(tot_44);

                trow2.addView(checkbox2);
                trow2.addView(txid);
                trow2.addView(txt1);
                trow2.addView(txt2);
                trow2.addView(update);
                trow2.addView(img_dele);
                tab.addView(trow2);

                // The select-all listener is installed again on every pass of the loop; each pass
                // installs an equivalent listener and the last one remains.
                checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Ticks the rows by looking up view ids 0 to count-1, which works
                            // because setId(i) gave each row checkbox its position. Each newly
                            // ticked box fires its own listener and adds its id to c_id; boxes
                            // already ticked fire nothing, so c_id gets no duplicates.
                            Cursor c = indb.rawQuery("select * from budgettable where title=? and bid=? order by btype asc",
                                    new String[]{String.valueOf(title), String.valueOf(t_bid)});
                            for (int i = 0; i < c.getCount(); i++) {
                                c.moveToPosition(i);
                                checkbox2 = (CheckBox) findViewById(i);
                                checkbox2.setChecked(true);
                                btn_delete.setVisibility(View.VISIBLE);
                            }
                            c.close();
                        } else {
                            // When the user clears select-all directly (suppressCheck 0) every row
                            // is unticked, and each row listener removes its id. When a row
                            // listener cleared it (suppressCheck 1), the other rows stay ticked
                            // and the flag goes back to 0.
                            if (suppressCheck == 0) {
                                for (int i = 0; i < c.getCount(); i++) {
                                    c.moveToPosition(i);
                                    checkbox2 = (CheckBox) findViewById(i);
                                    checkbox2.setChecked(false);
                                    btn_delete.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                suppressCheck = 0;
                            }
                        }
                    }
                });

                checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonDrawableView, boolean isChecked) {
                        if (isChecked) {
                            // The tag holds the Integer id set in the loop; going through toString
                            // and parseInt yields the same number.
                            int ids = Integer.parseInt(buttonDrawableView.getTag().toString());
                            c_id.add(ids);
                            btn_delete.setVisibility(View.VISIBLE);
                        } else {
                            // Unchecking one row also clears "select all" without unchecking the rest
                            if (checkbox1.isChecked()) {
                                // Unticking one row while select-all is ticked sets the flag
                                // first, because setChecked(false) runs the select-all listener
                                // immediately and that listener reads the flag.
                                suppressCheck = 1;
                                checkbox1.setChecked(false);
                            } else {
                                suppressCheck = 0;
                            }
                            int ids = Integer.parseInt(buttonDrawableView.getTag().toString());
                            // c_id.indexOf returns a position, so remove(int) drops the first
                            // entry holding that id.
                            c_id.remove(c_id.indexOf(ids));
                            // The delete button stays visible while at least one ticked id remains
                            // and hides when the last one is unticked.
                            if ((c_id.size() >= 1)) {
                                btn_delete.setVisibility(View.VISIBLE);
                            } else {
                                btn_delete.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

                // The bulk delete listener is also set again on every pass; each copy deletes
                // whatever ids c_id holds when it runs.
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Viewbudget.this);
                        builder1.setMessage("Are you sure want to delete this...?");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // Deletes each ticked record by id, then empties c_id and
                                        // rebuilds; the new checkboxes start unticked, which
                                        // matches the empty list.
                                        for (int i = 0; i < c_id.size(); i++) {
                                            indb.execSQL("delete from budgettable where id='" + c_id.get(i) + "'");
                                        }
                                        c_id.clear();
                                        dialog.dismiss();
                                        btn_delete.setVisibility(View.GONE);
                                        seltotal1();
                                        get_values(title, t_bid);
                                    }
                                });

                        builder1.setNegativeButton(
                                "No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        builder1.create();
                        builder1.show();
                    }
                });
                img_dele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Viewbudget.this);
                        builder1.setMessage("Are you sure want to delete this...?");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // The clicked icon's tag is its row's database id, so
                                        // exactly that record is deleted before the total and
                                        // table are rebuilt.
                                        indb.execSQL("delete from budgettable where id='" + v.getTag().toString() + "'");
                                        dialog.dismiss();
                                        seltotal1();
                                        get_values(title, t_bid);
                                    }
                                });

                        builder1.setNegativeButton(
                                "No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        builder1.create();
                        builder1.show();
                    }
                });
                // The edit icon passes its row's id as text to the edit dialog, which loads and
                // saves that record.
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String expenseId = "" + v.getTag().toString();
                        updatecatdatadia(expenseId);
                    }
                });
            }
            // The footer goes into tab after all item rows, so it always sits last.
            tab.addView(trow1);
            // The header and footer are measured again after every row has been added, so they use
            // the final maxima and stay aligned with the widest item in each column.
            txid_t.measure(0, 0);
            txt1_t.measure(0, 0);
            txt2_t.measure(0, 0);
            t_id = txid_t.getMeasuredWidth();
            t_ty = txt1_t.getMeasuredWidth();
            t_amt = txt2_t.getMeasuredWidth();

            txt11.measure(0, 0);
            txt22.measure(0, 0);
            txt33.measure(0, 0);
            txt44.measure(0, 0);

            txt11.getMeasuredWidth();
            txt22.getMeasuredWidth();
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();

            // The footer's four cells sit under the checkbox, number, type and amount columns, so
            // txt22 takes the number width, txt33 the type width and txt44 the amount width, the
            // same values given to the matching headers.
            if (b_id > t_id) {
                txid_t.setWidth(b_id);
                txt22.setWidth(b_id);
            } else {
                txid_t.setWidth(t_id);
                txt22.setWidth(t_id);
            }
            if (b_ty > t_ty && b_ty > tot_33) {
                txt1_t.setWidth(b_ty);
                txt33.setWidth(b_ty);
            } else if (t_ty > b_ty && t_ty > tot_33) {
                txt1_t.setWidth(t_ty);
                txt33.setWidth(t_ty);
            } else if (tot_33 > b_ty && tot_33 > t_ty) {
                txt1_t.setWidth(tot_33);
                txt33.setWidth(tot_33);
            }
            if (b_amt > t_amt && b_amt > tot_44) {
                txt2_t.setWidth(b_amt);
                txt44.setWidth(b_amt);
            } else if (t_amt > b_amt && t_amt > tot_44) {
                txt2_t.setWidth(t_amt);
                txt44.setWidth(t_amt);
            } else if (tot_44 > b_amt && tot_44 > t_amt) {
                txt2_t.setWidth(tot_44);
                txt44.setWidth(tot_44);
            }
        } else {
            // No rows, for instance after the last item is deleted, swaps the table for the
            // empty-state card.
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums amount over the current budget's rows and stores the formatted result in Total; amounts
     * 100 and 25.5 give "125.5". It is static because generatepdf1 calls it too.
     */
    public static void seltotal1() {
        Cursor c5 = indb.rawQuery("select sum(amount) from budgettable where title=? and bid=?",
                new String[]{String.valueOf(title), String.valueOf(t_bid)});
        // sum() without GROUP BY yields one row even when no row matches, so the count test nearly
        // always takes the first branch.
        if (c5.getCount() != 0) {
            c5.moveToFirst();
            String total = format.format(c5.getDouble(0));
            Total = total;
        } else
            Total = "0";
        c5.close();

    }

    /**
     * Opens the shared add/edit layout filled from the record with id expenseId and, after a Yes
     * in the confirmation, writes the chosen type and amount back to that record. The dialog's
     * views are stored in the activity's fields, so the calculator OK key and retrive act on
     * whichever add or edit dialog was opened last.
     */
    public void updatecatdatadia(final String expenseId) {
        final Dialog editcatdata_dia = new Dialog(Viewbudget.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        editcatdata_dia.setContentView(R.layout.addcatdata);

        txt_td = (TextView) editcatdata_dia.findViewById(R.id.txt_td);
        spin_cat = (Spinner) editcatdata_dia.findViewById(R.id.spin_cat);
        img_catadd = (ImageView) editcatdata_dia.findViewById(R.id.img_catadd);
        img_calcul = (ImageView) editcatdata_dia.findViewById(R.id.img_calcul);
        edtx_amount = (EditText) editcatdata_dia.findViewById(R.id.edtx_amount);
        btn_save = (Button) editcatdata_dia.findViewById(R.id.btn_save);
        btn_clear = (Button) editcatdata_dia.findViewById(R.id.btn_clear);

        // retrive needs spin_cat to be set first, since it puts its new adapter on that spinner.
        retrive();

        // The budget title is shown for reference only; editing does not change the record's title
        // or bid.
        txt_td.setText("Budget Title : " + title);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_cat.setSelection(0);
                edtx_amount.setText("");
            }
        });

        // The calculator starts from the amount already typed, or "0" when the field is empty, so
        // calculations continue from the current value.
        img_calcul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtx_amount.getText().toString().equals("")) {
                    userInputText.setText("0");
                } else {
                    userInputText.setText(edtx_amount.getText().toString());
                }
                cal_incom();
            }
        });

        edtx_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtx_amount.getText().toString().equals("")) {
                    userInputText.setText("0");
                } else {
                    userInputText.setText(edtx_amount.getText().toString());
                }
                cal_incom();
            }
        });

        // addextype only shows its dialog and returns, so this retrive runs before the user
        // confirms; the new type reaches the spinner through the retrive inside addextype's OK
        // handler.
        img_catadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addextype();
                retrive();
            }
        });

        // Records the chosen label and recolours the closed spinner's text; getChildAt(0) is the
        // view that shows the current selection.
        spin_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = parent.getItemAtPosition(position).toString();
                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When no record has this id, the save button gets no listener here and the dialog opens
        // with the placeholder type and an empty amount.
        Cursor c = indb.rawQuery("select * from budgettable where id='" + expenseId + "'", null);

        if (c.getCount() != 0) {

            c.moveToFirst();
            selectedType = c.getString(c.getColumnIndex("btype"));

            // retrive is called again to build a fresh adapter before the position lookup;
            // getPosition returns -1 for a type that no longer carries changed='1' in
            // etypes_table.
            retrive();

            spin_cat.setSelection(adapter.getPosition(selectedType));
            // The amount is loaded as its stored text rather than through format.
            edtx_amount.setText(c.getString(c.getColumnIndex("amount")));

            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks run in this order: placeholder type, empty amount, then an amount
                    // that equals "0" after trimming; "0.0" or "00" pass the zero check.
                    if (spin_cat.getSelectedItemPosition() == 0)
                        Toast.makeText(Viewbudget.this, "Please choose the Type of expense", Toast.LENGTH_SHORT).show();
                    else if (edtx_amount.getText().toString().length() == 0)
                        Toast.makeText(Viewbudget.this, "Please enter the Amount", Toast.LENGTH_SHORT).show();
                    else if (edtx_amount.getText().toString().trim().equals("0"))
                        Toast.makeText(Viewbudget.this, "Amount cannot be zero..!", Toast.LENGTH_SHORT).show();
                    else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Viewbudget.this);
                        builder1.setMessage("Are you sure want to save the edited details...?");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            int id) {
                                        ContentValues values = new ContentValues();
                                        // btype is written only when the selection is not the
                                        // placeholder entry; position 0 is already refused by the
                                        // checks above.
                                        if (selectedType != spin_cat.getItemAtPosition(0))
                                            values.put("btype", selectedType);
                                        values.put("amount", edtx_amount.getText().toString());
                                        System.out.println("data_update == " + values);
                                        // The amount is saved as the text typed, and the where
                                        // clause matches only the record being edited.
                                        indb.update("budgettable", values, "id='" + expenseId + "'", null);

                                        Toast.makeText(Viewbudget.this, "Edited successfully", Toast.LENGTH_SHORT).show();

                                        // The fields are reset and the dialog closed before the
                                        // table is shown again and rebuilt, so the edited row
                                        // appears in its new btype order.
                                        spin_cat.setSelection(0);
                                        edtx_amount.setText("");
                                        editcatdata_dia.dismiss();
                                        lin_main.setVisibility(View.VISIBLE);
                                        card_view1.setVisibility(View.GONE);
                                        get_values(title, t_bid);
                                    }
                                });

                        builder1.setNegativeButton(
                                "No",
                                new DialogInterface.OnClickListener() {
                                    // No closes both the confirmation and the edit dialog, so the
                                    // changes are dropped.
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        editcatdata_dia.dismiss();
                                    }
                                });

                        builder1.create();
                        builder1.show();
                    }
                }
            });
        }

        c.close();
        editcatdata_dia.show();
    }

    /**
     * Builds a full-screen translucent notice whose OK button closes it; this method only prepares
     * d1 and does not show it.
     */
    public void dialog1() {
        d1 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d1.setContentView(R.layout.entry_alert);
        title_info = (TextView) d1.findViewById(R.id.title);
        btn_ok = (Button) d1.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d1.dismiss();
            }
        });
    }

    /**
     * Same layout and helpers as the edit dialog, but a valid save inserts a new budgettable row
     * tied to the current title and t_bid instead of updating one.
     */
    public void addtcatdatadia() {
        final Dialog addtcatdata_dia = new Dialog(Viewbudget.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        addtcatdata_dia.setContentView(R.layout.addcatdata);

        txt_td = (TextView) addtcatdata_dia.findViewById(R.id.txt_td);
        spin_cat = (Spinner) addtcatdata_dia.findViewById(R.id.spin_cat);
        img_catadd = (ImageView) addtcatdata_dia.findViewById(R.id.img_catadd);
        img_calcul = (ImageView) addtcatdata_dia.findViewById(R.id.img_calcul);
        edtx_amount = (EditText) addtcatdata_dia.findViewById(R.id.edtx_amount);
        btn_save = (Button) addtcatdata_dia.findViewById(R.id.btn_save);
        btn_clear = (Button) addtcatdata_dia.findViewById(R.id.btn_clear);

        retrive();

        txt_td.setText("Budget Title : " + title);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_cat.setSelection(0);
                edtx_amount.setText("");
            }
        });

        img_calcul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtx_amount.getText().toString().equals("")) {
                    userInputText.setText("0");
                } else {
                    userInputText.setText(edtx_amount.getText().toString());
                }
                cal_incom();
            }
        });

        edtx_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtx_amount.getText().toString().equals("")) {
                    userInputText.setText("0");
                } else {
                    userInputText.setText(edtx_amount.getText().toString());
                }
                cal_incom();
            }
        });

        img_catadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addextype();
                retrive();
            }
        });

        spin_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = parent.getItemAtPosition(position).toString();
                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (spin_cat.getSelectedItemPosition() == 0)
                    Toast.makeText(Viewbudget.this, "Please choose the Type of expense", Toast.LENGTH_SHORT).show();
                else if (edtx_amount.getText().toString().length() == 0)
                    Toast.makeText(Viewbudget.this, "Please enter the Amount", Toast.LENGTH_SHORT).show();
                else if (edtx_amount.getText().toString().trim().equals("0"))
                    Toast.makeText(Viewbudget.this, "Amount cannot be zero..!", Toast.LENGTH_SHORT).show();
                else {
                    ContentValues values = new ContentValues();
                    // bid links the new row to this budget; get_values and seltotal1 select rows
                    // by title and bid together.
                    values.put("bid", t_bid);
                    if (selectedType != spin_cat.getItemAtPosition(0))

                        values.put("btype", selectedType);
                    // The title is stored only when it is non-empty.
                    if (title.length() != 0) {
                        values.put(" title", title);
                    }
                    values.put("amount", edtx_amount.getText().toString());
                    // After the insert the table is rebuilt, so the new row shows up in its btype
                    // order and the total includes it.
                    indb.insert("budgettable", null, values);

                    Toast.makeText(Viewbudget.this, title + " budget added successfully", Toast.LENGTH_SHORT).show();

                    spin_cat.setSelection(0);
                    edtx_amount.setText("");
                    addtcatdata_dia.dismiss();
                    lin_main.setVisibility(View.VISIBLE);
                    card_view1.setVisibility(View.GONE);
                    get_values(title, t_bid);
                }
            }
        });

        addtcatdata_dia.show();
    }

    /**
     * Adds an expense type to etypes_table, stored upper-cased and trimmed, so "  food " becomes
     * "FOOD". Blank input, input longer than 25 characters and a type already present are refused
     * with a toast; the duplicate check uses the same upper-cased form, so "Food" clashes with an
     * existing "FOOD".
     */
    public void addextype() {
        final Dialog dia = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dia.setContentView(R.layout.addnew_etype);
        final EditText edt = (EditText) dia.findViewById(R.id.edt);
        Button btn_ok = (Button) dia.findViewById(R.id.btn_ok);
        ImageView img_close = (ImageView) dia.findViewById(R.id.close_aditype);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                dia.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt.getText().toString().trim().length() != 0) {
                    // The length limit counts the untrimmed text, so leading and trailing spaces
                    // count toward the 25 characters.
                    if (edt.getText().toString().length() <= 25) {
                        Cursor c = indb.rawQuery("select * from etypes_table", null);
                        Cursor c1 = indb.rawQuery("select * from etypes_table where Type=?",
                                new String[]{edt.getText().toString().toUpperCase().trim()});
                        c1.moveToFirst();
                        if (c1.getCount() == 0) {
                            // The new eID is the cursor's last eID plus one, so a last eID of 7
                            // gives 8; with an empty table nextEtypeId keeps its earlier value, 0
                            // on first use.
                            if (c.getCount() != 0) {
                                c.moveToLast();
                                nextEtypeId = c.getInt(c.getColumnIndex("eID")) + 1;
                            }
                            // changed is set to '1' so retrive lists the new type, and retrive
                            // runs at once so the open add or edit spinner shows it.
                            indb.execSQL("insert into etypes_table (eID,Type,changed) values (?,?,'1')",
                                    new Object[]{String.valueOf(nextEtypeId), edt.getText().toString().toUpperCase().trim()});
                            retrive();
                            Toast.makeText(Viewbudget.this, "The new expense type is added successfully", Toast.LENGTH_SHORT).show();
                            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                            dia.dismiss();
                        } else
                            Toast.makeText(Viewbudget.this, "The expense type is already available", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(Viewbudget.this, "The type should not exists more than 25 letters..!!!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(Viewbudget.this, "Expense type Cannot be Empty value", Toast.LENGTH_SHORT).show();
            }
        });
        // The soft keyboard is forced open as the dialog appears; both the close icon and a
        // successful OK hide it again.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        dia.show();
    }

    /**
     * Rebuilds types and puts a fresh adapter on the current spin_cat, so any earlier selection is
     * lost.
     */
    public void retrive() {
        Cursor c1 = indb.rawQuery("select Type from etypes_table where changed='1'", null);
        types.clear();
        // When no type carries changed='1' the list stays empty, without even the placeholder, so
        // the spinner has no entries.
        if (c1.getCount() != 0) {
            types.add("Choose Type");
            if (c1.getCount() != 0) {
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    types.add(c1.getString(0));
                }
            }
        }
        c1.close();
        // Drop-down rows are coloured by position: a multiple of 3 gets the first colour, other
        // even positions the second, the rest the third, so 0, 3, 6 get the first, 2, 4, 8 the
        // second and 1, 5, 7 the third.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, types) {
            //To change text color
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                if (position % 3 == 0) {
                    text.setTextColor(Color.parseColor("#116212"));
                } else if (position % 2 == 0) {
                    text.setTextColor(Color.parseColor("#F204C6"));
                } else {
                    text.setTextColor(Color.parseColor("#F9760A"));
                }
                return view;
            }

            @Override
            //To change main spinner font color
            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner draws its text in blue; the item-selected listeners then
                // recolour the shown selection.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLUE);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_cat.setAdapter(adapter);

    }

    /**
     * Writes the rows held in c as a PDF table of number, type and amount with a total line, under
     * the report headings and pdftitle, to Pdf/viewbudget.pdf in the external storage root,
     * replacing any earlier file. It reads c from position 0 and leaves it on the last row.
     * Document and file errors are only printed, and viewPdf or sharepdf still run with file
     * afterwards.
     */
    public static void generatepdf1(Context con_ex) {
        Document document = new Document();
        Font bfBoldWhite18 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BaseColor.WHITE);
        Font font_idt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FF0000")));
        Font font_typet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#116212")));
        Font font_amtt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#F204C6")));
        Font font_odt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#c91b42")));
        Font font_dt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
        Font font_ct = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#F9760A")));

        Font font_id = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#FF0000")));
        Font font_type = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#116212")));
        Font font_amt = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#F204C6")));
        Font font_od = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#c91b42")));
        Font font_do = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#740995")));
        Font font_cur = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#F9760A")));
        Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(Color.parseColor("#136ae4")));
        Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD, new BaseColor(Color.parseColor("#116212")));

        // Ten equal grid columns: the number spans 2, the type 4 and the amount 4, giving widths
        // of 20%, 40% and 40% of the table.
        PdfPTable table = new PdfPTable(10);
        table.getDefaultCell().setHorizontalAlignment(Paragraph.ALIGN_LEFT);
        PdfPCell cell = new PdfPCell(new Phrase("S.no.", font_idt));
        cell.setColspan(2);
        table.addCell(cell);
        PdfPCell cell2 = new PdfPCell(new Phrase("Type", font_typet));
        cell2.setColspan(4);
        table.addCell(cell2);
        PdfPCell cell4 = new PdfPCell(new Phrase("Amount"+curtype, font_amtt));
        cell4.setColspan(4);
        table.addCell(cell4);

        // The first row is marked as the header, so iText repeats it at the top of each page when
        // the table spans pages.
        table.setHeaderRows(1); // this is the end of the table header

        // When c has no rows only the header row is written; the share menu is offered only when
        // the budget has rows.
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                PdfPCell cell6 = new PdfPCell(new Phrase("" + (i + 1), font_id));

                cell6.setColspan(2);
                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);

                if (i % 2 == 0) {
                    cell6.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell6.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell6);

                String str_ty = c.getString(c.getColumnIndex("btype"));
                cell6 = new PdfPCell(new Phrase(str_ty, font_type));
                cell6.setColspan(4);
                if (i % 2 == 0) {
                    cell6.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell6.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell6);

                String str_amt = format.format(c.getDouble(c.getColumnIndex("amount")));
                cell6 = new PdfPCell(new Phrase(str_amt, font_amt));
                cell6.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
                cell6.setColspan(4);
                if (i % 2 == 0) {
                    cell6.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell6.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell6);
                // After the last item a total row is appended: the label spans 6 columns (number
                // plus type) and the total spans 4, so the total lines up under the amounts.
                if (i == c.getCount() - 1) {
                    seltotal1();
                    PdfPCell cell10 = new PdfPCell(new Phrase("Total Amount:", font_totxt));
                    cell10.setColspan(6);
                    cell10.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
                    cell10.setBorderColorRight(BaseColor.WHITE);
                    table.addCell(cell10);
                    seltotal1();
                    cell6 = new PdfPCell(new Phrase("" + Total, font_tot_amt));
                    cell6.setColspan(4);
                    cell6.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
                    cell6.setBorderColorLeft(BaseColor.WHITE);
                    table.addCell(cell6);
                }
            }
        }

        // The folder is the external storage root plus /Pdf; mkdirs creates it when missing and
        // does nothing when it already exists.
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/Pdf");
        myDir.mkdirs();
        file = new File(myDir, "viewbudget.pdf");
        // An earlier report is removed, so the file always holds the latest export.
        if (file.exists()) {
            file.delete();
        }
        try {
            // The writer has to be bound before open(); everything added between open() and
            // close() goes into the file, and close() finishes it.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.addCreationDate();
            document.addTitle("Expense Report");
            document.open();
            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
            paragraph1.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.setFont(paraFont);
            addEmptyLine(paragraph1, 1);
            Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
            Paragraph parin_t = new Paragraph("Budget Report", paran );
            parin_t.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.add(parin_t);
            addEmptyLine(paragraph1, 1);
            Font parad = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FA0577")));
            Font parain = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Font para_id = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#035D61")));
            // The budget title line is added only when pdftitle is set, indented with leading
            // spaces.
            if (pdftitle != null) {
                Paragraph pa3 = new Paragraph("             " + pdftitle, parad);
                paragraph1.add(pa3);

            }
            addEmptyLine(paragraph1, 1);
            // The table is nested inside paragraph1, after the headings and blank lines, and the
            // whole paragraph is added to the document at once.
            paragraph1.add(table);
            document.add(paragraph1);
            document.close();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends number blank paragraphs to paragraph to make vertical space; 0 or a negative count
     * adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Writes the rows in c to MyBackUp.csv in the external storage root: a header line
     * S.no,Type,Amount plus curtype, then one line per row with position, type and formatted
     * amount. When c has no rows the file is created but left empty and no toast appears. Any
     * exception shows its message as a toast while indb is open, and the writer is handed to
     * Utils.closeQuietly in every case.
     */
    public static void exportcsv(Context con_xlc) {
        BufferedWriter bw = null;
        try {
            // this is the Directory path and file path on sdcard.
            File sdCardDir = Environment.getExternalStorageDirectory();
            String filename = "MyBackUp.csv";
            saveFile1 = new File(sdCardDir, filename);
            // create FileWriter object with file as parameter.
            FileWriter fw = new FileWriter(saveFile1);
            // create BufferedWriter object
            bw = new BufferedWriter(fw);
            int rowcount = 0;
            // The header loop writes "S.no," for column 0, "Type," for column 1 and the amount
            // heading for the last, giving for example S.no,Type,Amount (EUR).
            int colcount = 3;
            rowcount = c.getCount();
            if (rowcount > 0) {
                c.moveToFirst();
                // Writing Column name on CSV file.
                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        if (i == 0) {
                            bw.write("S.no,");
                        } else if (i == 1) {
                            bw.write("Type,");
                        }
                    } else {
                        bw.write("Amount"+curtype);
                    }
                }
                bw.newLine();
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    // i + 1 is added before the comma is joined, so row 0 writes "1," rather than
                    // "01,".
                    bw.write(i + 1 + ",");

                    // Fields are written without quotes, and the converter splits each line at
                    // every comma.
                    String str_ty = c.getString(c.getColumnIndex("btype"));
                    bw.write(str_ty + ",");

                    String str_amt = format.format(c.getDouble(c.getColumnIndex("amount")));
                    bw.write(str_amt);

                    bw.newLine();
                }
                bw.flush();
                Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            if (indb.isOpen()) {
                Toast.makeText(con_xlc, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } finally {
            Utils.closeQuietly(bw);
        }
    }

    /**
     * Opens file, the PDF written by generatepdf1, in any app that handles application/pdf through
     * a file Uri; when no app can be started a toast says so.
     */
    private void viewPdf() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(Viewbudget.this, "No apps to show", Toast.LENGTH_SHORT).show();
        }
    }

    public void sharepdf() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // The stream Uri is built from the absolute path of the same file that generatepdf1 just
        // wrote.
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(Intent.createChooser(intent, "Share PDF file"));
        } catch (Exception e) {
            Toast.makeText(Viewbudget.this, "Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when "View budget.xls" exists in the external storage root, the path
     * CSVToExcelConverter writes; otherwise it does nothing.
     */
    public void viewxl() {
        File file1 = new File(Environment.getExternalStorageDirectory() + "/"+"View budget"+".xls");
        if (file1.exists()) {
            Uri path = Uri.fromFile(file1);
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
     * Shares the same .xls path through a chooser; the path is not checked for existence here, but
     * this runs only after the converter reports success.
     */
    public void sharexl() {
        File file1 =  new File(Environment.getExternalStorageDirectory() + "/"+"View budget"+".xls");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.ms-excel");
        Uri uri = Uri.parse("file://" + file1.getAbsolutePath());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(Intent.createChooser(intent, "Share xl file"));
        } catch (Exception e) {
            Toast.makeText(Viewbudget.this, "Error: Cannot open or share created xl report.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Background task that turns MyBackUp.csv into "View budget.xls": onPreExecute shows a
     * progress dialog on the UI thread, doInBackground parses the CSV and writes the sheet, and
     * onPostExecute closes the dialog and, on success, shares or views the file according to the
     * string passed to execute.
     */
    public class CSVToExcelConverter extends AsyncTask<String, Void, Boolean> {

        /**
         * The progress dialog is created with the activity when the task object is made, before
         * execute is called.
         */
        private final ProgressDialog dialog = new ProgressDialog(
                Viewbudget.this);
        String then;

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Exporting to excel...");
            this.dialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // Kept in a field because onPostExecute needs it to choose between sharing and
            // viewing.
            then = args[0];

            ArrayList arList = null;
            ArrayList al = null;
            String inFilePath = Environment.getExternalStorageDirectory().toString() + "/MyBackUp.csv";
              outFilePath = Environment.getExternalStorageDirectory().toString()+"/"+"View budget"+".xls";
            String thisLine;

            try {
                FileInputStream fis = new FileInputStream(inFilePath);
                DataInputStream myInput = new DataInputStream(fis);
                int i = 0;
                arList = new ArrayList();

                // Each line is split at every comma into one list of cell strings; String.split
                // drops trailing empty strings, so "1,FOOD," gives two cells.
                while ((thisLine = myInput.readLine()) != null) {
                    al = new ArrayList();
                    String strar[] = thisLine.split(",");

                    for (int j = 0; j < strar.length; j++) {
                        al.add(strar[j]);
                    }

                    arList.add(al);
                    System.out.println();
                    i++;

                }
                myInput.close();
            } catch (Exception e) {
                // A missing or unreadable CSV ends the task with false, so nothing is shared or
                // viewed and the CSV is not deleted.
                System.out.println("shit");
                return false;
            }

            try {

                // One HSSF workbook (.xls) with a single sheet; CSV line k becomes sheet row k and
                // field p becomes cell p.
                HSSFWorkbook hwb = new HSSFWorkbook();
                HSSFSheet sheet = hwb.createSheet("new sheet");

                for (int k = 0; k < arList.size(); k++) {

                    ArrayList ardata = (ArrayList) arList.get(k);

                    HSSFRow row = sheet.createRow((short) 0 + k);

                    for (int p = 0; p < ardata.size(); p++) {

                        HSSFCell cell = row.createCell((short) p);

                        String data = ardata.get(p).toString();

                        // Cell types: text starting with = loses its quotes and equals signs and
                        // stays text; text starting with a quote loses its quotes and stays text;
                        // anything else loses its quotes and becomes a number when
                        // Double.parseDouble accepts it, otherwise text. So "125.5" becomes the
                        // number 125.5 and "S.no" stays text.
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
                            cell.setCellType(Cell.CELL_TYPE_NUMERIC);
                            try {
                                cell.setCellValue(Double.parseDouble(data));
                            } catch (NumberFormatException e) {
                                cell.setCellValue(data);
                            }

                        }

                    }

                    System.out.println();

                }

                fileOut = new FileOutputStream(outFilePath);
                hwb.write(fileOut);
                fileOut.close();
                System.out.println("Your excel file has been generated");

                // The CSV is deleted only after the workbook has been written and closed.
                saveFile1.delete();

            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

            // Returns true only when the sheet was written.
            return true;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The dialog is dismissed only while it is still showing.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (success) {
                // On failure neither action runs and the progress dialog simply closes.
                if (then.equals("share")) sharexl(); else viewxl();
            }
        }
    }


    /**
     * Resets the calculator stacks and shows the calculator dialog built in onCreate; each keypad
     * press goes to ProcessKeypadInput. userInputText must already hold the starting value, which
     * both amount-field listeners set before calling this.
     */
    public void cal_incom() {
        final DecimalFormat currencyFormatter = (DecimalFormat) NumberFormat.getInstance();

        // The locale's decimal separator is read from the default number format and kept in
        // mDecimalSeperator.
        final char decimalSeperator = currencyFormatter.getDecimalFormatSymbols().getDecimalSeparator();
        mDecimalSeperator = Character.toString(decimalSeperator);

        // Create the input and operation stacks
        mInputStack = new Stack<String>();
        // Fresh stacks on every opening, so an expression left unfinished when the dialog was
        // closed does not carry over; resetInput and hasFinalResult keep their earlier values.
        mOperationStack = new Stack<String>();

        // Get a reference to the GridView for the calculator buttons
        mKeypadGrid = (GridView) dialog.findViewById(R.id.grdButtons);

        // Get a reference to the TextView which displays the status of the memory operations
        memoryStatText = (TextView) dialog.findViewById(R.id.txtMemory);
        memoryStatText.setText("");

        // Get a reference to the TextView which displays the contents of the stack
        mStackText = (TextView) dialog.findViewById(R.id.txtStack);

        // Create an adapter for the GridView
        mKeypadAdapter = new KeypadAdapter(this);

        // Set the adapter on the GridView
        mKeypadGrid.setAdapter(mKeypadAdapter);
        // The adapter passes clicks from its buttons to this listener; each button's tag is its
        // KeypadButton value.
        mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Button btn = (Button) v;
                KeypadButton keypadButton = (KeypadButton) btn.getTag();

                ProcessKeypadInput(keypadButton);
            }
        });

        mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }
        });
        // Showing the dialog is the last step, after the grid and its listeners are ready.
        dialog.show();
    }

    //Process input from the Calculator buttons
    private void ProcessKeypadInput(KeypadButton keypadButton) {
        // Get the calculator button text value
        String text = keypadButton.getText().toString();
        // Get the current input
        String currentInput = userInputText.getText().toString();
        // Example: with "12" shown, the plus key pushes "12" and the plus text; typing 3 then the
        // multiply key pushes "3" and the multiply text, making four items, so
        // evaluateResult(false) folds them into 15 and the multiply text and shows 15. Typing 2
        // then OK pushes "2", evaluateResult(true) returns "30", and 30 goes into the amount
        // field.
        int currentInputLen = currentInput.length();
        // Process the calculator button based on the type
        switch (keypadButton) {
            // 'Ok' button
            case OK:
                // With no pending operator the shown number is taken as it is; otherwise the
                // pending expression is finished first. When that evaluation returns null, as for
                // 0 divided by 0, amountText keeps whatever an earlier OK stored.
                if (mOperationStack.size() == 0) {
                    amountText = userInputText.getText().toString();
                } else {
                    mOperationStack.add(currentInput);

                    String result = evaluateResult(true);
                    if (result != null) {
                        // Clear the stacks
                        clearStacks();
                        // Update the user input
                        userInputText.setText(result);
                        resetInput = false;
                        hasFinalResult = false;
                        amountText = userInputText.getText().toString();
                    }
                }
                // amountText goes into the amount field of the add or edit dialog opened last, and
                // the calculator closes.
                edtx_amount.setText(amountText);
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;
            // 'Calculate' button
            case CALCULATE:
                // Ignored until an operator is pending. The result stays on screen and
                // hasFinalResult makes the next digit or decimal key start a new number.
                if (mOperationStack.size() == 0) break;
                // Add the current input to the operation stack
                mOperationStack.add(currentInput);
                // Evaluate the result
                String result = evaluateResult(true);
                if (result != null) {
                    // Clear the stacks
                    clearStacks();
                    // Update the user input with the result
                    userInputText.setText(result);
                    resetInput = false;
                    hasFinalResult = true;
                }
                break;
            // '.' button
            case DECIMAL_SEP:
                // If the current result is a final result, clear the user input and stacks
                if (hasFinalResult || resetInput) {
                    // After a result or an operator the decimal key starts a fresh "0." instead of
                    // appending to the old value.
                    userInputText.setText("0.");
                    hasFinalResult = false;
                    resetInput = false;
                } else {
                    // Append a decimal separator only if not already present (as in 1.2.5)
                    if (!currentInput.contains(".")) {
                        // A second separator is refused, so "1.2" stays "1.2" when the key is
                        // pressed again.
                        userInputText.append(".");
                    }
                }
                break;
            // Operator buttons
            case DIV:
            case PLUS:
            case MINUS:
            case MULTIPLY:
                // If a previous operation has been performed and the user hasn't entered any input,
                // remove the operation from the stacks and add the new one
                if (resetInput && !mOperationStack.isEmpty()) {
                    // Remove the operator from the input stack
                    try {
                        // Pressing plus and then minus without typing a number pops the plus from
                        // both stacks, so the minus replaces it instead of being treated as an
                        // operand.
                        mInputStack.pop();
                    } catch (Exception ex) {
                    }
                    // Replace the operation in stack
                    mOperationStack.pop();
                } else {
                    // If the input is negative, wrap it in parentheses
                    if (currentInput.charAt(0) == '-') {
                        // A negative operand such as -5 is shown as (-5) in the stack display,
                        // while the operation stack keeps -5 so it can be parsed.
                        mInputStack.add("(" + currentInput + ")");
                    } else {
                        mInputStack.add(currentInput);
                    }
                    // Add the current input to the operation stack
                    mOperationStack.add(currentInput);
                }
                // Place the new operation in the operator stack
                mInputStack.add(text);
                mOperationStack.add(text);
                // Display the input stack
                dumpInputStack();
                // Evaluate the stack and calculate the running total
                result = evaluateResult(false);
                if (result != null) {
                    userInputText.setText(result);
                }
                // Set last so the next digit starts a new operand and another operator key
                // replaces this one.
                resetInput = true;
                break;
            // 'C' button
            case C:
                // Reset input and clear the stacks
                userInputText.setText("0");
                // Clears both stacks and the stack display, so any pending expression is dropped.
                clearStacks();
                break;
            // '<-' (Backspace) button
            case BACKSPACE:
                // Ignored right after an operator. Otherwise the last character goes, so "125"
                // becomes "12", and a single character becomes "0".
                if (!resetInput) {
                    // Remove the rightmost character from the input
                    int endIndex = (currentInputLen - 1);
                    if (endIndex < 1) {
                        userInputText.setText("0");
                    } else {
                        userInputText.setText(currentInput.subSequence(0, endIndex));
                    }
                }
                break;
            // Numeric input
            default:

                // Only keys whose text starts with a digit are handled in this branch; any other
                // key does nothing.
                if (Character.isDigit(text.charAt(0))) {
                    // If '0' is the default input on the screen or previous operation has been
                    // performed or current value is the final result, clear the last user inputs
                    if (currentInput.equals("0") || resetInput || hasFinalResult) {
                        // A lone "0", a pending operator or a final result is replaced rather than
                        // extended, so pressing 5 on "0" shows "5", not "05".
                        userInputText.setText(text);
                        resetInput = false;
                        hasFinalResult = false;
                    } else {
                        // Append the current input
                        userInputText.append(text);
                        resetInput = false;
                    }
                }
                break;
        }
    }

    // Clear the stacks
    private void clearStacks() {
        // Clear the stacks
        mInputStack.clear();
        // Leaves resetInput, hasFinalResult and the input field alone; callers set those
        // themselves.
        mOperationStack.clear();
        mStackText.setText("");
    }

    // Display the input stack
    private void dumpInputStack() {
        // Joins the input stack with no separators, so "12", the plus text and "(-3)" show as one
        // string.
        Iterator<String> it = mInputStack.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            CharSequence iValue = it.next();
            sb.append(iValue);
        }
        mStackText.setText(sb.toString());
    }

    // Evaluate the final result
    private String evaluateResult(boolean requestedByUser) {
        String resultStr = null;

        // A running total needs four items on the stack (operand1, operator, operand2, next operator),
        // a result requested by the user needs three (operand1, operator, operand2)
        if (!requestedByUser && mOperationStack.size() != 4 ||
             requestedByUser && mOperationStack.size() != 3) return null;

        // Items are read by position: 0 left operand, 1 operator, 2 right operand and, for a
        // running total, 3 the operator just pressed, which is put back after the result so the
        // expression can continue.
        String left = mOperationStack.get(0);
        String operator = mOperationStack.get(1);
        String right = mOperationStack.get(2);
        String tmp = null;
        if (!requestedByUser) {
            tmp = mOperationStack.get(3);
        }

        // Operands are the text typed or results produced earlier by doubleToString, so
        // Double.parseDouble reads them back.
        double leftVal = Double.parseDouble(left.toString());
        double rightVal = Double.parseDouble(right.toString());

        // Perform the requested operation
        double result = Double.NaN;
        // An operator text matching none of the four keys leaves result as NaN, which
        // doubleToString turns into null.
        if (operator.equals(KeypadButton.DIV.getText())) {
            // Dividing a non-zero value by 0 gives Infinity, which is returned as "Infinity"; 0
            // divided by 0 gives NaN and therefore null.
            result = leftVal / rightVal;
        } else if (operator.equals(KeypadButton.MULTIPLY.getText())) {
            result = leftVal * rightVal;
        } else if (operator.equals(KeypadButton.PLUS.getText())) {
            result = leftVal + rightVal;
        } else if (operator.equals(KeypadButton.MINUS.getText())) {
            result = leftVal - rightVal;
        }

        // Convert the result to string. If the result can be
        // represented as a long, return it as a long
        resultStr = doubleToString(result);

        // Check for error condition
        if (resultStr == null) {
        } else {
            // Clear the operation stack and store the result
            mOperationStack.clear();
            // If this is an running total, keep the operation in stack
            if (!requestedByUser) {
                // Running total: the stack becomes the result plus the pending operator, so 12,
                // plus, 3, multiply becomes 15, multiply. On a null result the stack is left as it
                // was.
                mOperationStack.add(resultStr);
                mOperationStack.add(tmp);
            }
        }
        return resultStr;
    }

    // Convert the double to string
    private String doubleToString(double value) {
        // Returns null for NaN, which callers treat as an error and use to leave the display
        // unchanged.
        String s = null;
        if (Double.isNaN(value)) {
            s = null;
        } else {
            // Whole values print without a fraction, so 15.0 gives "15" and 2.5 gives "2.5";
            // values beyond the long range, such as 1e20, don't match their long cast and print as
            // "1.0E20".
            long longVal = (long) value;
            s = ((longVal == value) ? Long.toString(longVal) : Double.toString(value));
        }
        return s;
    }

    // Display a fab with slide in animation
    public void slideInFab(final FloatingActionButton mFab) {
        // Slides the button back only when it sits exactly at the hidden offset, its height plus
        // bottom margin, so calls while it is shown or still moving do nothing; it is made visible
        // before it moves back to 0 over 200 ms.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        float dy = mFab.getHeight() + lp.bottomMargin;
        if (mFab.getTranslationY() == dy) {

            mFab.setVisibility(View.VISIBLE);
            mFab.animate()
                    .setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .start();
        }
    }

    // Hide the fab with the slide out animation
    public void slideOutFab(final FloatingActionButton mFab) {
        // Starts only from translation 0, slides down by height plus bottom margin over 200 ms and
        // turns invisible at the end, the same offset slideInFab checks for.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        if (mFab.getTranslationY() == 0) {
            mFab.animate()
                    .setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .translationY(mFab.getHeight() + lp.bottomMargin)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mFab.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        }
    }

    /**
     * Handles request 153 from the share dialog: 1 is recorded as "permission" when granted; on a
     * denial, 2 when shouldShowRequestPermissionRationale is false, which makes the next share
     * dialog open the app settings, and 0 when a rationale may still be shown. An empty
     * grantResults array, as when the request is interrupted, records nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 153: {
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    sp.putInt(this, "permission", 1);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permissions[0] is the only permission requested with code 153.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        sp.putInt(this, "permission", 2);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        sp.putInt(this, "permission", 0);
                    }
                }
            }
        }
    }
}
