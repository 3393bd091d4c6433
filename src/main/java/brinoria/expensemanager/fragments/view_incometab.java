/*
 * Shows income rows from the incometable SQLite table for one chosen year and month as a
 * hand-built two-part table, and lets the user sort, edit, delete, bulk-delete and view attached
 * photos of those rows. onCreateView opens the database and, when rows exist, calls get_year and
 * then get_month. Their spinner listeners store str_y and str_m and call get_values1, which sets
 * the shared LIKE pattern in date, calls seltotal to fill Totalin and rebuilds every row with its
 * click handlers. Editing happens in a full-screen dialog whose amount field opens a small keypad
 * calculator and whose photo goes through camera or gallery plus a crop step, ending as bytes in
 * edts_byteArray. The static generatepdf and exportcsv read the same static database handle,
 * preferences, date pattern, total and currency label, so they reflect the current month only
 * after this fragment has created its view and rendered once.
 */
package brinoria.expensemanager.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Stack;

import brinoria.expensemanager.IconizedMenu;
import brinoria.expensemanager.KeypadAdapter;
import brinoria.expensemanager.KeypadButton;
import brinoria.expensemanager.MainActivity;
import brinoria.expensemanager.Mainactivityfrg;
import brinoria.expensemanager.R;
import brinoria.expensemanager.SharedPreference;
import brinoria.expensemanager.TouchImageView;
import brinoria.expensemanager.Utils;
import brinoria.expensemanager.observablescrol.ObservableScrollView;
import brinoria.expensemanager.observablescrol.ObservableScrollViewCallbacks;
import brinoria.expensemanager.observablescrol.ScrollState;
import brinoria.expensemanager.viewtable_ie;
import brinoria.expensemanager.viewtable_viewpageAdapter;

/**
 * Instance fields hold the views and dialogs of one screen, while the static fields (indb,
 * sharedPrefs, date, Totalin, curtype, format and the cursors) are shared with the static export
 * methods and with other classes that may read them.
 */
@SuppressWarnings("ALL")
public class view_incometab extends Fragment {
    /**
     * userInputText is the calculator display inside dialog1, seeded from the saved "cal_rst1"
     * preference. mStackText shows the pending expression built by dumpInputStack.
     */
    TextView mStackText, userInputText;
    /**
     * Both editors write to the same "MyPref" preferences file: editor stores the "sort_in" code,
     * and editorvin stores or removes the saved calculator result "cal_rst1".
     */
    SharedPreferences.Editor editor, editorvin;
    /**
     * Keypad grid inside dialog1. It is looked up again each time cal_incom runs.
     */
    GridView mKeypadGrid;
    TextView memoryStatText;
    /**
     * mInputStack holds display tokens (operands and operators, with negative operands wrapped in
     * parentheses). mOperationStack holds the raw left operand, operator, right operand and
     * pending operator that evaluateResult works on.
     */
    Stack<String> mInputStack, mOperationStack;
    KeypadAdapter mKeypadAdapter;
    /**
     * resetInput becomes true right after an operator key, so the next digit replaces the display
     * instead of appending to it. hasFinalResult becomes true after "=", with the same effect.
     * Both live in fields and carry over between calculator openings.
     */
    boolean resetInput = false, hasFinalResult = false;
    /**
     * Stays NaN in the shown code, so displayMemoryStat would show an empty memory line.
     */
    double memoryValue = Double.NaN;
    Dialog alertDialog;
    String mDecimalSeperator;
    /**
     * Cursor filled by generatepdf with the current month's rows in the chosen sort order. It is
     * closed before the file is written.
     */
    public static Cursor cg;
    public static File myDir;
    /**
     * Set to 1 by the type-sort menu items. get_values1 and the exporters choose their ORDER BY
     * from the "sort_in" preference, not from this field.
     */
    public static int a_sort = 1;
    ArrayList<String> types = new ArrayList<>();
    /**
     * Request codes that onActivityResult tells apart, together with PIC_CROP (3): 0 for a camera
     * capture and 1 for a gallery pick.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Shared amount formatter for the table, the total, the PDF and the CSV. Set up in
     * onCreateView, so the static exporters need that to have run first.
     */
    public static DecimalFormat format;
    ArrayAdapter<String> adapter;
    /**
     * Holds the last "sort_in" code read by get_values1, generatepdf or exportcsv.
     */
    public static String aa_sort;
    /**
     * Amount that the calculator's OK key writes into the edit dialog's amount field.
     */
    String pendingAmount;
    String calc;
    String s;
    Button delete;
    viewtable_viewpageAdapter mvAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_view_incometab, container, false);
        // The digit-only pattern gives no grouping separators, and two fraction digits at most are
        // kept: 1234.567 prints as "1234.57" and 1500.0 as "1500".
        format = new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);
        scrollView = (ObservableScrollView) v.findViewById(R.id.sv);
        spin_month = (Spinner) v.findViewById(R.id.spin_month);
        spin_year = (Spinner) v.findViewById(R.id.spin_year);
        btn_add = (FloatingActionButton) v.findViewById(R.id.btn_add);
        btn_delete = (Button) v.findViewById(R.id.btn_delete);
        tablelayout1 = (TableLayout) v.findViewById(R.id.table_layout1);
        tab = (TableLayout) v.findViewById(R.id.tab);
        img_sort = (ImageView) v.findViewById(R.id.img_sort);
        // Zero-length byte array stored in the inimage column when an edited row has no photo. The
        // rendering code treats a zero-length blob the same as null and shows the placeholder
        // icon.
        emptyArray = new byte[0];

        // Only the end of a touch gesture moves the add button: an upward scroll hides it, and a
        // downward scroll or a stop brings it back. The guards in slideInFab and slideOutFab make
        // repeated calls harmless.
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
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
        card_view1 = (CardView) v.findViewById(R.id.card_view1);
        linearLayout = (LinearLayout) v.findViewById(R.id.lin);
        lin_main = (LinearLayout) v.findViewById(R.id.lin_main);
        // The handle is kept in a static field because generatepdf, exportcsv and every delete and
        // update handler below use it directly.
        indb = getActivity().openOrCreateDatabase("Expense_manage", getActivity().MODE_PRIVATE, null);
        Cursor c1 = indb.rawQuery("select * from incometable", null);
        // con keeps the total number of income rows. The delete handlers recount it after removing
        // rows.
        con = c1.getCount();
        // Static so that the static export methods can read the "sort_in" key without an instance.
        sharedPrefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
        editorvin = sharedPrefs.edit();
        // The calculator dialog is built once per view and reused. cal_incom only rewires its
        // keypad and shows it again.
        dialog1 = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        dialog1.setContentView(R.layout.main);

        userInputText = (TextView) dialog1.findViewById(R.id.txtInput);
        userInputText.setText("0");
        // A result saved by the calculator's OK key survives in "cal_rst1". When the key is
        // absent, the "" default leaves the display at "0".
        set_cal1 = sharedPrefs.getString("cal_rst1", "");
        if (set_cal1.equals("")) {
            userInputText.setText("0");
        } else {
            userInputText.setText(set_cal1);
        }

        // get_year must run before get_month, because get_month reads spin_year's selected item to
        // decide which month to preselect. With no rows the table is hidden and the empty-state
        // card is shown instead.
        if (c1.getCount() != 0) {
            get_year();
            get_month();

        } else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }

        // The floating button finishes the hosting activity and starts Mainactivityfrg with the
        // extras "data" and "back" both set to "a". The transition is overridden before finish and
        // start.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), Mainactivityfrg.class);
                intent.putExtra("data", "a");
                intent.putExtra("back", "a");
                getActivity().overridePendingTransition(R.anim.dslide1, R.anim.dslide);
                getActivity().finish();
                startActivity(intent);
            }
        });

        // Each sort choice stores a code in "sort_in" and re-renders the current month: 0 is date
        // ascending, 1 is type ascending, 2 is date descending and 3 is type descending. Any other
        // or missing code falls back to type ascending in get_values1.
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IconizedMenu popup3 = new IconizedMenu(getActivity(), v);
                Menu menu = popup3.getMenu();
                getActivity().getMenuInflater().inflate(R.menu.sort_menu, menu);
                popup3.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.asort_date:
                                editor.putString("sort_in", "0");
                                editor.commit();
                                get_values1(str_m, str_y);
                                break;
                            case R.id.asort_type:
                                a_sort = 1;
                                editor.putString("sort_in", "1");
                                editor.commit();
                                get_values1(str_m, str_y);
                                break;
                            case R.id.dsort_date:
                                editor.putString("sort_in", "2");
                                editor.commit();
                                get_values1(str_m, str_y);
                                break;
                            case R.id.dsort_type:
                                a_sort = 1;
                                editor.putString("sort_in", "3");
                                editor.commit();
                                get_values1(str_m, str_y);
                                break;
                        }
                        return false;
                    }
                });
                popup3.show();
            }
        });
        return v;
    }

    LinearLayout lin_main;
    CardView card_view1;
    Spinner spin_month, spinner, spin_year;
    ObservableScrollView scrollView;
    LinearLayout linearLayout;
    Dialog dialog, dialog1;
    ImageView imgedt_Photo, attach, img_sort;
    TableLayout tablelayout1, tab;
    static SharedPreferences sharedPrefs;
    public static String curtype;
    Button btn_delete;
    int id;
    ImageView update, img_del;
    FloatingActionButton btn_add;
    ArrayList<Integer> c_id = new ArrayList<>();

    int skipCheckAllEvent;

    public static String uptype;
    File userPhotoFile;
    ArrayAdapter<String> month_adapter;
    public static SQLiteDatabase indb;

    ArrayList<String> month = new ArrayList<>();
    ArrayList<String> m_change = new ArrayList<>();

    public static String str_day, str_month, str_year, Totalin, str_m, str_y;
    String Str;
    int mday, mmonth, myear;
    int day, year1, month1;
    public static String date;
    DatePickerDialog datePickerDialog;
    Bitmap edt_bm, bm;
    int[] id_val;
    EditText edtup_amount;
    Uri uri;
    public static File saveFile;
    public static File file;
    public static Cursor c_sv;
    public static int con;
    ArrayList<String> year = new ArrayList<>();
    ArrayAdapter<String> year_adapter;

    /**
     * Fills the month spinner with the distinct two-digit months found in any year, but preselects
     * a month that exists in the selected year. Example: in the third month of the year,
     * Calendar.MONTH is 2, ++mon gives 3 and chk_mon is "03". If the selected year has rows in
     * "03", that month is chosen; if that year only has ["01","07"], "07" is chosen.
     */
    public void get_month() {
        month.clear();
        int mon = Calendar.getInstance().get(Calendar.MONTH);
        // Distinct months present in the income table.
        Cursor c_m = indb.rawQuery("select distinct STRFTIME('%m',eDate) as month from incometable order by month asc", null);
        //CHECKING WHETHER THE INCOME TABLE IN DATABASE HAS ANY VALUES OR NOT.
        if (c_m.getCount() != 0) {
            // Copies each distinct "%m" value, such as "01" … "12", into month in ascending order.
            for (int i = 0; i < c_m.getCount(); i++) {
                c_m.moveToPosition(i);
                month.add(c_m.getString(0)); //ADDING THE MONTH VALUES TO AN ARRAY LIST(MONTH)
            }
            month_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, month);
            month_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_month.setAdapter(month_adapter);
            String chk_mon;
            // Calendar.MONTH is zero-based, so it is incremented and zero-padded to match SQLite's
            // two-digit '%m' output.
            if (++mon < 10) {
                chk_mon = "0" + mon;
            } else {
                chk_mon = "" + mon;
            }

            // Requires spin_year to already have an adapter with a selection, which get_year
            // provides.
            String syr = (String) spin_year.getSelectedItem();// GETTING SELECTED SPINNER ITEM.
            // eDate is stored year first, so the prefix pattern 'YYYY%' keeps the rows of the
            // selected year only.
            Cursor csy = indb.rawQuery("select distinct STRFTIME('%m',eDate) as month from incometable where eDate like " + " '" + syr + "%' order by month asc", null);
            m_change.clear();
            if (csy.getCount() != 0) {
                for (int i = 0; i < csy.getCount(); i++) {
                    csy.moveToPosition(i);
                    m_change.add(csy.getString(0));
                }
            }
            csy.close();
            // month_adapter holds months from all years, so every month of the selected year has a
            // position in it and getPosition finds it.
            if (m_change.contains(chk_mon)) {
                spin_month.setSelection(month_adapter.getPosition(chk_mon)); //INITILALLY SETTING THE CURRENT MONTH IN CURSOR TO SPINNER SELECTED POSITION.
                str_m = spin_month.getItemAtPosition(month_adapter.getPosition(chk_mon)).toString();
            } else {
                // Uses the latest month of the selected year. This needs m_change to be non-empty,
                // which holds when the selected year came from get_year over the same table.
                spin_month.setSelection(month_adapter.getPosition(m_change.get(m_change.size() - 1))); //OTHERWISE SELECTING THE LAST MONTH OF THE SELECTED YEAR.
                str_m = spin_month.getItemAtPosition(month_adapter.getPosition(m_change.get(m_change.size() - 1))).toString();
            }

            // Each month selection stores str_m, shows the table, hides the empty card and
            // re-renders with the current str_y. Setting the closed spinner's text view to blue
            // styles the selected value.
            spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));

                    str_m = parent.getItemAtPosition(position).toString();
                    lin_main.setVisibility(View.VISIBLE);
                    card_view1.setVisibility(View.GONE);
                    get_values1(str_m, str_y);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // No income rows at all: the table area is hidden and the empty-state card is shown.
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        c_m.close();
    }

    /**
     * Rebuilds the whole month view. tablelayout1 gets the header row and tab gets one row per
     * record plus a closing total row. Because the two are separate layouts, column widths are
     * measured and set by hand so the header lines up with the data. The method also resets the
     * shared date pattern, so the exporters follow whichever month was rendered last.
     */
    public void get_values1(String month, String year) {

        // A fresh full-screen dialog is created on each render. The attachment, edit and update
        // handlers of every row share this one instance and set its content when clicked.
        dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Old rows and any selected ids are discarded, so a selection from a previous render
        // cannot be deleted by mistake.
        tablelayout1.removeAllViews();
        tab.removeAllViews();
        c_id.clear();
        // The b_ values are running maxima of data cell widths across rows, the t_ values are
        // header cell widths, and the a_ values are the widths of the current row.
        int b_id = 0, b_ty = 0, b_amt = 0, b_dt = 0, b_rmk = 0, a_id, a_ty, a_amt, a_dt, a_rmk, t_id, t_ty, t_amt, t_dt, t_rmk;

        TableRow trow = new TableRow(getActivity());

        TableRow trow1 = new TableRow(getActivity());

        CheckBox checkbox1 = new CheckBox(getActivity());

        //To set Table layout Titles------------------------------------------
        TextView txid_t = new TextView(getActivity());
        TextView txt1_t = new TextView(getActivity());
        TextView txt2_t = new TextView(getActivity());
        TextView txt3_t = new TextView(getActivity());
        TextView txt4_t = new TextView(getActivity());
        TextView txt5_t = new TextView(getActivity());
        TextView txt6_t = new TextView(getActivity());
        TextView txt7_t = new TextView(getActivity());

        //To set Table layout total -----------------------------------------
        TextView txt11 = new TextView(getActivity());
        TextView txt22 = new TextView(getActivity());
        TextView txt33 = new TextView(getActivity());
        TextView txt44 = new TextView(getActivity());

        //Set Padding --------------------------------------------------------------------
        checkbox1.setPadding(5, 5, 5, 5);
        txid_t.setPadding(5, 5, 5, 5);
        txt1_t.setPadding(10, 10, 10, 10);
        txt2_t.setPadding(10, 10, 10, 10);
        txt3_t.setPadding(10, 10, 10, 10);
        txt4_t.setPadding(10, 10, 10, 10);
        txt5_t.setPadding(10, 10, 10, 10);
        txt6_t.setPadding(10, 10, 10, 10);
        txt7_t.setPadding(10, 10, 10, 10);
        txt11.setPadding(10, 10, 10, 10);
        txt22.setPadding(10, 10, 10, 10);
        txt33.setPadding(10, 10, 10, 10);
        txt44.setPadding(10, 10, 10, 10);

        // The underscores are SQL LIKE single-character wildcards, so for month "03" and a year y
        // the pattern "y-03-__" matches any day of that month in a "YYYY-MM-DD" value.
        date = year + "-" + month + "-__";
        // Must run after date is set and before txt44 reads Totalin, so the total belongs to the
        // month being rendered.
        seltotal();

        txid_t.setText("No.");
        txt1_t.setText("Inc.Type");
        // curtype is set in onResume to " (code)", or to two spaces when no currency is stored.
        txt2_t.setText("Amount" + curtype);
        txt3_t.setText("Date");
        txt4_t.setText("Remarks");
        txt5_t.setText("Edit");
        txt6_t.setText("Delete");
        txt7_t.setText("Attachments");
        txt11.setText(" ");
        txt22.setText(" ");
        txt33.setText("Total Income :");
        txt44.setText("" + Totalin);


        //Setting text color for heading--------------------------------------
        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt1_t.setTextColor(Color.parseColor("#116212"));
        txt2_t.setTextColor(Color.parseColor("#F204C6"));
        txt3_t.setTextColor(Color.parseColor("#740995"));
        txt4_t.setTextColor(Color.parseColor("#F9760A"));
        txt5_t.setTextColor(Color.parseColor("#136ae4"));
        txt6_t.setTextColor(Color.parseColor("#c91b42"));
        txt7_t.setTextColor(Color.parseColor("#300406"));
        txt33.setTextColor(Color.parseColor("#136ae4"));
        txt44.setTextColor(Color.parseColor("#116212"));

        txid_t.setTypeface(null, Typeface.BOLD);
        txt1_t.setTypeface(null, Typeface.BOLD);
        txt2_t.setTypeface(null, Typeface.BOLD);
        txt3_t.setTypeface(null, Typeface.BOLD);
        txt4_t.setTypeface(null, Typeface.BOLD);
        txt5_t.setTypeface(null, Typeface.BOLD);
        txt6_t.setTypeface(null, Typeface.BOLD);
        txt7_t.setTypeface(null, Typeface.BOLD);
        txt44.setTypeface(null, Typeface.BOLD);

        txt44.setTextSize(20);
        txt44.setGravity(Gravity.RIGHT);


        // Header cell order (checkbox, No., type, amount, date, remarks, attachment, edit, delete)
        // matches the order in which each data row adds its views further down.
        trow.addView(checkbox1);
        trow.addView(txid_t);
        trow.addView(txt1_t);
        trow.addView(txt2_t);
        trow.addView(txt3_t);
        trow.addView(txt4_t);
        trow.addView(txt7_t);
        trow.addView(txt5_t);
        trow.addView(txt6_t);
        // Only the header row gets the tab_line background. Data rows get alternating colours.
        trow.setBackgroundResource(R.drawable.tab_line);


        // The total row's four cells fall under the checkbox, No., type and amount columns. That
        // is why the "Total Income :" label width competes with the type column and the total
        // value width competes with the amount column.
        trow1.addView(txt11);
        trow1.addView(txt22);
        trow1.addView(txt33);
        trow1.addView(txt44);

        // The header sits in its own TableLayout outside tab, so its widths are fixed explicitly
        // after the loop rather than by tab's column sizing.
        tablelayout1.addView(trow);
        //To Measure the Texview values................................

        txt33.measure(0, 0);
        txt44.measure(0, 0);
        int tot_33 = txt33.getMeasuredWidth(); //Total
        int tot_44 = txt44.getMeasuredWidth(); //Total amount


        final Cursor c;
        // Same sort-code mapping as the menu in onCreateView. An unknown or empty code orders by
        // type ascending.
        aa_sort = sharedPrefs.getString("sort_in", "");
        if (aa_sort.equals("0")) {
            c = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by eDate asc", null);

        } else if (aa_sort.equals("1")) {
            c = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by Type asc", null);
        } else if (aa_sort.equals("2")) {
            c = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by eDate desc", null);

        } else if (aa_sort.equals("3")) {
            c = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by Type desc", null);
        } else {
            c = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by Type asc", null);

        }

        if (c.getCount() != 0) {
            // One checkbox per row. id_val's length is what the select-all listener loops over.
            CheckBox[] checkbox2 = new CheckBox[c.getCount()];
            id_val = new int[c.getCount()];
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                TableRow trow2 = new TableRow(getActivity());

                TextView txid = new TextView(getActivity());
                TextView txt1 = new TextView(getActivity());
                TextView txt2 = new TextView(getActivity());
                TextView txt3 = new TextView(getActivity());
                TextView txt4 = new TextView(getActivity());
                update = new ImageView(getActivity());
                img_del = new ImageView(getActivity());
                attach = new ImageView(getActivity());


                // Even-indexed rows get one tint and odd rows the other, matching the PDF export's
                // striping.
                if (i % 2 == 0) {
                    trow2.setBackgroundColor(Color.parseColor("#AAF4F7")); //alternative background
                } else {
                    trow2.setBackgroundColor(Color.parseColor("#D7D8F4")); //alternative background

                }

                checkbox2[i] = new CheckBox(getActivity());

                //Set Padding --------------------------------------------------------------------
                checkbox2[i].setPadding(5, 5, 5, 5);
                txid.setPadding(5, 5, 5, 5);
                txt1.setPadding(10, 10, 10, 10);
                txt2.setPadding(10, 10, 10, 10);
                txt3.setPadding(10, 10, 10, 10);
                txt4.setPadding(10, 10, 10, 10);
                img_del.setPadding(10, 10, 10, 10);
                update.setPadding(10, 10, 10, 10);
                attach.setPadding(10, 10, 10, 10);
                txt2.setGravity(Gravity.RIGHT);


                // The record's iID is put on the row, the edit, delete and attachment views as a
                // String, and on the checkbox as an Integer. Each handler reads it back with
                // toString so it acts on that record.
                id = c.getInt(c.getColumnIndex("iID"));
                id_val[i] = id;
                trow2.setTag("" + id);
                update.setTag("" + id);
                img_del.setTag("" + id);
                attach.setTag("" + id);
                // The checkbox id is the row index, while its tag carries the record id used for
                // bulk delete.
                checkbox2[i].setId(i);
                checkbox2[i].setTag(id);
                txid.setText("" + (i + 1));
                txt1.setText((c.getString(c.getColumnIndex("Type"))));
                // Example: a stored 2500.75 shows as "2500.75" and 300.0 as "300".
                String amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
                txt2.setText((amt));
                String str_date = c.getString(c.getColumnIndex("eDate"));

                // eDate is expected as "YYYY-MM-DD". Splitting on "-" and reordering gives
                // "DD-MM-YYYY" for display. A value with fewer than three parts would throw here.
                // The static str_day, str_month and str_year are overwritten by every row.
                String[] str_date1 = str_date.split("\\-");
                str_day = str_date1[2];
                str_month = str_date1[1];
                str_year = str_date1[0];
                txt3.setText("" + str_day + "-" + str_month + "-" + str_year);
                txt4.setText(c.getString(c.getColumnIndex("Remarks")));

                // A null or zero-length blob shows the placeholder icon. Any other blob is decoded
                // into the attachment thumbnail.
                byte[] byteArray = c.getBlob(c.getColumnIndex("inimage"));

                if (byteArray != null) {
                    if (byteArray.length != 0) {
                        Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        attach.setImageBitmap(bm);
                    } else {
                        attach.setImageResource(R.drawable.qiznone);
                    }
                } else {
                    attach.setImageResource(R.drawable.qiznone);

                }
                attach.setScaleType(ImageView.ScaleType.FIT_CENTER);
                update.setBackgroundResource(R.drawable.ic_action_editpeni);
                update.setScaleType(ImageView.ScaleType.FIT_CENTER);

                img_del.setBackgroundResource(R.drawable.ic_action_delii);
                img_del.setScaleType(ImageView.ScaleType.FIT_CENTER);

                //To check Screen Size....................................
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;

                float widthDpi = metrics.xdpi;
                float heightDpi = metrics.ydpi;
                float widthInches = widthPixels / widthDpi;
                float heightInches = heightPixels / heightDpi;
                double diagonalInches = Math.sqrt(
                        (widthInches * widthInches)
                                + (heightInches * heightInches));


                float density = metrics.density;

                float dpWidth = widthPixels / density;
                float dpHeight = heightPixels / density;
                float smallestWidth = Math.min(dpWidth, dpHeight);
                // Branches are tried top to bottom and the first match wins. The 5.0-inch, 360 dp
                // example above takes this branch, and a 360 dp screen between 4.6 and 4.9 inches
                // takes the third. The LayoutParams sizes and margins are raw pixels.
                if (diagonalInches >= 4.9 && smallestWidth == 360) {
                    TableRow.LayoutParams params_up1 = new TableRow.LayoutParams(50, 60);
                    params_up1.setMargins(10, 0, 0, 0);
                    update.setLayoutParams(params_up1);

                    TableRow.LayoutParams params_dl1 = new TableRow.LayoutParams(50, 60);
                    params_dl1.setMargins(36, 0, 0, 0);
                    img_del.setLayoutParams(params_dl1);

                    TableRow.LayoutParams params_at1 = new TableRow.LayoutParams(80, 60);
                    params_at1.setMargins(51, 0, 50, 0);
                    attach.setLayoutParams(params_at1);
                } else if (diagonalInches >= 4.7 && smallestWidth > 360)
                {
                    TableRow.LayoutParams params_up = new TableRow.LayoutParams(80, 110);
                    params_up.setMargins(20, 0, 0, 0);
                    update.setLayoutParams(params_up);

                    TableRow.LayoutParams params_dl = new TableRow.LayoutParams(80, 110);
                    params_dl.setMargins(60, 0, 0, 0);
                    img_del.setLayoutParams(params_dl);

                    TableRow.LayoutParams params_at = new TableRow.LayoutParams(128, 110);
                    params_at.setMargins(84, 0, 80, 0);
                    attach.setLayoutParams(params_at);

                } else if (diagonalInches >= 4.6 && smallestWidth == 360)
                {

                    TableRow.LayoutParams params_up11 = new TableRow.LayoutParams(50, 60);
                    params_up11.setMargins(32, 0, 0, 0);
                    update.setLayoutParams(params_up11);

                    TableRow.LayoutParams params_dl11 = new TableRow.LayoutParams(50, 60);
                    params_dl11.setMargins(40, 0, 0, 0);
                    img_del.setLayoutParams(params_dl11);

                    TableRow.LayoutParams params_at1 = new TableRow.LayoutParams(80, 60);
                    params_at1.setMargins(46, 0, 30, 0);
                    attach.setLayoutParams(params_at1);
                } else if (diagonalInches >= 9.1 && smallestWidth > 359)
                {
                    TableRow.LayoutParams params_up11 = new TableRow.LayoutParams(50, 60);
                    params_up11.setMargins(5, 0, 0, 0);
                    update.setLayoutParams(params_up11);

                    TableRow.LayoutParams params_dl11 = new TableRow.LayoutParams(50, 60);
                    params_dl11.setMargins(25, 0, 0, 0);
                    img_del.setLayoutParams(params_dl11);

                    TableRow.LayoutParams params_at1 = new TableRow.LayoutParams(80, 60);
                    params_at1.setMargins(50, 0, 50, 0);
                    attach.setLayoutParams(params_at1);
                } else {
                    TableRow.LayoutParams params_up11 = new TableRow.LayoutParams(50, 60);
                    params_up11.setMargins(5, 0, 0, 0);
                    update.setLayoutParams(params_up11);

                    TableRow.LayoutParams params_dl11 = new TableRow.LayoutParams(50, 60);
                    params_dl11.setMargins(25, 0, 0, 0);
                    img_del.setLayoutParams(params_dl11);

                    TableRow.LayoutParams params_at1 = new TableRow.LayoutParams(80, 60);
                    params_at1.setMargins(35, 0, 30, 0);
                    attach.setLayoutParams(params_at1);

                }


                txid.setTextColor(Color.parseColor("#FF0000"));
                txt1.setTextColor(Color.parseColor("#116212"));
                txt2.setTextColor(Color.parseColor("#F204C6"));
                txt3.setTextColor(Color.parseColor("#740995"));
                txt4.setTextColor(Color.parseColor("#F9760A"));
                //To Measure the Texview values................................
                txid.measure(0, 0);
                txt1.measure(0, 0);
                txt2.measure(0, 0);
                txt3.measure(0, 0);
                txt4.measure(0, 0);
                a_id = txid.getMeasuredWidth();
                a_ty = txt1.getMeasuredWidth();
                a_amt = txt2.getMeasuredWidth();
                a_dt = txt3.getMeasuredWidth();
                a_rmk = txt4.getMeasuredWidth();
                //get The Actual Textview Width....Value......................
                if (a_id > b_id) {
                    b_id = a_id;
                }
                if (a_ty > b_ty) {
                    b_ty = a_ty;
                }
                if (a_amt > b_amt) {
                    b_amt = a_amt;
                }
                if (a_dt > b_dt) {
                    b_dt = a_dt;
                }
                if (a_rmk > b_rmk) {
                    b_rmk = a_rmk;
                }

                //get the fixed Width from Heading
                txid_t.measure(0, 0);
                txt1_t.measure(0, 0);
                txt2_t.measure(0, 0);
                txt3_t.measure(0, 0);
                txt4_t.measure(0, 0);
                txt5_t.measure(0, 0);
                txt6_t.measure(0, 0);
                t_id = txid_t.getMeasuredWidth();
                t_ty = txt1_t.getMeasuredWidth();
                t_amt = txt2_t.getMeasuredWidth();
                t_dt = txt3_t.getMeasuredWidth();
                t_rmk = txt4_t.getMeasuredWidth();

                int t_mod = txt5_t.getMeasuredWidth();
                int t_del = txt6_t.getMeasuredWidth();
                //.......................setting the maxmum Width Values....................................

                if (b_id > t_id) {
                    txid.setWidth(b_id);

                } else {
                    txid.setWidth(t_id);

                }
                if (b_dt > t_dt) {
                    txt3.setWidth(b_dt);

                } else {
                    txt3.setWidth(t_dt);

                }
                if (b_rmk > t_rmk) {
                    txt4.setWidth(b_rmk);

                } else {
                    txt4.setWidth(t_rmk);

                }
                // The type column takes the largest of the data, header and total-label widths.
                // When the two largest of these are equal, no branch matches and the cell keeps
                // its measured width.
                if (b_ty > t_ty && b_ty > tot_33) {
                    txt1.setWidth(b_ty);


                } else if (t_ty > b_ty && t_ty > tot_33) {
                    txt1.setWidth(t_ty);

                } else if (tot_33 > b_ty && tot_33 > t_ty) {
                    txt1.setWidth(tot_33);

                }
                // Same three-way maximum for the amount column, with the total value's width as
                // the third candidate.
                if (b_amt > t_amt && b_amt > tot_44) {

                    txt2.setWidth(b_amt);
                } else if (t_amt > b_amt && t_amt > tot_44) {
                    txt2.setWidth(t_amt);

                } else if (tot_44 > b_amt && tot_44 > t_amt) {
                    txt2.setWidth(tot_44);
                }
                // Looks up the row's photo by the id in the tag and opens it full screen. A blob
                // that BitmapFactory cannot decode, including a zero-length one, gives null and a
                // "No attachment found" toast.
                attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String a = "" + v.getTag().toString();
                        dialog.setContentView(R.layout.set_update);
                        //Keyboard Does not show automatically...dialog show
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        Cursor c1 = indb.rawQuery("select * from incometable where iID='" + v.getTag().toString() + "'", null);

                        if (c1.getCount() != 0) {
                            c1.moveToFirst();
                            byte[] byteArray = c1.getBlob(c1.getColumnIndex("inimage"));
                            if (byteArray != null) {

                                bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                if (bm != null) {
                                    imgviewdia(bm);
                                } else {
                                    Toast.makeText(getActivity(), "No attachment found", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getActivity(), "No attachment found", Toast.LENGTH_SHORT).show();


                            }
                        }

                    }
                });

                // A long press shows a small popup under the row offering delete or edit. Both
                // actions use the row's tag (v1) to pick the record.
                trow2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v1) {

                        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.del_edt_vin, null);
                        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        lin_del = (LinearLayout) popupView.findViewById(R.id.lin_del);
                        lin_edti = (LinearLayout) popupView.findViewById(R.id.lin_edti);

                        lin_del.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                //Creating the instance of AlertDialog builder
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setMessage("Are you sure want to delete this...?");
                                builder1.setCancelable(false);
                                builder1.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // After deleting, the order matters: seltotal
                                                // refreshes the total for the current pattern,
                                                // get_year and get_month rebuild the spinners,
                                                // get_values1 redraws the table, and con is
                                                // recounted.
                                                indb.execSQL("delete from incometable where " + "iID" + "='" + v1.getTag().toString() + "'");
                                                dialog.dismiss();
                                                popupWindow.dismiss();
                                                seltotal();
                                                Cursor c1 = indb.rawQuery("select * from incometable", null);
                                                if (c1.getCount() != 0) {
                                                    get_year();
                                                    get_month();
                                                }
                                                if (c1.getCount() == 0) {
                                                    get_year();
                                                    get_month();
                                                }
                                                get_values1(str_m, str_y);
                                                Cursor cdl = indb.rawQuery("select * from incometable", null);
                                                con = cdl.getCount();
                                            }
                                        });

                                builder1.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                popupWindow.dismiss();

                                            }
                                        });
                                //Creating Dialog box
                                builder1.create();
                                builder1.show();


                            }
                        });


                        // Edit from the long-press popup. It behaves like the pencil-icon handler
                        // further down, but it also dismisses the popup on every exit path.
                        lin_edti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String a = "" + v1.getTag().toString();

                                dialog.setContentView(R.layout.set_update);
                                //Keyboard Does not show automatically...dialog show
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                Cursor c = indb.rawQuery("select * from incometable where iID='" + v1.getTag().toString() + "'", null);


                                edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
                                final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
                                final EditText edtup_remarks = (EditText) dialog.findViewById(R.id.edtup_remarks);

                                spinner = (Spinner) dialog.findViewById(R.id.spin_up);
                                ImageView img_iback_d = (ImageView) dialog.findViewById(R.id.img_iback_d);
                                imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo);

                                ads_ed = (LinearLayout) dialog.findViewById(R.id.ads_d);
                                MainActivity.load_addFromMain(getActivity(), ads_ed);
                                ImageView close_aditype = (ImageView) dialog.findViewById(R.id.close_aditype);
                                // Everything below, including showing the dialog, only happens
                                // when the tagged id still exists in the table.
                                if (c.getCount() != 0) {
                                    c.moveToFirst();

                                    // uptype is what retrieve preselects in the type spinner.
                                    uptype = c.getString(c.getColumnIndex("Type"));
                                    String edup_amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
                                    edtup_amount.setText(edup_amt);
                                    String str_date = c.getString(c.getColumnIndex("eDate"));
                                    String[] str_date1 = str_date.split("\\-");
                                    str_day = str_date1[2];
                                    str_month = str_date1[1];
                                    str_year = str_date1[0];
                                    edtup_date.setText("" + str_day + "-" + str_month + "-" + str_year);

                                    edtup_remarks.setText(c.getString(c.getColumnIndex("Remarks")));
                                    String sc = c.getString(c.getColumnIndex("Remarks"));
                                    // Places the cursor at the end of the remarks. Saved remarks
                                    // are never empty, because an empty field is stored as "NA".
                                    edtup_remarks.setSelection(sc.length());

                                    // edts_byteArray holds the photo for this edit session. A new
                                    // crop replaces it, "Remove Picture" empties it, and it is
                                    // written back only when the user confirms Save.
                                    edts_byteArray = c.getBlob(c.getColumnIndex("inimage"));
                                    if (edts_byteArray != null) {
                                        if (edts_byteArray.length != 0) {
                                            edt_bm = BitmapFactory.decodeByteArray(edts_byteArray,
                                                    0, edts_byteArray.length);

                                            imgedt_Photo.setImageBitmap(edt_bm);
                                        } else {
                                            imgedt_Photo.setImageResource(R.drawable.qiznone);

                                        }
                                    } else {
                                        imgedt_Photo.setImageResource(R.drawable.qiznone);

                                    }

                                    // The month is kept zero-based in mmonth, the DatePicker
                                    // convention, and is turned back into 1-based when saving.
                                    mday = c.getInt(c.getColumnIndex("iday"));
                                    mmonth = c.getInt(c.getColumnIndex("imonth")) - 1;
                                    myear = c.getInt(c.getColumnIndex("iyear"));
                                    //Query the income types table
                                    Cursor c11 = indb.rawQuery("select * from itypes_table", null);
                                    retrieve();

                                    // Str holds the chosen type text that Save writes into the
                                    // Type column.
                                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            Str = parent.getItemAtPosition(position).toString();
                                            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });


                                    // With no stored photo, flip becomes 1 and tapping offers
                                    // camera or gallery. With bytes present and flip at 0, it
                                    // offers view, retake, gallery or remove.
                                    imgedt_Photo.setOnClickListener(new View.OnClickListener() {


                                        @Override
                                        public void onClick(View v) {
                                            if (edts_byteArray == null) flip = 1;
                                            else if (edts_byteArray.length == 0) flip = 1;
                                            if (flip == 0) {
                                                edt_bm = BitmapFactory.decodeByteArray(edts_byteArray,
                                                        0, edts_byteArray.length);
                                                imgedt_Photo.setImageBitmap(edt_bm);
                                                reselectimg(edt_bm);

                                            } else {
                                                selectImage();
                                            }

                                        }
                                    });
                                    img_iback_d.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            popupWindow.dismiss();
                                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(edtup_remarks.getWindowToken(), 0);
                                            // Leaving the dialog discards any saved calculator
                                            // result, so the next edit starts from "0".
                                            editorvin.remove("cal_rst1");
                                            editorvin.commit();
                                            userInputText.setText("0");
                                        }
                                    });

                                    close_aditype.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            popupWindow.dismiss();
                                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(edtup_remarks.getWindowToken(), 0);
                                            editorvin.remove("cal_rst1");
                                            editorvin.commit();
                                            userInputText.setText("0");
                                        }
                                    });
                                    // The picker opens on today's date rather than the record's
                                    // date, and its maximum is the end of today, so future days
                                    // cannot be picked.
                                    edtup_date.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Creating calendar instance
                                            calendar = Calendar.getInstance();


                                            day = calendar.get(Calendar.DATE);
                                            month1 = calendar.get(Calendar.MONTH);
                                            year1 = calendar.get(Calendar.YEAR);

                                            datePickerDialog = new DatePickerDialog(getActivity(), new
                                                    DatePickerDialog.OnDateSetListener() {
                                                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                              int dayOfMonth) {

                                                            // Day and month are zero-padded so they can be
                                                            // joined back into "YYYY-MM-DD". Example:
                                                            // monthOfYear 2 and dayOfMonth 5 give "05-03-"
                                                            // followed by the year in the field and "03"/"05" in
                                                            // str_month and str_day.
                                                            String d = String.valueOf(dayOfMonth);
                                                            String m = String.valueOf(monthOfYear + 1);

                                                            String placeDay, placeMonth;

                                                            if (d.length() == 1) {
                                                                placeDay = "0" + d;
                                                            } else {
                                                                placeDay = d;
                                                            }

                                                            if (m.length() == 1) {
                                                                placeMonth = "0" + m;
                                                            } else {
                                                                placeMonth = m;
                                                            }

                                                            mday = dayOfMonth;
                                                            mmonth = monthOfYear;
                                                            myear = year;
                                                            str_day = placeDay;
                                                            str_month = placeMonth;
                                                            str_year = "" + year;

                                                            edtup_date.setText(placeDay + "-" + placeMonth + "-" + year);

                                                        }
                                                    }, year1, month1, day);


                                            // The cap is today at 23:59:59, so today itself stays
                                            // selectable.
                                            Calendar c = Calendar.getInstance();
                                            c.set(Calendar.HOUR_OF_DAY, 23);
                                            c.set(Calendar.MINUTE, 59);
                                            c.set(Calendar.SECOND, 59);


                                            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                                            datePickerDialog.show();
                                        }

                                    });

                                    // Tapping the amount copies its text into the calculator
                                    // display and opens the calculator. The calculator's OK key
                                    // writes the result back into edtup_amount.
                                    edtup_amount.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            userInputText.setText(edtup_amount.getText().toString());
                                            cal_incom();
                                        }
                                    });


                                    final Button btn_saveup = (Button) dialog.findViewById(R.id.btn_saveup);
                                    btn_saveup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Validation order: empty amount, then an amount that
                                            // is exactly the text "0", then an empty date. Each
                                            // shows the shared alert built by dialog1(), which
                                            // must be called before title is used.
                                            if (edtup_amount.getText().toString().length() == 0) {
                                                dialog1();
                                                title.setText("Please enter the Amount");
                                                alertDialog.show();

                                            } else if (edtup_amount.getText().toString().equals("0")) {
                                                dialog1();
                                                title.setText("Amount can not be zero..!");
                                                alertDialog.show();

                                            } else if (edtup_date.getText().toString().length() == 0) {

                                                dialog1();
                                                title.setText("Please enter the Date");
                                                alertDialog.show();

                                            } else {
                                                // Normalises a missing photo to the zero-length
                                                // array, so the inimage column gets an empty blob
                                                // rather than null.
                                                if (edts_byteArray == null || edts_byteArray.length == 0) {
                                                    edts_byteArray = emptyArray;

                                                }
                                                final String st;
                                                if (edtup_remarks.getText().toString().length() != 0) {
                                                    // Strips line breaks and single quotes, then inserts
                                                    // a newline after every 25 characters. Example: a
                                                    // 30-character remark becomes 25 characters, a
                                                    // newline and the last 5, and a 50-character remark
                                                    // gets a newline after character 25 and another at
                                                    // the end.
                                                    st = edtup_remarks.getText().toString().replace("\n", "").replace("\r", "").replace("'", "").replaceAll("(.{25})", "$1\n");
                                                } else {
                                                    st = "NA";
                                                }

                                                //Creating the instance of AlertDialog builder
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                builder1.setMessage("Are you sure want to save the edited details...?");
                                                builder1.setCancelable(false);
                                                builder1.setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            // The new eDate is rebuilt from str_year, str_month
                                                            // and str_day, which were set either from the record
                                                            // or by the date picker. mmonth + 1 restores the
                                                            // 1-based month column.
                                                            public void onClick(DialogInterface dialog1, int id) {
                                                                String strrr = str_year + "-" + str_month + "-" + str_day;
                                                                ContentValues values = new ContentValues();
                                                                values.put("Type", "" + Str);
                                                                values.put("Amount", edtup_amount.getText().toString());
                                                                values.put("eDate", strrr);
                                                                values.put("iday", mday);
                                                                values.put("imonth", mmonth + 1);
                                                                values.put("iyear", myear);
                                                                values.put("Remarks", st);
                                                                values.put("inimage", edts_byteArray);

                                                                System.out.println("data_update == " + values);
                                                                // Updates the single record whose iID came from the
                                                                // long-pressed row's tag.
                                                                indb.update("incometable", values, "iID='" + a + "'", null);
                                                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.hideSoftInputFromWindow(edtup_remarks.getWindowToken(), 0);
                                                                Toast.makeText(getActivity(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                                                dialog1.dismiss();
                                                                dialog.dismiss();
                                                                userInputText.setText("0");
                                                                popupWindow.dismiss();
                                                                seltotal();
                                                                get_values1(str_m, str_y);

                                                            }
                                                        });

                                                builder1.setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog1, int id) {
                                                                dialog.dismiss();
                                                                dialog1.dismiss();
                                                                editorvin.remove("cal_rst1");
                                                                editorvin.commit();
                                                                userInputText.setText("0");
                                                                popupWindow.dismiss();
                                                            }
                                                        });
                                                //Creating Dialog box
                                                builder1.create();
                                                builder1.show();

                                            }
                                        }
                                    });

                                    dialog.show();

                                    // Registered after show. Any way of closing the edit dialog
                                    // (save, back, close) finishes the activity and starts
                                    // viewtable_ie with extra "reset" = "a".
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            Intent intent = new Intent(getActivity(), viewtable_ie.class);
                                            intent.putExtra("reset", "a");
                                            getActivity().finish();
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });
                        // A background drawable is given so touches outside the popup can dismiss
                        // it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAsDropDown(v1);
                        return false;
                    }
                });
                // Single-row delete from the trash icon, confirmed first. Spinners are rebuilt
                // only if rows remain. When the table is now empty, get_values1 runs with the old
                // str_m and str_y, finds nothing and shows the empty card.
                img_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        //Creating the instance of AlertDialog builder
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage("Are you sure want to delete this...?");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        indb.execSQL("delete from incometable where " + "iID" + "='" + v.getTag().toString() + "'");
                                        dialog.dismiss();
                                        seltotal();
                                        Cursor c1 = indb.rawQuery("select * from incometable", null);
                                        con = c1.getCount();
                                        if (c1.getCount() != 0) {
                                            get_year();
                                            get_month();
                                        }
                                        get_values1(str_m, str_y);
                                    }
                                });

                        builder1.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();


                                    }
                                });
                        //Creating Dialog box
                        builder1.create();
                        builder1.show();


                    }
                });


                // Edit from the pencil icon. It loads the tagged record into the set_update layout
                // in the shared dialog, with the same calculator, date, type and photo wiring as
                // the popup edit, minus the popup dismissals.
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String a = "" + v.getTag().toString();
                        dialog.setContentView(R.layout.set_update);
                        //Keyboard Does not show automatically...dialog show
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        Cursor c = indb.rawQuery("select * from incometable where iID='" + v.getTag().toString() + "'", null);


                        edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
                        final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
                        final EditText edtup_remarks = (EditText) dialog.findViewById(R.id.edtup_remarks);

                        spinner = (Spinner) dialog.findViewById(R.id.spin_up);
                        ImageView img_iback_d = (ImageView) dialog.findViewById(R.id.img_iback_d);
                        imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo);

                        ads_ed = (LinearLayout) dialog.findViewById(R.id.ads_d);
                        MainActivity.load_addFromMain(getActivity(), ads_ed);
                        ImageView close_aditype = (ImageView) dialog.findViewById(R.id.close_aditype);
                        if (c.getCount() != 0) {
                            c.moveToFirst();

                            uptype = c.getString(c.getColumnIndex("Type"));
                            String edup_amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
                            edtup_amount.setText(edup_amt);
                            String str_date = c.getString(c.getColumnIndex("eDate"));
                            String[] str_date1 = str_date.split("\\-");
                            str_day = str_date1[2];
                            str_month = str_date1[1];
                            str_year = str_date1[0];
                            edtup_date.setText("" + str_day + "-" + str_month + "-" + str_year);

                            edtup_remarks.setText(c.getString(c.getColumnIndex("Remarks")));
                            String sc = c.getString(c.getColumnIndex("Remarks"));
                            edtup_remarks.setSelection(sc.length());

                            edts_byteArray = c.getBlob(c.getColumnIndex("inimage"));
                            if (edts_byteArray != null) {
                                if (edts_byteArray.length != 0) {
                                    edt_bm = BitmapFactory.decodeByteArray(edts_byteArray,
                                            0, edts_byteArray.length);

                                    imgedt_Photo.setImageBitmap(edt_bm);
                                } else {
                                    imgedt_Photo.setImageResource(R.drawable.qiznone);

                                }
                            } else {
                                imgedt_Photo.setImageResource(R.drawable.qiznone);

                            }

                            // Stored day, 1-based month and year columns are copied into mday,
                            // mmonth (made zero-based) and myear, which Save writes back unchanged
                            // unless the date picker replaces them.
                            mday = c.getInt(c.getColumnIndex("iday"));
                            mmonth = c.getInt(c.getColumnIndex("imonth")) - 1;
                            myear = c.getInt(c.getColumnIndex("iyear"));
                            //Query the income types table
                            Cursor c11 = indb.rawQuery("select * from itypes_table", null);
                            retrieve();

                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Str = parent.getItemAtPosition(position).toString();
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                            img_iback_d.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtup_remarks.getWindowToken(), 0);
                                    editorvin.remove("cal_rst1");
                                    editorvin.commit();
                                    userInputText.setText("0");
                                }
                            });

                            close_aditype.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtup_remarks.getWindowToken(), 0);
                                    editorvin.remove("cal_rst1");
                                    editorvin.commit();
                                    userInputText.setText("0");
                                }
                            });

                            imgedt_Photo.setOnClickListener(new View.OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    if (edts_byteArray == null) flip = 1;
                                    else if (edts_byteArray.length == 0) flip = 1;
                                    if (flip == 0) {
                                        edt_bm = BitmapFactory.decodeByteArray(edts_byteArray,
                                                0, edts_byteArray.length);
                                        imgedt_Photo.setImageBitmap(edt_bm);
                                        reselectimg(edt_bm);

                                    } else {
                                        selectImage();
                                    }

                                }
                            });
                            edtup_date.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Creating calendar instance
                                    calendar = Calendar.getInstance();


                                    day = calendar.get(Calendar.DATE);
                                    month1 = calendar.get(Calendar.MONTH);
                                    year1 = calendar.get(Calendar.YEAR);

                                    datePickerDialog = new DatePickerDialog(getActivity(), new
                                            DatePickerDialog.OnDateSetListener() {
                                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                      int dayOfMonth) {

                                                    String d = String.valueOf(dayOfMonth);
                                                    String m = String.valueOf(monthOfYear + 1);

                                                    String placeDay, placeMonth;

                                                    if (d.length() == 1) {
                                                        placeDay = "0" + d;
                                                    } else {
                                                        placeDay = d;
                                                    }

                                                    if (m.length() == 1) {
                                                        placeMonth = "0" + m;
                                                    } else {
                                                        placeMonth = m;
                                                    }

                                                    mday = dayOfMonth;
                                                    mmonth = monthOfYear;
                                                    myear = year;
                                                    str_day = placeDay;
                                                    str_month = placeMonth;
                                                    str_year = "" + year;

                                                    edtup_date.setText(placeDay + "-" + placeMonth + "-" + year);

                                                }
                                            }, year1, month1, day);

                                    Calendar c = Calendar.getInstance();
                                    c.set(Calendar.HOUR_OF_DAY, 23);
                                    c.set(Calendar.MINUTE, 59);
                                    c.set(Calendar.SECOND, 59);

                                    datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                                    datePickerDialog.show();
                                }

                            });


                            edtup_amount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    userInputText.setText(edtup_amount.getText().toString());
                                    cal_incom();
                                }
                            });

                            final Button btn_saveup = (Button) dialog.findViewById(R.id.btn_saveup);
                            // Same validation, remarks clean-up and confirm-then-update sequence
                            // as the popup edit's Save button.
                            btn_saveup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (edtup_amount.getText().toString().length() == 0) {
                                        dialog1();
                                        title.setText("Please enter the Amount");
                                        alertDialog.show();

                                    } else if (edtup_amount.getText().toString().equals("0")) {
                                        dialog1();
                                        title.setText("Amount can not be zero..!");
                                        alertDialog.show();

                                    } else if (edtup_date.getText().toString().length() == 0) {

                                        dialog1();
                                        title.setText("Please enter the Date");
                                        alertDialog.show();

                                    } else {
                                        if (edts_byteArray == null || edts_byteArray.length == 0)
                                            edts_byteArray = emptyArray;
                                        final String st;
                                        if (edtup_remarks.getText().toString().length() != 0) {
                                            st = edtup_remarks.getText().toString().replace("\n", "").replace("\r", "").replace("'", "").replaceAll("(.{25})", "$1\n");
                                        } else {
                                            st = "NA";
                                        }


                                        //Creating the instance of AlertDialog builder
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage("Are you sure want to save the edited details...?");
                                        builder1.setCancelable(false);
                                        builder1.setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog1, int id) {
                                                        String strrr = str_year + "-" + str_month + "-" + str_day;

                                                        ContentValues values = new ContentValues();
                                                        values.put("Type", "" + Str);
                                                        values.put("Amount", edtup_amount.getText().toString());
                                                        values.put("eDate", strrr);
                                                        values.put("iday", mday);
                                                        values.put("imonth", mmonth + 1);
                                                        values.put("iyear", myear);
                                                        values.put("Remarks", st);
                                                        values.put("inimage", edts_byteArray);

                                                        System.out.println("data_update == " + values);
                                                        indb.update("incometable", values, "iID='" + a + "'", null);
                                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(edtup_remarks.getWindowToken(), 0);
                                                        Toast.makeText(getActivity(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                                        dialog1.dismiss();
                                                        dialog.dismiss();
                                                        userInputText.setText("0");
                                                        seltotal();
                                                        get_values1(str_m, str_y);

                                                    }
                                                });

                                        builder1.setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog1, int id) {
                                                        dialog.dismiss();
                                                        dialog1.dismiss();
                                                        editorvin.remove("cal_rst1");
                                                        editorvin.commit();
                                                        userInputText.setText("0");
                                                    }
                                                });
                                        //Creating Dialog box
                                        builder1.create();
                                        builder1.show();

                                    }
                                }
                            });

                            dialog.show();

                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(getActivity(), viewtable_ie.class);
                                    intent.putExtra("reset", "a");
                                    getActivity().finish();
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });

                //Add widget in the row by using addView

                trow2.addView(checkbox2[i]);
                // Data cells are added in the same order as the header cells.
                trow2.addView(txid);
                trow2.addView(txt1);
                trow2.addView(txt2);
                trow2.addView(txt3);

                trow2.addView(txt4);
                trow2.addView(attach);
                trow2.addView(update);
                trow2.addView(img_del);
                tab.addView(trow2);

                // The listener is reassigned on every loop pass with the same behaviour, so the
                // last one stays. Checking the header box checks every row, which adds each id to
                // c_id through the row listeners. Unchecking it clears every row, unless the
                // uncheck came from a single row.
                checkbox1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked == true) {
                            for (int i = 0; i < id_val.length; i++) {
                                // setChecked only notifies when the state actually changes, so
                                // rows that are already checked are not added to c_id twice.
                                checkbox2[i].setChecked(isChecked);
                            }
                            btn_delete.setVisibility(View.VISIBLE);
                        } else {
                            if (skipCheckAllEvent == 0) {
                                for (int i = 0; i < id_val.length; i++) {
                                    checkbox2[i].setChecked(isChecked);
                                }
                                btn_delete.setVisibility(View.GONE);
                            } else {
                                // This uncheck was caused by a row being unchecked while "all" was
                                // on. The flag is reset and the other rows keep their ticks.
                                skipCheckAllEvent = 0;
                            }
                        }
                    }
                });

                // Keeps c_id in step with ticked rows and shows the delete button while at least
                // one is ticked. Example: rows 7 and 9 ticked, then 9 unticked, leaves c_id = [7]
                // and the button visible.
                checkbox2[i].setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked == true) {
                            int ids = Integer.parseInt(buttonView.getTag().toString());
                            c_id.add(ids);
                            btn_delete.setVisibility(View.VISIBLE);


                        } else {
                            // Unticking a row while "all" is ticked sets skipCheckAllEvent first,
                            // so the header's own listener does not then untick every other row.
                            if (checkbox1.isChecked()) {
                                skipCheckAllEvent = 1;
                                checkbox1.setChecked(false);
                            } else {
                                skipCheckAllEvent = 0;
                            }


                            int ids = Integer.parseInt(buttonView.getTag().toString());
                            // indexOf returns a position, so this removes by index the entry equal
                            // to the record id.
                            c_id.remove(c_id.indexOf(ids));

                            if (c_id.size() >= 1) {
                                btn_delete.setVisibility(View.VISIBLE);
                            } else {
                                btn_delete.setVisibility(View.GONE);
                            }

                        }

                    }
                });
                // Reassigned per row with the same behaviour. It deletes every id currently in
                // c_id, then refreshes the total, spinners, table and con.
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        //Creating the instance of AlertDialog builder
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage("Are you sure want to delete this...?");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        for (int i = 0; i < c_id.size(); i++) {

                                            indb.execSQL("delete from incometable where " + "iID" + "='" + String.valueOf(c_id.get(i)) + "'");
                                        }
                                        dialog.dismiss();
                                        btn_delete.setVisibility(View.GONE);
                                        seltotal();
                                        Cursor c1 = indb.rawQuery("select * from incometable", null);
                                        if (c1.getCount() != 0) {
                                            get_year();
                                            get_month();
                                        }
                                        // With the table now empty, get_month only hides the table
                                        // and shows the empty card, because its query finds no
                                        // months.
                                        if (c1.getCount() == 0) {
                                            get_month();
                                        }
                                        get_values1(str_m, str_y);
                                        Cursor cdl = indb.rawQuery("select * from incometable", null);
                                        con = cdl.getCount();

                                    }
                                });


                        builder1.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();


                                    }
                                });
                        //Creating Dialog box
                        builder1.create();
                        builder1.show();


                    }
                });

            }
            // The total row is appended after all data rows so it sits at the bottom of the
            // scrolling table.
            c.close();
            tab.addView(trow1);
            //To Measure the Texview values................................
            txid_t.measure(0, 0);
            txt1_t.measure(0, 0);
            txt2_t.measure(0, 0);
            txt3_t.measure(0, 0);
            txt4_t.measure(0, 0);

            t_id = txid_t.getMeasuredWidth();
            t_ty = txt1_t.getMeasuredWidth();
            t_amt = txt2_t.getMeasuredWidth();
            t_dt = txt3_t.getMeasuredWidth();
            t_rmk = txt4_t.getMeasuredWidth();

            //get The Actual Textview Width....Value......................
            txt11.measure(0, 0);
            txt22.measure(0, 0);
            txt33.measure(0, 0);
            txt44.measure(0, 0);
            int to_11 = txt11.getMeasuredWidth();
            int to_22 = txt22.getMeasuredWidth();
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();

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
            if (b_dt > t_dt) {
                txt3_t.setWidth(b_dt);

            } else {
                txt3_t.setWidth(t_dt);

            }

            if (b_rmk > t_rmk) {
                txt4_t.setWidth(b_rmk);

            } else {
                txt4_t.setWidth(t_rmk);

            }
        } else {
            // The selected month has no rows: the table is hidden and the empty card is shown.
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    // CURSOR TO QUERY YEAR VALUES IN INCOME TABLE IN DATABASE FOR SPINNER.
    public void get_year() {
        // Fills the year spinner with distinct four-digit years in ascending order and preselects
        // the current year if it has rows, otherwise the last (latest) year. Example: years
        // ["2021","2022"] outside those years selects "2022". str_y is set before get_month reads
        // the spinner.
        year.clear();
        int yr = Calendar.getInstance().get(Calendar.YEAR);
        Cursor c_y = indb.rawQuery("select distinct STRFTIME('%Y',eDate) as year from incometable order by year asc", null);
        //CHECKING WHETHER THE INCOME TABLE IN DATABASE HAS ANY VALUES OR NOT.
        if (c_y.getCount() != 0) {
            for (int i = 0; i < c_y.getCount(); i++) {
                c_y.moveToPosition(i);
                year.add(c_y.getString(0));//ADDING THE YEAR VALUES TO AN ARRAY LIST(YEAR)
            }

            year_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, year);
            year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_year.setAdapter(year_adapter);
            if (year.contains("" + yr)) {
                spin_year.setSelection(year_adapter.getPosition("" + yr));
                str_y = spin_year.getItemAtPosition(year_adapter.getPosition("" + yr)).toString();
            } else {

                spin_year.setSelection(year_adapter.getPosition(year.get(year.size() - 1)));
                str_y = spin_year.getItemAtPosition(year_adapter.getPosition(year.get(year.size() - 1))).toString();

            }

            // A year selection stores str_y and re-renders with the current str_m. The month
            // spinner is not refilled here, so the month keeps its value even if the new year has
            // no rows for it, and the table then shows the empty card.
            spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    str_y = parent.getItemAtPosition(position).toString();
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
                    lin_main.setVisibility(View.VISIBLE);
                    card_view1.setVisibility(View.GONE);
                    get_values1(str_m, str_y);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the currency label each time the fragment resumes. Example: "ctype" = "USD" gives
     * " (USD)", so headers read "Amount (USD)"; no stored value gives two spaces.
     */
    @Override
    public void onResume() {
        super.onResume();
        curtype = sharedPrefs.getString("ctype", "");
        if (curtype.equals("")) {
            curtype = "  ";
        } else {
            String ctyp = sharedPrefs.getString("ctype", "");
            curtype = " (" + ctyp + ")";
        }
    }

    //PDF GENERATING FUNCTION
    public static void generatepdf(final Context con_gp) {

        // Builds a PDF of the rows matching the shared date pattern in the stored sort order. It
        // relies on static state (indb, sharedPrefs, date, format, Totalin, curtype) already set
        // by a rendered instance.
        Document document = new Document();
        // The table has 17 grid columns. The header spans 2+3+4+4+4, each data row uses the same
        // spans, and the total row spans 9+8, all adding up to 17.
        int X = 17;
        PdfPTable table = new PdfPTable(X);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        Font font;
        font = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BaseColor.WHITE);
        Font font_idt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FF0000")));
        Font font_typet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
        Font font_amtt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#F204C6")));
        Font font_datet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
        Font font_rmkst = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#116212")));

        Font font_id = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#FF0000")));
        Font font_type = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#0000FF")));
        Font font_amt = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#F204C6")));
        Font font_date = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#740995")));
        Font font_rmks = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#116212")));

        Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(Color.parseColor("#740995")));

        Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD, new BaseColor(Color.parseColor("#116212")));

        Font font_head = new Font(Font.FontFamily.TIMES_ROMAN, 12);

        PdfPCell cell = new PdfPCell(new Phrase("S.no.", font_idt));
        cell.setColspan(2);
        table.addCell(cell);
        PdfPCell cell2 = new PdfPCell(new Phrase("Date", font_datet));
        cell2.setColspan(3);
        table.addCell(cell2);
        PdfPCell cell4 = new PdfPCell(new Phrase("Inc.Type", font_typet));
        cell4.setColspan(4);
        table.addCell(cell4);
        PdfPCell cell6 = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
        cell6.setColspan(4);
        table.addCell(cell6);
        PdfPCell cell8 = new PdfPCell(new Phrase("Remarks", font_rmkst));
        cell8.setColspan(4);
        table.addCell(cell8);

        // The first row is marked as a header so it repeats at the top of every page the table
        // spans.
        table.setHeaderRows(1);

        // Same sort-code mapping as get_values1, so the PDF lists rows in the same order as the
        // screen.
        aa_sort = sharedPrefs.getString("sort_in", "");
        if (aa_sort.equals("0")) {
            cg = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by eDate asc", null);

        } else if (aa_sort.equals("1")) {
            cg = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by Type asc", null);
        } else if (aa_sort.equals("2")) {
            cg = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by eDate desc", null);

        } else if (aa_sort.equals("3")) {
            cg = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by Type desc", null);
        } else {
            cg = indb.rawQuery("select * from incometable where eDate  like '%" + date + "%' order by Type asc", null);

        }


        PdfPCell cells[] = new PdfPCell[cg.getCount()];
        for (int j = 0; j < cg.getCount(); j++) {
            cells[j] = new PdfPCell();
            cells[j].setBackgroundColor(BaseColor.GRAY);
        }

        if (cg.getCount() != 0) {


            // Each record adds five cells (number, date, type, amount, remarks) with the same
            // even/odd tint as the on-screen rows. The date is reordered from "YYYY-MM-DD" to
            // "DD-MM-YYYY".
            for (int i = 0; i < cg.getCount(); i++) {
                cg.moveToPosition(i);
                PdfPCell cell10 = new PdfPCell(new Phrase("" + (i + 1), font_id));
                cell10.setColspan(2);
                cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                if (i % 2 == 0) //alternative background
                {

                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);

                String str_date = cg.getString(cg.getColumnIndex("eDate"));


                String[] str_date1 = str_date.split("\\-");

                str_day = str_date1[2];
                str_month = str_date1[1];
                str_year = str_date1[0];


                cell10 = new PdfPCell(new Phrase("" + str_day + "-" + str_month + "-" + str_year, font_date));
                cell10.setColspan(3);
                if (i % 2 == 0) //alternative background
                {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase((cg.getString(cg.getColumnIndex("Type"))), font_type));
                cell10.setColspan(4);
                if (i % 2 == 0) //alternative background
                {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);
                String amt = format.format(cg.getDouble(cg.getColumnIndex("Amount")));

                cell10 = new PdfPCell(new Phrase("" + amt, font_amt));
                cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell10.setColspan(4);
                if (i % 2 == 0) //alternative background
                {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase((cg.getString(cg.getColumnIndex("Remarks"))), font_rmks));
                cell10.setColspan(4);
                if (i % 2 == 0) //alternative background
                {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);


                // After the last record, a single total row is appended: a right-aligned label
                // across 9 columns and Totalin across 8. Totalin must already hold the month's sum
                // from seltotal.
                if (i == cg.getCount() - 1) {
                    for (int i1 = 0; i1 < 1; i1++) {
                        cg.moveToPosition(i1);

                        PdfPCell cell16 = new PdfPCell(new Phrase("Total Income :", font_totxt));
                        cell16.setColspan(9);
                        cell16.setBorderColorRight(BaseColor.WHITE);
                        cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        table.addCell(cell16);

                        cell10 = new PdfPCell(new Phrase(Totalin, font_tot_amt));
                        cell10.setColspan(8);
                        cell10.setBorderColorLeft(BaseColor.WHITE);
                        table.addCell(cell10);

                    }
                }

            }
        }
        cg.close();
        // Create folder
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/Pdf");
        myDir.mkdirs();

        file = new File(myDir, "income.pdf");
        if (file.exists()) {
            file.delete();
        }
        try {
            // The writer must be attached before document.open(). The title, a blank line, the
            // subtitle, another blank line and the table are all nested in one paragraph that is
            // added at once.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.addCreationDate();
            document.addTitle("Income Report");

            document.open();
            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
            paragraph1.setAlignment(Element.ALIGN_CENTER);
            paragraph1.setFont(paraFont);
            addEmptyLine(paragraph1, 1);

            Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));


            Paragraph parin_t = new Paragraph("Income Report", paran);
            parin_t.setAlignment(Element.ALIGN_CENTER);
            paragraph1.add(parin_t);

            addEmptyLine(paragraph1, 1);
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
     * Appends number paragraphs that each contain a single space. A number of zero or less adds
     * nothing.
     */
    private static void addEmptyLine(
            Paragraph paragraph,
            int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    // EXPORTING TO CSV FUNCTION
    public static void exportcsv(final Context con_xlc) {

        // Writes the current month's rows, in the stored sort order, as CSV to MyBackUp.csv at the
        // external storage root. The query selects five columns (iID, eDate, Type, Amount,
        // Remarks), and the header names the first four and takes the fifth from the cursor.
        aa_sort = sharedPrefs.getString("sort_in", "");
        c_sv = null;
        try {


            if (aa_sort.equals("0")) {
                c_sv = indb.rawQuery("select iID,eDate,Type,Amount,Remarks from incometable where eDate  like '%" + date + "%' order by eDate asc", null);

            } else if (aa_sort.equals("1")) {
                c_sv = indb.rawQuery("select iID,eDate,Type,Amount,Remarks from incometable where eDate  like '%" + date + "%' order by Type asc", null);
            } else if (aa_sort.equals("2")) {
                c_sv = indb.rawQuery("select iID,eDate,Type,Amount,Remarks from incometable where eDate  like '%" + date + "%' order by eDate desc", null);

            } else if (aa_sort.equals("3")) {
                c_sv = indb.rawQuery("select iID,eDate,Type,Amount,Remarks from incometable where eDate  like '%" + date + "%' order by Type desc", null);
            } else {
                c_sv = indb.rawQuery("select iID,eDate,Type,Amount,Remarks from incometable where eDate  like '%" + date + "%' order by Type asc", null);

            }
            File sdCardDir = Environment.getExternalStorageDirectory();
            String filename = "MyBackUp.csv";
            // the name of the file to export with
            saveFile = new File(sdCardDir, filename);
            FileWriter fw = new FileWriter(saveFile);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
            int rowcount = 0;
            int colcount = 0;
            rowcount = c_sv.getCount();
            colcount = c_sv.getColumnCount();
            // With no rows, the file is created but left empty and no success toast is shown.
            if (rowcount > 0) {
                c_sv.moveToFirst();
                // The first four labels are fixed. Example: with curtype " (USD)" the header reads
                // "S.no,Date,Inc.Type,Amount (USD),Remarks".
                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        if (i == 0) {
                            bw.write("S.no,");
                        } else if (i == 1) {
                            bw.write("Date,");
                        } else if (i == 2) {
                            bw.write("Inc.Type,");
                        } else if (i == 3) {
                            bw.write("Amount" + curtype + ",");
                        } else
                            bw.write(c_sv.getColumnName(i) + ",");
                    } else {

                        bw.write(c_sv.getColumnName(i));
                    }
                }
                bw.newLine();
                for (int i = 0; i < c_sv.getCount(); i++) {
                    c_sv.moveToPosition(i);
                    // Each line carries a 1-based serial number instead of iID, then the date as
                    // DD-MM-YYYY, the type and the formatted amount. Remarks lose their newlines
                    // and have commas turned into spaces so they stay one field.
                    bw.write((i + 1) + ",");
                    String str_date = c_sv.getString(c_sv.getColumnIndex("eDate"));
                    String[] str_date1 = str_date.split("\\-");
                    str_day = str_date1[2];
                    str_month = str_date1[1];
                    str_year = str_date1[0];

                    bw.write("" + str_day + "-" + str_month + "-" + str_year + ",");
                    bw.write((c_sv.getString(c_sv.getColumnIndex("Type")) + ","));
                    String amt = format.format(c_sv.getDouble(c_sv.getColumnIndex("Amount")));
                    bw.write(amt + ",");
                    bw.write((c_sv.getString(c_sv.getColumnIndex("Remarks")).replace("\n", "").replace(",", " ")));

                    bw.newLine();
                }
                bw.flush();
                c_sv.close();
                Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
            }
            } finally {
                // The writer and cursor are closed whether or not the export succeeded.
                bw.close();
                c_sv.close();
            }


        } catch (Exception ex) {
            // On any failure the message is shown, but only if the database is still open.
            if (indb.isOpen()) {
                Toast.makeText(con_xlc, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sums Amount over the rows matching the shared date pattern and stores it, formatted, in the
     * static Totalin used by the total row and the PDF. The pattern has no trailing %, so the
     * eDate must end with the two day characters. An aggregate query returns one row even when
     * nothing matches. Example: 1200 and 50.5 give "1250.5".
     */
    public void seltotal() {
        String income;
        Cursor c5;

        c5 = indb.rawQuery("select sum(Amount) from incometable where eDate like '%" + date + "'", null);

        if (c5.getCount() != 0) {
            c5.moveToFirst();
            income = format.format(c5.getDouble(0));
            Totalin = income;
        }
        c5.close();

    }

    //....................Calculator....................

    String set_cal1;

    /**
     * Rebuilds the keypad each time the amount field is tapped, with fresh empty stacks. The
     * display keeps whatever the caller put into userInputText. Entries always use a dot as the
     * decimal separator.
     */
    public void cal_incom() {
        // The locale's decimal separator is stored in mDecimalSeperator, but the keypad logic only
        // ever inserts and parses ".".
        DecimalFormat currencyFormatter = (DecimalFormat) NumberFormat.getInstance();
        char decimalSeperator = currencyFormatter.getDecimalFormatSymbols().getDecimalSeparator();
        mDecimalSeperator = Character.toString(decimalSeperator);
        mInputStack = new Stack<>();
        mOperationStack = new Stack<>();
        // Views are looked up in dialog1, which onCreateView built, so this must not run before
        // onCreateView.
        mKeypadGrid = (GridView) dialog1.findViewById(R.id.grdButtons);
        memoryStatText = (TextView) dialog1.findViewById(R.id.txtMemory);
        memoryStatText.setText("");
        mStackText = (TextView) dialog1.findViewById(R.id.txtStack);
        {
            mKeypadAdapter = new KeypadAdapter(getActivity());
            mKeypadGrid.setAdapter(mKeypadAdapter);
            // Each keypad button carries its KeypadButton value in its tag, and all key logic goes
            // through ProcessKeypadInput.
            mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button btn = (Button) v;
                    KeypadButton keypadButton = (KeypadButton) btn.getTag();
                    ProcessKeypadInput(keypadButton);
                }
            });

            mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                }
            });
        }

        dialog1.show();

    }

    /**
     * Handles one key press as a simple left-to-right calculator. Example: "12", "+", "3", "−":
     * the first operator pushes ["12","+"]. The second makes the stack ["12","+","3","−"], which
     * evaluates to 15 and leaves ["15","−"] with "15" displayed. Then "5" and "=" give "10".
     */
    private void ProcessKeypadInput(final KeypadButton keypadButton) {
        String text = keypadButton.getText().toString();
        String currentInput = userInputText.getText().toString();
        int currentInputLen = currentInput.length();
        switch (keypadButton) {
            // C resets the display and both stacks, but resetInput and hasFinalResult keep their
            // values.
            case C:
                userInputText.setText("0");
                clearStacks();
                break;

            case BACKSPACE:
                // Backspace is ignored right after an operator. Removing the last remaining
                // character shows "0", for example "7" becomes "0" and "123" becomes "12".
                if (!resetInput) {
                    final int endIndex = currentInputLen - 1;
                    if (endIndex < 1) userInputText.setText("0");
                    else userInputText.setText(currentInput.subSequence(0, endIndex));
                }
                break;

            case DIV:
            case MULTIPLY:
            case MINUS:
            case PLUS: {
                String evalResult_cal;
                // A second operator in a row replaces the first: the previous operator is popped
                // from both stacks. The try guards against an empty input stack. Example: "12",
                // "+", "×" leaves ["12","×"].
                if (resetInput && !mOperationStack.isEmpty()) {
                    try {
                        mInputStack.pop();
                    } catch (final Exception e) {
                    }
                    mOperationStack.pop();
                } else {
                    // A negative operand is bracketed in the display stack only. The operation
                    // stack keeps the raw text for parsing.
                    if (currentInput.charAt(0) == '-') mInputStack.add("(" + currentInput + ")");
                    else mInputStack.add(currentInput);
                    mOperationStack.add(currentInput);
                }
                mInputStack.add(text);
                mOperationStack.add(text);
                dumpInputStack();
                // Evaluates automatically only once the stack holds a full "left op right" plus
                // the new operator. Otherwise the display keeps the current input.
                evalResult_cal = evaluateResult(false);
                if (evalResult_cal != null) {
                    userInputText.setText(evalResult_cal);
                }
                resetInput = true;
            }
            break;

            case CALCULATE: {
                String evalResult_cal;
                // "=" with no pending operator does nothing. Otherwise the final evaluation
                // replaces the display and clears the stacks.
                if (mOperationStack.size() != 0) {
                    mOperationStack.add(currentInput);
                    evalResult_cal = evaluateResult(true);
                    if (evalResult_cal != null) {
                        clearStacks();
                        userInputText.setText(evalResult_cal);
                        resetInput = false;
                        hasFinalResult = true;
                    }
                }
            }
            break;
            case OK: {
                String evalResult_cal;
                // With no pending operation, the display text is taken as the amount as is.
                // Otherwise the expression is evaluated first and the result is also saved under
                // "cal_rst1". In both cases the amount goes into the edit dialog's field and the
                // calculator closes.
                if (mOperationStack.size() == 0) {

                    pendingAmount = userInputText.getText().toString();
                } else {
                    mOperationStack.add(currentInput);
                    evalResult_cal = evaluateResult(true);
                    // evaluateResult returns null only for NaN, for example 0÷0. In that case
                    // pendingAmount keeps its earlier value and the display is unchanged, while
                    // 5÷0 gives "Infinity".
                    if (evalResult_cal != null) {
                        clearStacks();
                        userInputText.setText(evalResult_cal);
                        resetInput = false;
                        hasFinalResult = false;
                        pendingAmount = userInputText.getText().toString();
                        editorvin.remove("cal_rst1");
                        editorvin.commit();
                        editorvin.putString("cal_rst1", pendingAmount);

                        editorvin.commit();
                    }


                }
                edtup_amount.setText(pendingAmount);
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }


            }
            break;
            case DECIMAL_SEP:
                // A decimal point typed after a result or an operator starts a fresh "0.".
                // Otherwise a dot is appended only if the display has none.
                if (hasFinalResult || resetInput) {
                    userInputText.setText("0.");
                    hasFinalResult = false;
                    resetInput = false;
                } else {
                    if (!currentInput.contains("."))
                        userInputText.append(".");
                }
                break;

            default:
                // A digit replaces a display of "0" or a value left by an operator or result, and
                // is appended in every other case.
                if (Character.isDigit(text.charAt(0))) {
                    if (currentInput.equals("0") || resetInput == true || hasFinalResult == true) {
                        userInputText.setText(text);
                        resetInput = false;
                        hasFinalResult = false;
                    } else {
                        userInputText.append(text);
                        resetInput = false;
                    }
                }
        }
    }

    /**
     * Also blanks the expression line, so the next expression starts with an empty display stack.
     */
    private void clearStacks() {
        mInputStack.clear();
        mOperationStack.clear();
        mStackText.setText("");
    }

    /**
     * Concatenates the display tokens without spaces. Example: ["12","+","(-3)","×"] shows
     * "12+(-3)×".
     */
    private void dumpInputStack() {
        Iterator<String> it = mInputStack.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            String iValue = it.next();

            sb.append(iValue);
        }
        mStackText.setText(sb.toString());
    }

    /**
     * Evaluates exactly one binary operation: automatically when four entries exist (left, op,
     * right, next op), or on request when three exist. After an automatic evaluation the stack
     * becomes [result, next op], so the chain continues from the result. Any other stack size
     * returns null.
     */
    private String evaluateResult(boolean requestedByUser) {
        String resultStr = null;
        if ((!requestedByUser && mOperationStack.size() == 4) || (requestedByUser && mOperationStack.size() == 3)) {
            String left = mOperationStack.get(0);
            String operator = mOperationStack.get(1);
            String right = mOperationStack.get(2);
            String tmp = null;

            //if not requested by user, the fourth entry is the operator
            //just pressed; save it and push it back after evaluating.
            if (!requestedByUser)
                tmp = mOperationStack.get(3);

            // Operands come from the display text. A value that is not a valid number makes
            // parseDouble throw here.
            final double leftVal = Double.parseDouble(left.toString());
            final double rightVal = Double.parseDouble(right.toString());
            double result = Double.NaN;

            // Operators are matched against the keypad buttons' own labels, so the text of those
            // buttons must not change.
            if (operator.equals(KeypadButton.DIV.getText()))
                result = leftVal / rightVal;
            else if (operator.equals(KeypadButton.MULTIPLY.getText()))
                result = leftVal * rightVal;
            else if (operator.equals(KeypadButton.PLUS.getText()))
                result = leftVal + rightVal;
            else if (operator.equals(KeypadButton.MINUS.getText()))
                result = leftVal - rightVal;

            resultStr = doubleToString(result);
            if (resultStr != null) {
                mOperationStack.clear();
                if (!requestedByUser) {
                    mOperationStack.add(resultStr);
                    mOperationStack.add(tmp);
                }
            }
        }
        return resultStr;
    }

    /**
     * Whole results drop the ".0": 15.0 gives "15" and 2.5 gives "2.5". NaN gives null, which
     * callers treat as "no result".
     */
    private String doubleToString(double value) {
        final String s;
        if (Double.isNaN(value)) s = null;
        else {
            final long longVal = (long) value;
            s = (longVal == value) ? Long.toString(longVal) : Double.toString(value);
        }
        return s;
    }

    /**
     * Returns the display as a double, or NaN when the text does not parse.
     */
    private double tryParseUserInput() {
        final String inputStr = userInputText.getText().toString();
        double result = Double.NaN;
        try {
            result = Double.parseDouble(inputStr);
        } catch (final NumberFormatException e) {
            //bury this
        }
        return result;
    }

    /**
     * Shows "M = value" unless memoryValue is NaN, in which case the line is blank.
     */
    private void displayMemoryStat() {
        if (Double.isNaN(memoryValue))
            memoryStatText.setText("");
        else
            memoryStatText.setText("M = " + doubleToString(memoryValue));
    }

//................Calculator End....................

    //IMAGE VALUE-------------------------------------
    byte[] edts_byteArray;
    byte[] emptyArray;

    /**
     * flip 1 means the edit dialog has no usable photo, so a tap starts a new pick. Cropping a new
     * photo sets it back to 0.
     */
    int flip = 0;
    /**
     * Request code for the crop activity's result, kept apart from REQUEST_CAMERA (0) and
     * SELECT_FILE (1).
     */
    final int PIC_CROP = 3;
    LinearLayout ads_ed;


    /**
     * Drives the photo flow. A gallery pick is sent to the crop activity with output to
     * UserPhoto.jpg, and a camera capture (saved to uri) goes through performCrop1. A finished
     * crop reads UserPhoto.jpg back, compresses it, shows it and stores its bytes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery branch needs the returned data Uri. The camera branch does not, because the
        // capture was written to the Uri given in cameraIntent.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

            String root = Environment.getExternalStorageDirectory().toString();
            File mydir = new File(root + "/Acme/expensemanager");
            mydir.mkdirs();

            String fname = "UserPhoto.jpg";

            File file = new File(mydir, fname);

            Intent CropIntent = new Intent("com.android.camera.action.CROP");
            CropIntent.setDataAndType(data.getData(), "image/*");
            CropIntent.putExtra("scale", true);
            CropIntent.putExtra("circleCrop", new String(""));
            CropIntent.putExtra("return-data", false);
            CropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // The crop action is an implicit intent. Devices without a handler throw
            // ActivityNotFoundException, which is turned into a toast.
            try {
                startActivityForResult(CropIntent, PIC_CROP);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            performCrop1(uri);
        } else if (requestCode == PIC_CROP && resultCode == Activity.RESULT_OK) {
            File root = Environment.getExternalStorageDirectory();
            userPhotoFile = new File(root.getAbsolutePath() + "/Acme/expensemanager/UserPhoto.jpg");
            String fi = userPhotoFile.getPath();


            Bitmap edt_bm = Utils.compressImage(getActivity(), String.valueOf(fi));
            // A photo is now present, so the next tap on the thumbnail offers view, retake,
            // gallery or remove.
            flip = 0;

            imgedt_Photo.setImageBitmap(edt_bm);
            bitmaptoblop(edt_bm);
        }
    }

    /**
     * Encodes the bitmap as PNG, which ignores the quality value, and keeps the bytes for the edit
     * session. They reach the database only when Save is confirmed.
     */
    public void bitmaptoblop(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        edts_byteArray = stream.toByteArray();
    }


    /**
     * Sends the captured photo to the crop activity, writing the cropped image to the same
     * UserPhoto.jpg path that the PIC_CROP branch of onActivityResult reads.
     */
    private void performCrop1(Uri picUri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("circleCrop", new String(""));
            cropIntent.putExtra("return-data", false);
            File root = Environment.getExternalStorageDirectory();
            userPhotoFile = new File(root.getAbsolutePath() + "/Acme/expensemanager/UserPhoto.jpg");
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(userPhotoFile.getPath())));
            startActivityForResult(cropIntent, PIC_CROP);

        }
        catch (ActivityNotFoundException e) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();

        }

    }

    /**
     * Requests a square crop (aspect 1:1, 420×420 output) written to IMAGE.jpg at the storage root
     * and reported under PIC_CROP. A missing crop activity is silently ignored.
     */
    private void performCrop(Uri picUri) {

        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
// indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
// set crop properties
            cropIntent.putExtra("crop", "true");
// indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
// indicate output X and Y
            cropIntent.putExtra("outputX", 420);
            cropIntent.putExtra("outputY", 420);
            cropIntent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg")));
// start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);
        } catch (ActivityNotFoundException anfe) {

        }


    }

    /**
     * Shows the bitmap full screen in a TouchImageView with a back button. On dismiss it calls
     * MainActivity.load_addFromMain again for viewtable_ie.add and ads_ed.
     */
    public void imgviewdia(Bitmap bm) {
        final Dialog viewimgdia = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
        viewimgdia.setContentView(R.layout.viewimage);

        TouchImageView img_zview = (TouchImageView) viewimgdia.findViewById(R.id.img_zview);
        ImageView img_vimgback = (ImageView) viewimgdia.findViewById(R.id.img_vimgback);
        LinearLayout ads_d = (LinearLayout) viewimgdia.findViewById(R.id.ads_d);
        MainActivity.load_addFromMain(getActivity(), ads_d);

        viewimgdia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                MainActivity.load_addFromMain(getActivity(), viewtable_ie.add);
                MainActivity.load_addFromMain(getActivity(), ads_ed);

            }
        });
        img_vimgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewimgdia.dismiss();

            }
        });

        img_zview.setImageBitmap(bm);
        viewimgdia.show();
    }

    /**
     * Options for a row that already has a photo, matched by label text. "Remove Picture" shows
     * the placeholder, empties the bytes and sets flip to 1, so the next tap offers a new pick.
     */
    public void reselectimg(final Bitmap edt_bm1) {
        final CharSequence[] items = {"View picture", "Take new Photo",
                "Choose from Gallery", "Remove Picture"};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("Please Select");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("View picture")) {
                    dialog.dismiss();
                    imgviewdia(edt_bm1);

                } else if (items[item].equals("Take new Photo")) {
                    cameraPermissionFun();
                } else if (items[item].equals("Choose from Gallery")) {
                    GalleryPermissionFun();
                } else if (items[item].equals("Remove Picture")) {

                    imgedt_Photo.setImageResource(R.drawable.picimage);
                    edts_byteArray = emptyArray;
                    flip = 1;
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Options for a row with no photo. Both choices go through a permission check before any
     * intent is started.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo",
                "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("Attach Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraPermissionFun();
                } else if (items[item].equals("Choose from Gallery")) {
                    GalleryPermissionFun();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks the camera app to write the photo to UserPhoto1.jpg. The Uri is kept in the uri field
     * because the REQUEST_CAMERA branch reads it back to start the crop.
     */
    private void cameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Acme/expensemanager/UserPhoto1.jpg";
            File imageFile = new File(imageFilePath);
            uri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Opens the gallery picker. The result comes back under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, SELECT_FILE);

    }

    //RETRIEVING VALUES FROM INCOME TYPES TABLE IN DATABASE-------------------------------------------------
    TextView title;
    Button btn_ok;


    /**
     * Loads the type names whose changed column is '1' into the spinner and preselects uptype, the
     * record's current type. It needs spinner to be the edit dialog's spinner, so it is called
     * after that lookup.
     */
    public void retrieve() {
        types.clear();
        Cursor c11 = indb.rawQuery("select Type from itypes_table where changed='1'", null);
        if (c11.getCount() != 0) {
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    types.add(c11.getString(0)); //QUERIES THE TYPE FROM INCOME TYPES TABLE IN DATABASE.
                }

            }
        }


        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setSelection(adapter.getPosition(uptype));

    }

    /**
     * Builds a fresh full-screen alert with an OK button that closes it. Callers set title's text
     * after this call and then show alertDialog.
     */
    public void dialog1() {
        alertDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        alertDialog.setContentView(R.layout.entry_alert);

        title = (TextView) alertDialog.findViewById(R.id.title);


        btn_ok = (Button) alertDialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    Calendar calendar;

    /**
     * Slides the button back up over 200 ms, but only when it sits exactly at its fully hidden
     * offset (height plus bottom margin). A call during an animation is ignored. Example: height
     * 168 px and margin 48 px give an offset of 216.
     */
    public void slideInFab(final FloatingActionButton mFab) {
        final ViewGroup.MarginLayoutParams lp =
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

    /**
     * Slides the button down by its height plus bottom margin, only from its resting position of
     * 0, and makes it invisible when the animation ends.
     */
    public void slideOutFab(final FloatingActionButton mFab) {
        final ViewGroup.MarginLayoutParams lp =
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


    PopupWindow popupWindow;

    LinearLayout lin_del, lin_edti;
    /**
     * sp's "permission" value as set in onRequestPermissionsResult: 1 means granted, 0 means
     * denied but the system will still ask, and 2 means the user blocked further prompts, so the
     * app settings screen is opened instead.
     */
    private SharedPreference sp = new SharedPreference();

    /**
     * From API 23 on, the camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is
     * missing, a dialog explains and then either requests both (code 153) or opens this app's
     * settings page. A grant only records the state, so the user must choose the option again to
     * open the camera.
     */
    public void cameraPermissionFun() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                if (sp.getInt(getActivity(), "permission") == 2) {
                    txt.setText("To access Camera/Gallery Please enable the following permissions in App settings");
                } else {
                    txt.setText("To access Camera/Gallery Please grant the following permissions");
                }
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sp.getInt(getActivity(), "permission") == 2) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

            } else {
                cameraIntent();
            }

        } else {
            cameraIntent();
        }
    }

    /**
     * Gallery access checks only WRITE_EXTERNAL_STORAGE, but when it is missing it requests both
     * permissions with the same code 153 and the same settings fallback.
     */
    public void GalleryPermissionFun() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                galleryIntent();
            } else {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                if (sp.getInt(getActivity(), "permission") == 2) {
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                } else {
                    txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }
                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sp.getInt(getActivity(), "permission") == 2) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

            }
        } else {
            galleryIntent();

        }
    }

    /**
     * Records the outcome of request 153. Both granted stores 1. A denial where the system would
     * still explain either permission stores 0, when the array order is camera then storage. A
     * denial with no rationale for either stores 2, which makes the next attempt open the settings
     * page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 153: {
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED) {
                    sp.putInt(getActivity(), "permission", 1);
                } else {
                    if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                        boolean s1 = shouldShowRequestPermissionRationale(permissions[0]);
                        boolean s2 = shouldShowRequestPermissionRationale(permissions[1]);
                        if (s1 || s2) {
                            if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {
                                sp.putInt(getActivity(), "permission", 0);
                                return;
                            }
                        } else {
                            sp.putInt(getActivity(), "permission", 2);
                        }
                    }


                }

                break;
            }
        }
    }
}
