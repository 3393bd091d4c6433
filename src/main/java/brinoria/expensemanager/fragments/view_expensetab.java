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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

/**
 * Most state lives in fields rather than locals because the many anonymous listeners created
 * inside get_values read and change it long after that method has returned; several of those
 * fields are static so the export methods can reach them without an instance.
 */
public class view_expensetab extends Fragment {
    /**
     * attach, img_dele and update are overwritten for every row that get_values builds, so after
     * the loop they point only at the last row; each row's click listener therefore reads the row
     * id from the tag of the clicked view, not from these fields.
     */
    ImageView attach, img_dele, imgedt_Photo, img_sort, update;
    Spinner spin_month, spin_year, spinner;
    FloatingActionButton btn_add;
    Button btn_delete, btn_ok;
    /**
     * amountInput is the last amount accepted by the calculator's OK key and is copied into
     * edtup_amount; set_cal is the calculator value saved under cal_rst, read once when the view
     * is created.
     */
    String amountInput, calc, set_cal, ts;
    /**
     * LIKE pattern of the form year-month-__ that get_values sets; seltotal1, generatepdf1 and
     * exportcsv all filter on it, so each of them reports whatever month the table last showed.
     */
    public static String date1;
    LinearLayout lin_main, lin, ads_ed, lin_delex, lin_edtex;
    EditText edtup_amount;
    ObservableScrollView sv;
    TableLayout tablelayout1, tab;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * id ends up holding the eID of the last row built; day, month1 and year1 seed the date picker
     * with today's date; u is a one-shot flag that tells the select-all listener not to untick
     * every row when only a single row was unticked.
     */
    int id, day, month1, year1, u;
    /**
     * Total row count of expense_table, set when the view is created and recounted after each
     * delete.
     */
    public static int con1;
    /**
     * eID values of the rows that are ticked right now, in the order they were ticked; get_values
     * empties it because it rebuilds every checkbox unticked, and the bulk delete removes each id
     * it holds.
     */
    ArrayList<Integer> c_id = new ArrayList<Integer>();
    /**
     * curtype is the currency suffix added to every Amount heading, set in onResume; bb_sort is
     * the sort code read back from preferences just before each query runs.
     */
    public static String curtype, bb_sort;
    Dialog dialog, d1, dialog1;
    String mDecimalSeperator;
    ArrayAdapter<String> month_adapter, year_adapter, adapter, adapter1;
    TextView userInputText;
    /**
     * str_year, str_month and str_day hold the parts of the last eDate that was split, or of the
     * last date picked; the edit dialog's Save rebuilds eDate from them, so a date picked in the
     * picker replaces the row's stored date. Totalex holds the formatted total for the month.
     */
    public static String str_year, str_month, str_day, Totalex;
    /**
     * str_m and str_y are the selected month, two digits such as 03, and the selected year; every
     * refresh passes them to get_values.
     */
    String str_m, str_y, expense, income;
    /**
     * Text shown in mStackText only; a negative operand is pushed here in parentheses, but this
     * stack is never evaluated.
     */
    Stack<String> mInputStack;
    /**
     * Operands and operators that evaluateResult computes: at most left operand, operator, right
     * operand and one pending operator.
     */
    Stack<String> mOperationStack;
    boolean resetInput = false; // true for resetting the input
    /**
     * True right after a result is computed with =, so the next digit or decimal separator starts
     * a new number instead of being appended to the result.
     */
    boolean hasFinalResult = false;
    TextView mStackText, memoryStatText, title;
    double memoryValue = Double.NaN; // memory value NaN for not set
    GridView mKeypadGrid;
    KeypadAdapter mKeypadAdapter;
    PopupWindow popupWindow;
    SharedPreferences.Editor editor, editor1;
    /**
     * Static because the static exports read the sort_ex code from it; holds sort_ex, ctype and
     * cal_rst in the MyPref store.
     */
    static SharedPreferences sp1;
    /**
     * Helper store for the integer permission state used by the camera and gallery permission flow
     * (1 granted, 2 denied with no rationale, 0 after a denial that still shows a rationale).
     */
    SharedPreference sp = new SharedPreference();
    public static Cursor cg1, c_sv1;
    /**
     * eIDs of the displayed rows in display order; its length bounds the select-all loops over the
     * row checkboxes.
     */
    int[] id_val;
    ArrayList<String> month = new ArrayList<String>();
    ArrayList<String> m_change = new ArrayList<String>();
    ArrayList<String> year = new ArrayList<String>();
    ArrayList<String> types = new ArrayList<String>();
    ArrayList<String> pay_types = new ArrayList<>();
    /**
     * Opened in onCreateView and shared statically; generatepdf1 and exportcsv query through it,
     * so they need this fragment to have created its view first.
     */
    public static SQLiteDatabase indb;
    public static File file, saveFile1, myDir;
    File fil;
    /**
     * 0 when the edit dialog holds a picture, so tapping the photo offers view, replace and
     * remove; 1 when it has none, so tapping the photo goes straight to picking one.
     */
    int flip = 0;
    /**
     * Shared amount formatter for the screen, the PDF and the CSV, so all three print the same
     * text for the same amount.
     */
    public static DecimalFormat format;
    public static String Str, uptype, up_paymod, Str1, s;
    /**
     * edts_byteArray holds the picture bytes of the row being edited: it is loaded from eximage,
     * replaced after a crop, emptied by Remove Picture, and written back only by Save. emptyArray
     * is the zero-length value stored when there is no picture.
     */
    byte[] edts_byteArray, emptyArray;
    Bitmap edt_bm, bm;
    Spinner spin_cmodeup;
    Animation anim;
    CardView card_view1;

    /**
     * Request codes that onActivityResult matches; the crop request uses PIC_CROP, which is 3.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * File uri that the camera writes its capture to; it is kept so that the REQUEST_CAMERA branch
     * of onActivityResult knows which file to crop.
     */
    Uri uri;

    /**
     * Wires the views, preloads the calculator dialog with the saved cal_rst value, opens the
     * database and, when expense_table has rows, fills the year spinner and then the month
     * spinner, whose selection listeners draw the table; with no rows it hides the table and shows
     * the empty card.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_expensetab, container, false);
        spin_month = (Spinner) v.findViewById(R.id.spin_month);
        spin_year = (Spinner) v.findViewById(R.id.spin_year);
        btn_add = (FloatingActionButton) v.findViewById(R.id.btn_add);
        btn_delete = (Button) v.findViewById(R.id.btn_delete);
        sv = (ObservableScrollView) v.findViewById(R.id.sv);
        tablelayout1 = (TableLayout) v.findViewById(R.id.table_layout1);
        tab = (TableLayout) v.findViewById(R.id.tab);
        img_sort = (ImageView) v.findViewById(R.id.img_sort);
        emptyArray = new byte[0];
        // No grouping and up to two decimals: for example 1234.567 prints as 1234.57 and 50.0
        // prints as 50.
        format = new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);

        // Two editors on the same store: editor commits the sort code and editor1 commits the
        // calculator result cal_rst.
        sp1 = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();
        editor1 = sp1.edit();
        // dialog1 is the calculator dialog; it is built once here and reused by cal_incom on each
        // amount tap, and userInputText is its display.
        dialog1 = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        dialog1.setContentView(R.layout.main);
        userInputText = (TextView) dialog1.findViewById(R.id.txtInput);
        userInputText.setText("0");
        set_cal = sp1.getString("cal_rst", "");

        // An empty cal_rst means no saved calculator result, so the display starts at 0; otherwise
        // it starts at the saved value.
        if (set_cal.equals("")) {
            userInputText.setText("0");

        } else {
            userInputText.setText(set_cal);
        }
        card_view1 = (CardView) v.findViewById(R.id.card_view1);
        lin_main = (LinearLayout) v.findViewById(R.id.lin_main);

        lin = (LinearLayout) v.findViewById(R.id.lin);

        // The same handle is used by every query and update in this fragment; this cursor is read
        // only for its row count.
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        Cursor c = indb.rawQuery("select * from expense_table", null);
        con1 = c.getCount();
        // The order matters: get_month reads spin_year's selected item to choose which month to
        // select, so the year adapter and its selection must be in place first.
        if (c.getCount() != 0) {
            get_year();
            get_month();
        } else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        btn_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens Mainactivityfrg with both the data and back extras set to b, closes the
                // hosting activity and applies the slide transition.
                Intent in = new Intent(getActivity(), Mainactivityfrg.class);
                in.putExtra("data", "b");
                in.putExtra("back", "b");
                getActivity().finish();
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.dslide, R.anim.dslide1);
            }
        });
        // Slides the add button out while the scroll gesture ends moving up and back in on down or
        // stop; the slide helpers ignore calls while the button is moving or already in place.
        sv.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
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

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }


        });
        img_sort.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Popup menu of sort orders anchored to the sort icon, filled from the sort_menu
                // resource.
                IconizedMenu popup2 = new IconizedMenu(getActivity(), v);
                Menu menu = popup2.getMenu();
                getActivity().getMenuInflater().inflate(R.menu.sort_menu, menu);

                // registering popup with OnMenuItemClickListener
                popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each choice stores a code in sort_ex (0 date ascending, 1 type
                        // ascending, 2 date descending, 3 type descending) and commits it before
                        // get_values runs, because get_values and both exports read the code back
                        // from preferences; a missing or other code sorts by type ascending.
                        switch (item.getItemId()) {
                            case R.id.asort_date:
                                editor.putString("sort_ex", "0");
                                editor.commit();
                                get_values(str_m, str_y);

                                break;
                            case R.id.dsort_date:
                                editor.putString("sort_ex", "2");
                                editor.commit();
                                get_values(str_m, str_y);
                                break;
                            case R.id.asort_type:
                                editor.putString("sort_ex", "1");
                                editor.commit();
                                get_values(str_m, str_y);
                                break;
                            case R.id.dsort_type:
                                editor.putString("sort_ex", "3");
                                editor.commit();
                                get_values(str_m, str_y);
                                break;
                        }

                        // Returns false, leaving the click unconsumed; the sort has already been
                        // stored and applied above.
                        return false;
                    }
                });

                popup2.show();

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the currency suffix for the Amount headings: a ctype of EUR gives " (EUR)", so
        // the heading reads "Amount (EUR)", and no ctype gives two spaces.
        curtype = sp1.getString("ctype", "");
        if (curtype.equals("")) {
            curtype = "  ";

        } else {
            String ctyp = sp1.getString("ctype", "");
            curtype = (" (" + ctyp + ")");

        }
    }

    /**
     * Fills the month spinner with every distinct month that has rows in any year, but picks the
     * selection only from the months of the selected year, then registers the listener that
     * redraws the table on each selection.
     */
    public void get_month() {
        month.clear();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March gives 2 here and is shifted to 3 below.
        int mon = calendar.get(Calendar.MONTH);
        // STRFTIME('%m') returns the month as two digits, which is why the current month is
        // zero-padded before it is compared with these values.
        Cursor c_em = indb.rawQuery("select distinct STRFTIME('%m',eDate) as month from expense_table order by month asc", null);
        if (c_em.getCount() != 0) {
            for (int i = 0; i < c_em.getCount(); i++) {
                c_em.moveToPosition(i);
                month.add(c_em.getString(0));
            }
            month_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, month);
            month_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_month.setAdapter(month_adapter);
            // Example: mon 2 gives mons 3 and chk_mon 03; mon 10 gives 11, which needs no padding.
            int mons = mon + 1;
            String chk_mon;
            if (mons < 10) {
                chk_mon = "0" + mons;
            } else {
                chk_mon = "" + mons;
            }

            String syr = (String) spin_year.getSelectedItem();
            // Months that have rows in the chosen year only; eDate starts with the year, so the
            // prefix pattern such as 2023% selects that year's rows.
            Cursor csy = indb.rawQuery("select distinct STRFTIME('%m',eDate) as month from expense_table where eDate like  '" + syr + "%' order by month asc", null);
            m_change.clear();
            if (csy.getCount() != 0) {
                for (int i = 0; i < csy.getCount(); i++) {
                    csy.moveToPosition(i);
                    m_change.add(csy.getString(0));
                }
            }
            csy.close();
            // Selects the current month when the chosen year has rows in it; otherwise the latest
            // month of that year, because the list is sorted ascending. For example, a year with
            // rows in 01, 05 and 11 viewed in March selects 11.
            if (m_change.contains(chk_mon)) {
                spin_month.setSelection(month_adapter.getPosition(chk_mon));
                str_m = spin_month.getItemAtPosition(month_adapter.getPosition(chk_mon)).toString();

            } else {
                spin_month.setSelection(month_adapter.getPosition(m_change.get(m_change.size() - 1)));
                str_m = spin_month.getItemAtPosition(month_adapter.getPosition(m_change.get(m_change.size() - 1))).toString();
            }

            // Every selection stores the month, colours the shown item, swaps the empty card for
            // the table and redraws it for the month and year selected at that moment.
            spin_month.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    str_m = parent.getItemAtPosition(position).toString();
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));

                    lin_main.setVisibility(View.VISIBLE);
                    card_view1.setVisibility(View.GONE);
                    get_values(str_m, str_y);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        c_em.close();
    }

    /**
     * Rebuilds the whole table for one month: it clears both tables, writes the header row into
     * tablelayout1 and the data rows plus a total row into tab, and gives every row its checkbox,
     * attachment, edit, delete and long-press handlers. Because the header and the rows live in
     * two separate TableLayouts, the column widths are matched by hand from measured text widths.
     */
    public void get_values(String month, String year) {

        // A fresh full-screen dialog per rebuild; the attachment and edit handlers of the rows
        // below set their own content on it when tapped.
        dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tablelayout1.removeAllViews();
        tab.removeAllViews();
        // Every checkbox is recreated unticked, so any ids ticked before must be dropped.
        c_id.clear();
        // The b_ values are running maxima of the measured cell widths over the rows built so far,
        // and the a_ values are the widths of the current row, one pair per text column.
        int b_id = 0, b_ty = 0, b_amt = 0, b_dt = 0, b_pymd = 0, b_rmk = 0, a_id, a_ty, a_amt, a_dt, a_pymd, a_rmk;
        // Table rows
        TableRow trow = new TableRow(getActivity());
        TableRow trow1 = new TableRow(getActivity());
        // Header and total views
        CheckBox checkbox1 = new CheckBox(getActivity());
        TextView txid_t = new TextView(getActivity());
        TextView txt1_t = new TextView(getActivity());
        TextView txt2_t = new TextView(getActivity());
        TextView txt4_t = new TextView(getActivity());
        TextView txt3_t = new TextView(getActivity());
        TextView txt5_t = new TextView(getActivity());
        TextView txt6_t = new TextView(getActivity());
        TextView txt7_t = new TextView(getActivity());
        TextView txt8_t = new TextView(getActivity());
        TextView txt11 = new TextView(getActivity());
        TextView txt22 = new TextView(getActivity());
        TextView txt33 = new TextView(getActivity());
        TextView txt44 = new TextView(getActivity());
        // Padding

        checkbox1.setPadding(5, 5, 5, 5);
        txid_t.setPadding(5, 5, 5, 5);
        txt1_t.setPadding(10, 10, 10, 10);
        txt2_t.setPadding(10, 10, 10, 10);
        txt4_t.setPadding(10, 10, 10, 10);
        txt3_t.setPadding(10, 10, 10, 10);
        txt5_t.setPadding(10, 10, 10, 10);
        txt6_t.setPadding(10, 10, 10, 10);
        txt7_t.setPadding(10, 10, 10, 10);
        txt8_t.setPadding(10, 10, 10, 10);
        txt11.setPadding(10, 10, 10, 10);
        txt22.setPadding(10, 10, 10, 10);
        txt33.setPadding(10, 10, 10, 10);
        txt44.setPadding(10, 10, 10, 10);


        // Heading Name

        txt44.setGravity(Gravity.RIGHT);
        // Example: year 2023 and month 03 give 2023-03-__; in SQL LIKE each underscore matches
        // exactly one character, so the two stand for the two-digit day.
        date1 = year + "-" + month + "-__";
        // Has to run after date1 is set, because seltotal1 filters on date1 and fills Totalex,
        // which the total cell below reads.
        seltotal1();
        txid_t.setText("No.");
        txt1_t.setText("Exp.Type");
        txt2_t.setText("Amount" + curtype);
        txt3_t.setText("Date");
        txt4_t.setText("Payment Mode ");
        txt5_t.setText("Remarks");
        txt8_t.setText("Attachments");
        txt6_t.setText("Edit");
        txt7_t.setText("Delete");
        txt11.setText(" ");
        txt22.setText(" ");
        txt33.setText("Total Expense :");
        txt44.setText("" + Totalex);

        // Text color for all the headings

        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt1_t.setTextColor(Color.parseColor("#116212"));
        txt2_t.setTextColor(Color.parseColor("#F204C6"));
        txt3_t.setTextColor(Color.parseColor("#740995"));
        txt4_t.setTextColor(Color.parseColor("#C11C58"));
        txt5_t.setTextColor(Color.parseColor("#F9760A"));
        txt6_t.setTextColor(Color.parseColor("#136ae4"));
        txt7_t.setTextColor(Color.parseColor("#c91b42"));
        txt8_t.setTextColor(Color.parseColor("#300406"));
        txt33.setTextColor(Color.parseColor("#136ae4"));
        txt44.setTextColor(Color.parseColor("#116212"));





        // Bold text for all the headings

        txid_t.setTypeface(null, Typeface.BOLD);
        txt1_t.setTypeface(null, Typeface.BOLD);
        txt2_t.setTypeface(null, Typeface.BOLD);
        txt4_t.setTypeface(null, Typeface.BOLD);
        txt3_t.setTypeface(null, Typeface.BOLD);
        txt5_t.setTypeface(null, Typeface.BOLD);
        txt6_t.setTypeface(null, Typeface.BOLD);
        txt7_t.setTypeface(null, Typeface.BOLD);
        txt8_t.setTypeface(null, Typeface.BOLD);

        txt44.setTypeface(null, Typeface.BOLD);
        txt44.setTextSize(20);

        // Header order is checkbox, No., type, amount, payment mode, date, remarks, attachment,
        // edit, delete; the rows add their cells in the same order, payment before date, so both
        // must change together.
        trow.addView(checkbox1);
        trow.addView(txid_t);
        trow.addView(txt1_t);
        trow.addView(txt2_t);
        trow.addView(txt4_t);
        trow.addView(txt3_t);
        trow.addView(txt5_t);
        trow.addView(txt8_t);
        trow.addView(txt6_t);
        trow.addView(txt7_t);
        // Setting Background for Heading
        trow.setBackgroundResource(R.drawable.tab_line);
        // The total row puts two blanks under the checkbox and No. columns, so the label sits
        // under the type column and the sum under the amount column; that is why txt22, txt33 and
        // txt44 later get the widths of those columns.
        trow1.addView(txt11);
        trow1.addView(txt22);
        trow1.addView(txt33);
        trow1.addView(txt44);
        tablelayout1.addView(trow);
        // The total label and sum are measured before any row exists, so their widths can compete
        // with the type and amount widths inside the loop.
        txt33.measure(0, 0);
        txt44.measure(0, 0);
        int tot_33 = txt33.getMeasuredWidth();
        int tot_44 = txt44.getMeasuredWidth();
        // Heading Name Complete

        bb_sort = sp1.getString("sort_ex", "");

        Cursor c;

        // Same five-way choice of ORDER BY that generatepdf1 and exportcsv use, so the exports
        // list rows in the order shown on screen.
        if (bb_sort.equals("0")) {
            c = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by eDate asc", null);
        } else if (bb_sort.equals("1")) {
            c = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by Type asc", null);
        } else if (bb_sort.equals("2")) {
            c = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by eDate desc", null);
        } else if (bb_sort.equals("3")) {
            c = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by Type desc", null);
        } else {
            c = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by Type asc", null);
        }
        if (c.getCount() != 0) {
            // One checkbox and one id per row; the select-all listener walks these arrays.
            final CheckBox[] checkbox2 = new CheckBox[c.getCount()];
            id_val = new int[c.getCount()];

            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                TableRow trow2 = new TableRow(getActivity());
                checkbox2[i] = new CheckBox(getActivity());
                TextView txid = new TextView(getActivity());
                TextView txt1 = new TextView(getActivity());
                TextView txt2 = new TextView(getActivity());
                TextView txt3 = new TextView(getActivity());
                TextView txt4 = new TextView(getActivity());
                TextView txt5 = new TextView(getActivity());
                update = new ImageView(getActivity());
                img_dele = new ImageView(getActivity());
                attach = new ImageView(getActivity());

                // Alternating row colors
                if (i % 2 == 0) {
                    trow2.setBackgroundColor(Color.parseColor("#AAF4F7"));
                } else {
                    trow2.setBackgroundColor(Color.parseColor("#D7D8F4"));
                }
                // Padding Value to each TV

                checkbox2[i].setPadding(5, 5, 5, 5);
                txid.setPadding(5, 5, 5, 5);
                txt1.setPadding(10, 10, 10, 10);
                txt2.setPadding(10, 10, 10, 10);
                txt3.setPadding(10, 10, 10, 10);
                txt4.setPadding(10, 10, 10, 10);
                txt5.setPadding(10, 10, 10, 10);
                update.setPadding(10, 10, 10, 10);
                img_dele.setPadding(10, 10, 10, 10);
                attach.setPadding(10, 10, 10, 10);

                txt2.setGravity(Gravity.RIGHT);
                // Getting the values from database
                id = c.getInt(c.getColumnIndex("eID"));
                id_val[i] = id;
                trow2.setTag("" + id);
                update.setTag("" + id);
                img_dele.setTag("" + id);
                attach.setTag("" + id);


                // The checkbox id is its row index, and its tag is the eID that the row checkbox
                // listener adds to or removes from c_id.
                checkbox2[i].setId(i);
                checkbox2[i].setTag(id);

                txid.setText("" + (i + 1));
                txt1.setText(c.getString(c.getColumnIndex("Type")));
                // The row number shown is the position in the result (i + 1), not the eID, so it
                // runs 1, 2, 3 in the current sort order.
                String amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
                txt2.setText(amt);
                // eDate is stored as year-month-day; for example 2023-03-07 splits into three
                // parts and shows as 07-03-2023.
                String str_date[] = c.getString(c.getColumnIndex("eDate")).split("\\-");
                str_day = str_date[2];
                str_month = str_date[1];
                str_year = str_date[0];
                txt3.setText(str_day + "-" + str_month + "-" + str_year);
                txt4.setText(c.getString(c.getColumnIndex("paymode")));
                txt5.setText(c.getString(c.getColumnIndex("Remarks")));
                // A null or zero-length blob means no attachment and shows the placeholder;
                // otherwise the blob is decoded and shown as a thumbnail.
                byte[] byteArray = c.getBlob(c.getColumnIndex("eximage"));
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

                img_dele.setBackgroundResource(R.drawable.ic_action_delii);
                img_dele.setScaleType(ImageView.ScaleType.FIT_CENTER);


                // Icon sizes depend on the screen diagonal and smallest width

                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                float widthDpi = metrics.xdpi;
                float heightDpi = metrics.ydpi;
                float widthInches = widthPixels / widthDpi;
                float heightInches = heightPixels / heightDpi;
                double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

                float scaleFactor = metrics.density;
                float widthDp = widthPixels / scaleFactor;
                float heightDp = heightPixels / scaleFactor;
                float smallestWidth = Math.min(widthDp, heightDp);
                // The branches are tried in order, so a screen of at least 4.7 inches with a
                // smallest width above 360dp takes the second one, and a screen of at least 4.9
                // inches at exactly 360dp takes the first one, whatever its diagonal.
                if(diagonalInches>=4.9&& smallestWidth==360){
                    TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
                    params1.setMargins(10, 0, 0, 0);
                    update.setLayoutParams(params1);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
                    params.setMargins(36, 0, 0, 0);
                    img_dele.setLayoutParams(params);
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
                    params2.setMargins(51, 0, 50, 0);
                    attach.setLayoutParams(params2);
                }
                else if(diagonalInches>=4.7 && smallestWidth >360){
                    TableRow.LayoutParams params1 = new TableRow.LayoutParams(80, 110);
                    params1.setMargins(20, 0, 0, 0);
                    update.setLayoutParams(params1);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(80, 110);
                    params.setMargins(60, 0, 0, 0);
                    img_dele.setLayoutParams(params);
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(128, 110);
                    params2.setMargins(84, 0, 80, 0);
                    attach.setLayoutParams(params2);
                }
                else if(diagonalInches>=4.6&& smallestWidth==360){
                    TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
                    params1.setMargins(32, 0, 0, 0);
                    update.setLayoutParams(params1);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
                    params.setMargins(40, 0, 0, 0);
                    img_dele.setLayoutParams(params);
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
                    params2.setMargins(46, 0, 30, 0);
                    attach.setLayoutParams(params2);
                }
                else if(diagonalInches>=9.1 && smallestWidth >359){
                    TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
                    params1.setMargins(5, 0, 0, 0);
                    update.setLayoutParams(params1);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
                    params.setMargins(25, 0, 0, 0);
                    img_dele.setLayoutParams(params);
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
                    params2.setMargins(50, 0, 50, 0);
                    attach.setLayoutParams(params2);
                }
                else {

                    TableRow.LayoutParams params1 = new TableRow.LayoutParams(50, 60);
                    params1.setMargins(5, 0, 0, 0);
                    update.setLayoutParams(params1);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(50, 60);
                    params.setMargins(25, 0, 0, 0);
                    img_dele.setLayoutParams(params);
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(80, 60);
                    params2.setMargins(35, 0, 30, 0);
                    attach.setLayoutParams(params2);
                }



                txid.setTextColor(Color.parseColor("#FF0000"));
                txt1.setTextColor(Color.parseColor("#116212"));
                txt2.setTextColor(Color.parseColor("#F204C6"));
                txt3.setTextColor(Color.parseColor("#740995"));
                txt4.setTextColor(Color.parseColor("#C11C58"));
                txt5.setTextColor(Color.parseColor("#F9760A"));

                // Measuring Table Row width Height
                txid.measure(0, 0);
                txt1.measure(0, 0);
                txt2.measure(0, 0);
                txt3.measure(0, 0);
                txt4.measure(0, 0);
                txt5.measure(0, 0);

                a_id = txid.getMeasuredWidth();
                a_ty = txt1.getMeasuredWidth();
                a_amt = txt2.getMeasuredWidth();
                a_dt = txt3.getMeasuredWidth();
                a_pymd = txt4.getMeasuredWidth();
                a_rmk = txt5.getMeasuredWidth();


                // Keeps the widest value seen so far in each column; for example, type widths of
                // 80, 120 and 100 leave b_ty at 120 after the second row.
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
                if (a_pymd > b_pymd) {
                    b_pymd = a_pymd;
                }
                if (a_rmk > b_rmk) {
                    b_rmk = a_rmk;
                }

                // Header widths
                txid_t.measure(0, 0);
                txt1_t.measure(0, 0);
                txt2_t.measure(0, 0);
                txt3_t.measure(0, 0);
                txt4_t.measure(0, 0);
                txt5_t.measure(0, 0);



                int t_id = txid_t.getMeasuredWidth();
                int t_ty = txt1_t.getMeasuredWidth();
                int t_amt = txt2_t.getMeasuredWidth();
                int t_dt = txt3_t.getMeasuredWidth();
                int t_pymd = txt4_t.getMeasuredWidth();
                int t_rmk = txt5_t.getMeasuredWidth();


                // Setting width to each TV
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
                if (b_pymd > t_pymd) {


                    txt4.setWidth(b_pymd);
                } else {
                    txt4.setWidth(t_pymd);
                }
                if (b_rmk > t_rmk) {


                    txt5.setWidth(b_rmk);
                } else {
                    txt5.setWidth(t_rmk);
                }

                // type Width condition.........
                if (b_ty > t_ty && b_ty > tot_33) {

                    txt1.setWidth(b_ty);
                } else if (t_ty > b_ty && t_ty > tot_33) {
                    txt1.setWidth(t_ty);
                } else if (tot_33 > b_ty && tot_33 > t_ty) {
                    txt1.setWidth(tot_33);
                }


                // Amount Width condition.........
                if (b_amt > t_amt && b_amt > tot_44) {

                    txt2.setWidth(b_amt);
                } else if (t_amt > b_amt && t_amt > tot_44) {
                    txt2.setWidth(t_amt);
                } else if (tot_44 > b_amt && tot_44 > t_amt) {
                    txt2.setWidth(tot_44);

                }

                // Adding to TR.........

                trow2.addView(checkbox2[i]);
                trow2.addView(txid);
                trow2.addView(txt1);
                trow2.addView(txt2);
                trow2.addView(txt4);
                trow2.addView(txt3);
                trow2.addView(txt5);
                trow2.addView(attach);
                trow2.addView(update);
                trow2.addView(img_dele);
                tab.addView(trow2);


                // Opens the stored picture of the tapped row full screen, reading the blob again
                // by the eID in the icon's tag.
                attach.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String s = "" + v.getTag().toString();
                        // Dialog
                        dialog.setContentView(R.layout.set_update);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        Cursor c1 = indb.rawQuery("select eximage from expense_table where eID='" + v.getTag().toString() + "'", null);

                        if (c1.getCount() != 0) {

                            c1.moveToFirst();
                            byte[] byteArray1 = c1.getBlob(c1.getColumnIndex("eximage"));
                            // A zero-length blob decodes to null, so both a missing and an empty
                            // attachment end in the toast.
                            if (byteArray1 != null) {
                                bm = BitmapFactory.decodeByteArray(byteArray1, 0, byteArray1.length);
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

                // Registered again for each row with the same effect, because it works on the
                // whole checkbox2 array and id_val rather than on one row.
                checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking select-all ticks every row, and each row's own listener adds its
                        // id to c_id; a row that is already ticked raises no change event, so its
                        // id is not added twice.
                        if (isChecked) {
                            btn_delete.setVisibility(View.VISIBLE);
                            for (int i = 0; i < id_val.length; i++) {
                                checkbox2[i].setChecked(isChecked);

                            }
                        } else if (u != 0) {
                            u = 0;
                        } else {
                            btn_delete.setVisibility(View.GONE);
                            for (int i = 0; i < id_val.length; i++) {
                                checkbox2[i].setChecked(isChecked);
                            }
                        }
                    }
                });
                checkbox2[i].setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The tag holds the row's eID, set when the row was built.
                            int ids = Integer.parseInt(buttonView.getTag().toString());
                            c_id.add(ids);
                            btn_delete.setVisibility(View.VISIBLE);

                        } else {
                            // uncheck the select-all box without clearing the others
                            if (checkbox1.isChecked()) {
                                // The handshake works in this order: u is raised first, so that
                                // unticking select-all on the next line reaches its listener with
                                // u set and leaves the other rows alone.
                                u = 1;
                                checkbox1.setChecked(false);
                            } else {
                                u = 0;

                            }
                            int ids = Integer.parseInt(buttonView.getTag().toString());
                            // Removes by position: indexOf finds where the eID sits in the list
                            // and remove(int) drops that entry. The delete button stays visible
                            // while at least one id remains.
                            c_id.remove(c_id.indexOf(ids));
                            if (c_id.size() >= 1) {
                                btn_delete.setVisibility(View.VISIBLE);
                            } else {
                                btn_delete.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // Deletes every id in c_id after one confirmation.
                btn_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage("Are you sure want to delete this...?");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < c_id.size(); i++) {
                                    indb.execSQL("delete from expense_table where eID='" + String.valueOf(c_id.get(i)) + "'");

                                }
                                dialog.dismiss();
                                btn_delete.setVisibility(View.GONE);
                                // After deleting, seltotal1 updates the total, get_year and
                                // get_month rebuild the spinners, since a year or month may have
                                // lost its last row, and get_values redraws using the str_m and
                                // str_y those rebuilds left.
                                seltotal1();

                                Cursor c1 = indb.rawQuery("select * from expense_table", null);

                                if (c1.getCount() != 0) {
                                    get_year();
                                    get_month();
                                }
                                if (c1.getCount() == 0) {
                                    get_month();
                                }
                                c1.close();
                                get_values(str_m, str_y);
                                Cursor cdl = indb.rawQuery("select * from expense_table", null);
                                con1 = cdl.getCount();
                                cdl.close();

                            }
                        });
                        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder1.create();
                        builder1.show();
                    }
                });
                // Deletes only the row whose eID is in the tapped icon's tag, after confirmation,
                // then refreshes the total, spinners, table and con1 in the same way as the bulk
                // delete.
                img_dele.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage("Are you sure want to delete this...?");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                indb.execSQL("delete from expense_table where eID='" + v.getTag().toString() + "'");
                                dialog.dismiss();
                                seltotal1();
                                Cursor c1 = indb.rawQuery("select * from expense_table", null);

                                if (c1.getCount() != 0) {
                                    get_year();
                                    get_month();
                                }
                                if (c1.getCount() == 0) {
                                    get_year();
                                    get_month();
                                }

                                get_values(str_m, str_y);
                                Cursor cdl = indb.rawQuery("select * from expense_table", null);
                                con1 = cdl.getCount();

                            }
                        });
                        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder1.create();
                        builder1.show();

                    }

                });
                // A long press opens a small popup under the row with delete and edit entries;
                // both act on the eID in the pressed row's tag (v2).
                trow2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v2) {
                        // Inflate the edit/delete popup
                        LayoutInflater lay = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = lay.inflate(R.layout.del_edt_vex, null);
                        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        lin_delex = (LinearLayout) popupView.findViewById(R.id.lin_delex);
                        lin_edtex = (LinearLayout) popupView.findViewById(R.id.lin_edtex);
                        lin_delex.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setMessage("Are you sure want to delete this...?");
                                builder1.setCancelable(false);
                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same delete and refresh as the delete icon, plus closing
                                        // the popup first.
                                        indb.execSQL("delete from expense_table where eID='" + v2.getTag().toString() + "'");
                                        popupWindow.dismiss();
                                        dialog.dismiss();
                                        seltotal1();
                                        Cursor c1 = indb.rawQuery("select * from expense_table", null);

                                        if (c1.getCount() != 0) {
                                            get_year();
                                            get_month();
                                        }
                                        if (c1.getCount() == 0) {
                                            get_year();
                                            get_month();
                                        }

                                        get_values(str_m, str_y);
                                        Cursor cdl = indb.rawQuery("select * from expense_table", null);
                                        con1 = cdl.getCount();

                                    }
                                });
                                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        popupWindow.dismiss();

                                    }
                                });

                                builder1.create();
                                builder1.show();
                            }
                        });
                        // Opens the full-screen edit dialog for the pressed row; it works the same
                        // way as the edit icon below, but each way out also closes the popup.
                        lin_edtex.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String a = "" + v2.getTag().toString();

                                // Dialog
                                dialog.setContentView(R.layout.set_updatex);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                Cursor c = indb.rawQuery("select * from expense_table where eID='" + v2.getTag().toString() + "'", null);
                                edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
                                final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
                                final EditText edtup_remarks = (EditText) dialog.findViewById(R.id.edtup_remarks);
                                ImageView close_aditype = (ImageView) dialog.findViewById(R.id.close_aditype);
                                spinner = (Spinner) dialog.findViewById(R.id.spin_up);
                                spin_cmodeup = (Spinner) dialog.findViewById(R.id.spin_cmodeup); // Payment method

                                imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo);// Photo
                                ads_ed = (LinearLayout) dialog.findViewById(R.id.ads_d);
                                ImageView img_eback_d = (ImageView) dialog.findViewById(R.id.img_eback_d);


                                // Fills the ads_d container of the edit layout through
                                // MainActivity.load_addFromMain.
                                MainActivity.load_addFromMain(getActivity(), ads_ed);
                                if (c.getCount() != 0) {
                                    c.moveToFirst();
                                    // uptype and up_paymod must be read before retrieve and
                                    // paymode run, because those methods select these values in
                                    // the two spinners.
                                    uptype = c.getString(c.getColumnIndex("Type"));
                                    up_paymod = c.getString(c.getColumnIndex("paymode"));
                                    String edup_amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
                                    edtup_amount.setText(edup_amt);
                                    final String str_date[] = c.getString(c.getColumnIndex("eDate")).split("\\-");
                                    str_day = str_date[2];
                                    str_month = str_date[1];
                                    str_year = str_date[0];
                                    edtup_date.setText(str_day + "-" + str_month + "-" + str_year);
                                    edtup_remarks.setText(c.getString(c.getColumnIndex("Remarks")));
                                    String sc = c.getString(c.getColumnIndex("Remarks"));
                                    // Puts the cursor after the last character of the remarks so
                                    // typing continues at the end.
                                    edtup_remarks.setSelection(sc.length());
                                    edts_byteArray = c.getBlob(c.getColumnIndex("eximage"));
                                    if (edts_byteArray != null) {
                                        if (edts_byteArray.length != 0) {
                                            edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
                                            imgedt_Photo.setImageBitmap(edt_bm);
                                        } else {
                                            imgedt_Photo.setImageResource(R.drawable.qiznone);
                                        }
                                    } else {
                                        imgedt_Photo.setImageResource(R.drawable.qiznone);
                                    }
                                    Cursor c_det = indb.rawQuery("select * from expense_table", null);
                                    // Fills the type spinner with the allowed types and selects
                                    // uptype; the listener set below then keeps Str in step with
                                    // the selection.
                                    retrieve();
                                    spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            Str = parent.getItemAtPosition(position).toString();
                                            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                    // Fills the payment spinner and selects up_paymod; Str1
                                    // follows the selection through the listener below.
                                    paymode();
                                    spin_cmodeup.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            Str1 = parent.getItemAtPosition(position).toString();
                                            ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });


                                    imgedt_Photo.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // A null or empty blob sets flip to 1, so the tap
                                            // offers only a new picture; with flip 0 the picture
                                            // is shown and the view, replace and remove choices
                                            // open.
                                            if (edts_byteArray == null) {
                                                flip = 1;
                                            } else if (edts_byteArray.length == 0) {
                                                flip = 1;
                                            }
                                            if (flip == 0) {
                                                edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
                                                imgedt_Photo.setImageBitmap(edt_bm);
                                                reselectimg(edt_bm);

                                            } else {
                                                selectImage();
                                            }
                                        }

                                    });

                                    // Leaving without saving clears cal_rst and resets the
                                    // calculator display, so the next calculator session starts at
                                    // 0 instead of at this row's amount.
                                    img_eback_d.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            popupWindow.dismiss();
                                            sp1.edit().remove("cal_rst").apply();
                                            userInputText.setText("0");
                                        }
                                    });

                                    close_aditype.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            popupWindow.dismiss();
                                            sp1.edit().remove("cal_rst").apply();
                                            userInputText.setText("0");

                                        }
                                    });
                                    // The picker opens on today's date, not on the row's date; the
                                    // chosen date goes into the shared str_ fields that Save
                                    // reads.
                                    edtup_date.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            calendar = Calendar.getInstance();
                                            day = calendar.get(Calendar.DAY_OF_MONTH);
                                            month1 = calendar.get(Calendar.MONTH);
                                            year1 = calendar.get(Calendar.YEAR);
                                            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                    final String d = String.valueOf(dayOfMonth);
                                                    final String m = String.valueOf(monthOfYear + 1);
                                                    String placeDay, placeMonth;
                                                    // Pads single digits so the parts match the
                                                    // two-digit form stored in eDate: day 5 becomes 05,
                                                    // and month index 0 becomes 1 and then 01.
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
                                                    str_day = placeDay;
                                                    str_month = placeMonth;
                                                    str_year = year + "";
                                                    edtup_date.setText(placeDay + "-" + placeMonth + "-" + year);

                                                }
                                            }, year1, month1, day);
                                            // The latest date the picker allows is the end of
                                            // today, so no future date can be chosen.
                                            Calendar maxDate = Calendar.getInstance();
                                            maxDate.set(Calendar.HOUR_OF_DAY, 23);
                                            maxDate.set(Calendar.MINUTE, 59);
                                            maxDate.set(Calendar.SECOND, 59);
                                            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                                            datePickerDialog.show();

                                        }
                                    });
                                    // Loads the current amount into the calculator display and
                                    // opens the keypad; its OK key writes the result back into
                                    // edtup_amount.
                                    edtup_amount.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            userInputText.setText(edtup_amount.getText().toString());
                                            cal_incom();
                                        }
                                    });
                                    Button btn_saveup = (Button) dialog.findViewById(R.id.btn_saveup);
                                    btn_saveup.setOnClickListener(new OnClickListener() {
                                        public void onClick(View v) {
                                            // Checks are made in order: an empty amount, an amount
                                            // whose text is exactly 0 (so 0.00 passes this check),
                                            // then an empty date; each shows the alert built by
                                            // dialog1() with its own message.
                                            if (edtup_amount.getText().toString().length() == 0) {
                                                dialog1();
                                                title.setText("Please enter the Amount");
                                                d1.show();
                                            } else if (edtup_amount.getText().toString().equals("0")) {
                                                dialog1();
                                                title.setText("Amount can not be zero..!");
                                                d1.show();
                                            } else if (edtup_date.getText().toString().length() == 0) {
                                                dialog1();
                                                title.setText("Please enter the Date");
                                                d1.show();
                                            } else {
                                                // A row that had no picture is saved with a
                                                // zero-length blob rather than null.
                                                if (edts_byteArray == null) {
                                                    edts_byteArray = emptyArray;
                                                }
                                                final String st;
                                                // Removes line breaks and apostrophes from the
                                                // remarks, then inserts a line break after every 25
                                                // characters; a 30-character remark is stored as its
                                                // first 25 characters, a break and the last 5. Empty
                                                // remarks are stored as NA.
                                                if (edtup_remarks.getText().toString().length() != 0) {
                                                    st = edtup_remarks.getText().toString()
                                                            .replace("\n", "")
                                                            .replace("\r", "")
                                                            .replace("'", "").replaceAll("(.{25})", "$1\n");
                                                } else {
                                                    st = "NA";
                                                }
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                builder1.setMessage("Are You Sure Want To Save The Edited Details...?");
                                                builder1.setCancelable(false);
                                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    // Here dialog1 is the confirmation's own parameter
                                                    // and shadows the calculator dialog field, so
                                                    // dismissing it closes only the confirmation.
                                                    public void onClick(DialogInterface dialog1, int which) {
                                                        // Rebuilds eDate as year-month-day from the str_
                                                        // fields, for example 2023-03-07; the separate day,
                                                        // month and year columns get the same values as
                                                        // integers, so 07 is stored as 7.
                                                        String strrr = str_year + "-" + str_month + "-" + str_day;
                                                        ContentValues values = new ContentValues();
                                                        values.put("Type", "" + Str);
                                                        values.put("Amount", edtup_amount.getText().toString());
                                                        values.put("paymode", Str1);
                                                        values.put("eDate", strrr);
                                                        values.put("eday", Integer.parseInt(str_day));
                                                        values.put("emonth", Integer.parseInt(str_month));
                                                        values.put("eyear", Integer.parseInt(str_year));
                                                        values.put("Remarks", st);
                                                        values.put("eximage", edts_byteArray);
                                                        System.out.println("data_update == " + values);
                                                        // Updates only the row whose eID came from the
                                                        // pressed row's tag; Type and paymode take the
                                                        // values the spinner listeners stored in Str and
                                                        // Str1.
                                                        indb.update("expense_table", values, "eID='" + a + "'", null);
                                                        Toast.makeText(getActivity(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                        dialog1.dismiss();
                                                        dialog.dismiss();
                                                        popupWindow.dismiss();
                                                        sp1.edit().remove("cal_rst").apply();
                                                        userInputText.setText("0");
                                                        // Refreshes the total and the table; the dismiss
                                                        // listener set after show then also restarts the
                                                        // screen.
                                                        seltotal1();
                                                        get_values(str_m, str_y);

                                                    }
                                                });
                                                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog1, int which) {
                                                        dialog1.dismiss();
                                                        dialog.dismiss();
                                                        popupWindow.dismiss();
                                                        sp1.edit().remove("cal_rst").apply();
                                                        userInputText.setText("0");

                                                    }
                                                });

                                                builder1.create();
                                                builder1.show();
                                            }
                                        }
                                    });
                                    dialog.show();
                                    // Set after show, and it runs on every dismissal of the shared
                                    // dialog, whether by Save, No, back or close, restarting
                                    // viewtable_ie with the reset extra so the list is reloaded.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            Intent intent = new Intent(getActivity(), viewtable_ie.class);
                                            intent.putExtra("reset","b");
                                            getActivity().finish();
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });

                        // A background drawable together with outside-touchable lets a touch
                        // outside the popup dismiss it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAsDropDown(v2);
                        return false;
                    }
                });

                // The edit icon opens the same edit dialog as the long-press popup, for the eID in
                // the icon's tag; with no popup open, its ways out close only the dialog.
                update.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String a = "" + v.getTag().toString();


                        dialog.setContentView(R.layout.set_updatex);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        Cursor c = indb.rawQuery("select * from expense_table where eID='" + v.getTag().toString() + "'", null);
                        edtup_amount = (EditText) dialog.findViewById(R.id.edtup_amount);
                        final EditText edtup_date = (EditText) dialog.findViewById(R.id.edtup_date);
                        final EditText edtup_remarks = (EditText) dialog.findViewById(R.id.edtup_remarks);
                        ImageView close_aditype = (ImageView) dialog.findViewById(R.id.close_aditype);
                        spinner = (Spinner) dialog.findViewById(R.id.spin_up);
                        spin_cmodeup = (Spinner) dialog.findViewById(R.id.spin_cmodeup); // Payment method

                        imgedt_Photo = (ImageView) dialog.findViewById(R.id.imgedt_Photo);// Photo
                        ads_ed = (LinearLayout) dialog.findViewById(R.id.ads_d);
                        ImageView img_eback_d = (ImageView) dialog.findViewById(R.id.img_eback_d);

                        // Fills the ads_d container of the edit layout through
                        // MainActivity.load_addFromMain, as the popup path does.
                        MainActivity.load_addFromMain(getActivity(), ads_ed);
                        if (c.getCount() != 0) {

                            c.moveToFirst();
                            // Read first so that retrieve and paymode below can select them.
                            uptype = c.getString(c.getColumnIndex("Type"));
                            up_paymod = c.getString(c.getColumnIndex("paymode"));
                            String edup_amt = format.format(c.getDouble(c.getColumnIndex("Amount")));
                            edtup_amount.setText(edup_amt);
                            final String str_date[] = c.getString(c.getColumnIndex("eDate")).split("\\-");
                            str_day = str_date[2];
                            str_month = str_date[1];
                            str_year = str_date[0];
                            edtup_date.setText(str_day + "-" + str_month + "-" + str_year);
                            edtup_remarks.setText(c.getString(c.getColumnIndex("Remarks")));
                            String sc = c.getString(c.getColumnIndex("Remarks"));
                            edtup_remarks.setSelection(sc.length());
                            edts_byteArray = c.getBlob(c.getColumnIndex("eximage"));
                            if (edts_byteArray != null) {
                                if (edts_byteArray.length != 0) {
                                    edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
                                    imgedt_Photo.setImageBitmap(edt_bm);
                                } else {
                                    imgedt_Photo.setImageResource(R.drawable.qiznone);
                                }
                            } else {
                                imgedt_Photo.setImageResource(R.drawable.qiznone);
                            }
                            Cursor c_det = indb.rawQuery("select * from expense_table", null);
                            retrieve();
                            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Str = parent.getItemAtPosition(position).toString();
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                            paymode();
                            spin_cmodeup.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Str1 = parent.getItemAtPosition(position).toString();
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });


                            imgedt_Photo.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // flip becomes 1 for a null or empty blob; otherwise it keeps
                                    // its current value, which a crop sets to 0 and Remove Picture
                                    // sets to 1.
                                    if (edts_byteArray == null) {
                                        flip = 1;
                                    } else if (edts_byteArray.length == 0) {
                                        flip = 1;
                                    }
                                    if (flip == 0) {
                                        edt_bm = BitmapFactory.decodeByteArray(edts_byteArray, 0, edts_byteArray.length);
                                        imgedt_Photo.setImageBitmap(edt_bm);
                                        reselectimg(edt_bm);

                                    } else {
                                        selectImage();
                                    }
                                }

                            });

                            // Clears the saved calculator value and resets its display so the next
                            // edit's calculator starts at 0.
                            img_eback_d.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    sp1.edit().remove("cal_rst").apply();
                                    userInputText.setText("0");
                                }
                            });

                            close_aditype.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    sp1.edit().remove("cal_rst").apply();
                                    userInputText.setText("0");

                                }
                            });
                            edtup_date.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    calendar = Calendar.getInstance();
                                    day = calendar.get(Calendar.DAY_OF_MONTH);
                                    month1 = calendar.get(Calendar.MONTH);
                                    year1 = calendar.get(Calendar.YEAR);
                                    // Same padding and same shared str_ fields as the popup path,
                                    // so Save stores the date picked here.
                                    datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            final String d = String.valueOf(dayOfMonth);
                                            final String m = String.valueOf(monthOfYear + 1);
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
                                            str_day = placeDay;
                                            str_month = placeMonth;
                                            str_year = year + "";
                                            edtup_date.setText(placeDay + "-" + placeMonth + "-" + year);

                                        }
                                    }, year1, month1, day);
                                    Calendar maxDate = Calendar.getInstance();
                                    maxDate.set(Calendar.HOUR_OF_DAY, 23);
                                    maxDate.set(Calendar.MINUTE, 59);
                                    maxDate.set(Calendar.SECOND, 59);
                                    datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                                    datePickerDialog.show();

                                }
                            });
                            // Opens the keypad with this amount preloaded.
                            edtup_amount.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    userInputText.setText(edtup_amount.getText().toString());
                                    cal_incom();
                                }
                            });
                            Button btn_saveup = (Button) dialog.findViewById(R.id.btn_saveup);
                            btn_saveup.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    // Same three checks as the popup path: an empty amount, an
                                    // amount whose text is exactly 0, and an empty date.
                                    if (edtup_amount.getText().toString().length() == 0) {
                                        dialog1();
                                        title.setText("Please enter the Amount");
                                        d1.show();
                                    } else if (edtup_amount.getText().toString().equals("0")) {
                                        dialog1();
                                        title.setText("Amount can not be zero..!");
                                        d1.show();
                                    } else if (edtup_date.getText().toString().length() == 0) {
                                        dialog1();
                                        title.setText("Please enter the Date");
                                        d1.show();
                                    } else {
                                        if (edts_byteArray == null) {
                                            edts_byteArray = emptyArray;
                                        }
                                        final String st;
                                        // Same remark rules: line breaks and apostrophes removed,
                                        // a break after every 25 characters, and NA when empty.
                                        if (edtup_remarks.getText().toString().length() != 0) {
                                            st = edtup_remarks.getText().toString()
                                                    .replace("\n", "")
                                                    .replace("\r", "")
                                                    .replace("'", "").replaceAll("(.{25})", "$1\n");
                                        } else {
                                            st = "NA";
                                        }
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage("Are You Sure Want To Save The Edited Details...?");
                                        builder1.setCancelable(false);
                                        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            // dialog1 here is the confirmation's parameter, not
                                            // the calculator dialog field.
                                            public void onClick(DialogInterface dialog1, int which) {
                                                String strrr = str_year + "-" + str_month + "-" + str_day;
                                                ContentValues values = new ContentValues();
                                                values.put("Type", "" + Str);
                                                values.put("Amount", edtup_amount.getText().toString());
                                                values.put("paymode", Str1);
                                                values.put("eDate", strrr);
                                                values.put("eday", Integer.parseInt(str_day));
                                                values.put("emonth", Integer.parseInt(str_month));
                                                values.put("eyear", Integer.parseInt(str_year));
                                                values.put("Remarks", st);
                                                values.put("eximage", edts_byteArray);
                                                System.out.println("data_update == " + values);
                                                // Writes the edited values to the row whose eID was
                                                // in the edit icon's tag.
                                                indb.update("expense_table", values, "eID='" + a + "'", null);
                                                Toast.makeText(getActivity(), "Edited successfully", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                                dialog1.dismiss();
                                                dialog.dismiss();
                                                sp1.edit().remove("cal_rst").apply();
                                                userInputText.setText("0");
                                                seltotal1();
                                                get_values(str_m, str_y);
                                            }
                                        });
                                        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog1, int which) {
                                                dialog1.dismiss();
                                                dialog.dismiss();
                                                sp1.edit().remove("cal_rst").apply();
                                                userInputText.setText("0");

                                            }
                                        });

                                        builder1.create();
                                        builder1.show();
                                    }
                                }
                            });
                            dialog.show();
                            // Every dismissal of the edit dialog restarts viewtable_ie with the
                            // reset extra, as on the popup path.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(getActivity(), viewtable_ie.class);
                                    intent.putExtra("reset","b");
                                    getActivity().finish();
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                });
            } // for - close
            c.close();

            // Added after the loop so the total is always the last row of the scrolling table.
            tab.addView(trow1); // totalrow add....

            // Table Header Width reset
            txid_t.measure(0, 0);
            txt1_t.measure(0, 0);
            txt2_t.measure(0, 0);
            txt3_t.measure(0, 0);
            txt4_t.measure(0, 0);
            txt5_t.measure(0, 0);

            int t_id = txid_t.getMeasuredWidth();
            int t_ty = txt1_t.getMeasuredWidth();
            int t_amt = txt2_t.getMeasuredWidth();
            int t_dt = txt3_t.getMeasuredWidth();
            int t_pymd = txt4_t.getMeasuredWidth();
            int t_rmk = txt5_t.getMeasuredWidth();


            txt11.measure(0, 0);
            txt22.measure(0, 0);
            txt33.measure(0, 0);
            txt44.measure(0, 0);

            int tot_11 = txt11.getMeasuredWidth();
            int tot_22 = txt22.getMeasuredWidth();
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();
            // Setting width to each TV
            if (b_id > t_id) {

                txid_t.setWidth(b_id);

                // last id
                txt22.setWidth(b_id);
            } else {
                txid_t.setWidth(t_id);
                // last id
                txt22.setWidth(t_id);
            }
            // type Width condition.........

            if (b_ty > t_ty && b_ty > tot_33) {

                txt1_t.setWidth(b_ty);

                // last type
                txt33.setWidth(b_ty);
            } else if (t_ty > b_ty && t_ty > tot_33) {
                txt1_t.setWidth(t_ty);
                // last type
                txt33.setWidth(t_ty);
            } else if (tot_33 > b_ty && tot_33 > t_ty) {
                txt1_t.setWidth(tot_33);
                // last type
                txt33.setWidth(tot_33);
            }

            // Amount Width condition.........

            if (b_amt > t_amt && b_amt > tot_44) {

                txt2_t.setWidth(b_amt);

                // last Amount
                txt44.setWidth(b_amt);
            } else if (t_amt > b_amt && t_amt > tot_44) {
                txt2_t.setWidth(t_amt);
                // last Amount
                txt44.setWidth(t_amt);
            } else if (tot_44 > b_amt && tot_44 > t_amt) {
                txt2_t.setWidth(tot_44);

                // last Amount
                txt44.setWidth(tot_44);

            }

            if (b_dt > t_dt) {
                txt3_t.setWidth(b_dt);
            } else {
                txt3_t.setWidth(t_dt);
            }
            if (b_pymd > t_pymd) {
                txt4_t.setWidth(b_pymd);
            } else {
                txt4_t.setWidth(t_pymd);
            }
            if (b_rmk > t_rmk) {
                txt5_t.setWidth(b_rmk);
            } else {
                txt5_t.setWidth(t_rmk);
            }
        } else {
            // No rows for this month: the empty card replaces the table.
            card_view1.setVisibility(View.VISIBLE);
            lin_main.setVisibility(View.GONE);
            c.close();

        }


    }

    /**
     * Fills the year spinner with every distinct year in expense_table in ascending order, selects
     * the current year when it has rows and the latest year otherwise, and registers the listener
     * that redraws the table on each selection.
     */
    public void get_year() {
        year.clear();
        Calendar calendar = Calendar.getInstance();
        int yr = calendar.get(Calendar.YEAR);
        Cursor c = indb.rawQuery("select distinct STRFTIME('%Y',eDate) as year from expense_table order by year asc", null);
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                year.add(c.getString(0));
            }
            year_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, year);
            year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_year.setAdapter(year_adapter);
            // Example: with rows in 2021 and 2022 and the current year 2023 missing, 2022 is
            // selected.
            if (year.contains("" + yr)) {
                spin_year.setSelection(year_adapter.getPosition(yr + ""));
                str_y = spin_year.getItemAtPosition(year_adapter.getPosition(yr + "")).toString();

            } else {
                spin_year.setSelection(year_adapter.getPosition(year.get(year.size() - 1)));
                str_y = spin_year.getItemAtPosition(year_adapter.getPosition(year.get(year.size() - 1))).toString();
            }
            spin_year.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A new year keeps str_m as it was; get_values then shows that month of the
                    // new year, or the empty card if it has no rows there.
                    str_y = parent.getItemAtPosition(position).toString();
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
                    lin_main.setVisibility(View.VISIBLE);
                    card_view1.setVisibility(View.GONE);
                    get_values(str_m, str_y);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        c.close();
    }

    /**
     * Loads the expense types whose changed flag is 1 into the edit dialog's type spinner and
     * selects uptype, which the caller must set first.
     */
    public void retrieve() {
        types.clear();
        Cursor c1 = indb.rawQuery("select Type from etypes_table where changed='1'", null);
        if (c1.getCount() != 0) {
            if (c1.getCount() != 0) {
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    types.add(c1.getString(0));
                }
            }
        }
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getPosition(uptype));
    }

    public void seltotal1() {
        // date1 ends in two underscores, so with the leading % this matches values that end in
        // year-month- plus two characters: for 2023-03-__, the value 2023-03-15 matches and
        // 2023-03-5 does not.
        Cursor c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate like '%" + date1 + "'", null);
        // An aggregate query without GROUP BY returns exactly one row, so this branch always runs
        // and Totalex is always refreshed.
        if (c5.getCount() != 0) {
            c5.moveToFirst();
            String expense = format.format(c5.getDouble(0));
            Totalex = expense;
        }
        c5.close();
    }

    /**
     * Writes the month last shown to expense.pdf in a Pdf folder on external storage, using the
     * same static date1, sort code, curtype and Totalex as the screen; call it only after
     * get_values has run.
     */
    public static void generatepdf1(Context con_gp1) {
        Document document = new Document();
        // 17 grid columns: the header cells span 2, 3, 4, 4 and 4 (17 in all), so each record
        // fills exactly one table row, and the total row spans 9 plus 8.
        PdfPTable table = new PdfPTable(17);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        Font font_t = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BaseColor.WHITE);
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

        Font font_idt1 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(Color.parseColor("#FF0000")));
        Font font_typet1 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);



        PdfPCell cell = new PdfPCell(new Phrase("S.no.", font_idt));
        cell.setColspan(2);
        table.addCell(cell);
        PdfPCell cell3 = new PdfPCell(new Phrase("Date", font_datet));
        cell3.setColspan(3);
        table.addCell(cell3);
        PdfPCell cell2 = new PdfPCell(new Phrase("Exp.Type", font_typet));
        cell2.setColspan(4);
        table.addCell(cell2);
        PdfPCell cell4 = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
        cell4.setColspan(4);
        table.addCell(cell4);
        PdfPCell cell5 = new PdfPCell(new Phrase("Remarks", font_rmkst));
        cell5.setColspan(4);
        table.addCell(cell5);
        // The first row is marked as a header, so the PDF library repeats it on every page the
        // table runs onto.
        table.setHeaderRows(1);
        bb_sort = sp1.getString("sort_ex", "");

        if (bb_sort.equals("0")) {
            cg1 = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by eDate asc", null);
        } else if (bb_sort.equals("1")) {
            cg1 = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by Type asc", null);
        } else if (bb_sort.equals("2")) {
            cg1 = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by eDate desc", null);
        } else if (bb_sort.equals("3")) {
            cg1 = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by Type desc", null);
        } else {
            cg1 = indb.rawQuery("select * from expense_table where eDate  like '%" + date1 + "%' order by Type asc", null);
        }

        final PdfPCell[] cells = new PdfPCell[cg1.getCount()];

        for (int j = 0; j < cg1.getCount(); j++) {
            cells[j] = new PdfPCell();
            cells[j].setBackgroundColor(BaseColor.GRAY);
        }

        if (cg1.getCount() != 0) {
            for (int i = 0; i < cg1.getCount(); i++) {
                cg1.moveToPosition(i);
                // Numbering runs 1, 2, 3 in the current sort order, as on screen, and the cells
                // use the same alternating colours.
                PdfPCell cell10 = new PdfPCell(new Phrase("" + (i + 1), font_id));

                cell10.setColspan(2);
                cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                if (i % 2 == 0) {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);

                // Converts the stored year-month-day to day-month-year for the date cell, as the
                // screen does.
                String str_date[] = cg1.getString(cg1.getColumnIndex("eDate")).split("\\-");
                str_day = str_date[2];
                str_month = str_date[1];
                str_year = str_date[0];

                cell10 = new PdfPCell(new Phrase("" + str_day + "-" + str_month + "-" + str_year, font_date));
                cell10.setColspan(3);
                if (i % 2 == 0) {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);
                cell10 = new PdfPCell(new Phrase(cg1.getString(cg1.getColumnIndex("Type")),
                        font_type));
                cell10.setColspan(4);
                if (i % 2 == 0) {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);


                String amt = format.format(cg1.getDouble(cg1.getColumnIndex("Amount")));
                cell10 = new PdfPCell(new Phrase("" + amt, font_amt));
                cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell10.setColspan(4);
                if (i % 2 == 0) {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);

                cell10 = new PdfPCell(new Phrase(cg1.getString(cg1.getColumnIndex("Remarks")), font_rmks));
                cell10.setColspan(4);
                if (i % 2 == 0) {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(cell10);

                // After the last record, one total row is added: the label right-aligned over 9
                // columns and the Totalex text over the other 8. The inner loop runs exactly once.
                if (i == (cg1.getCount() - 1)) {

                    for (int j = 0; j < 1; j++) {
                        cg1.moveToPosition(j);

                        PdfPCell cell16 = new PdfPCell(new Phrase("Total Expense :", font_totxt));
                        cell16.setColspan(9);
                        cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell16.setBorderColorRight(BaseColor.WHITE);
                        table.addCell(cell16);


                        cell10 = new PdfPCell(new Phrase("" + Totalex,
                                font_tot_amt));
                        cell10.setColspan(8);

                        cell10.setBorderColorLeft(BaseColor.WHITE);
                        table.addCell(cell10);
                    }

                }
            }
        }
        cg1.close();
        // The folder is created if needed and any earlier expense.pdf is deleted, so each export
        // replaces the file.
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/Pdf");
        myDir.mkdirs();
        file = new File(myDir, "expense.pdf");
        if (file.exists())
            file.delete();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.addCreationDate();
            document.open();


            // The page holds a centred title, a blank line, the subtitle, another blank line and
            // then the table, all inside one paragraph added to the document.
            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);

            paragraph1.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.setFont(paraFont);
            addEmptyLine(paragraph1, 1);

            Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
            Paragraph parin_t = new Paragraph("Expense Report", paran);
            parin_t.setAlignment(Paragraph.ALIGN_CENTER);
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

    // inner method used in pdf.....
    private static void addEmptyLine(Paragraph paragraph, int number) {
        // Adds number paragraphs holding a single space; number 1 adds one blank line.
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Writes the month last shown, in the on-screen sort order, to MyBackUp.csv in the root of
     * external storage; it needs get_values to have set date1 and this fragment to have opened
     * indb.
     */
    public static void exportcsv(Context con_xlc) {
        bb_sort = sp1.getString("sort_ex", "");
        c_sv1 = null;
        BufferedWriter bw = null;

        try {
            try {


                if (bb_sort.equals("0")) {
                    // Only five columns are read, which fixes the CSV to five fields: serial
                    // number, date, type, amount and remarks.
                    c_sv1 = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date1 + "%' order by eDate asc", null);
                } else if (bb_sort.equals("1")) {
                    c_sv1 = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date1 + "%' order by Type asc", null);
                } else if (bb_sort.equals("2")) {
                    c_sv1 = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date1 + "%' order by eDate desc", null);
                } else if (bb_sort.equals("3")) {
                    c_sv1 = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date1 + "%' order by Type desc", null);
                } else {
                    c_sv1 = indb.rawQuery("select eID,eDate,Type,Amount,Remarks from expense_table where eDate  like '%" + date1 + "%' order by Type asc", null);
                }

                File sdCardDir = Environment.getExternalStorageDirectory();
                String filename = "MyBackUp.csv";
                saveFile1 = new File(sdCardDir, filename);
                FileWriter fw = new FileWriter(saveFile1);
                bw = new BufferedWriter(fw);
                int rowcount = 0;
                int colcount = 0;
                rowcount = c_sv1.getCount();
                colcount = c_sv1.getColumnCount();
                // Header names: the first four columns get fixed titles (with curtype after
                // Amount) and the last uses its column name, Remarks, with no trailing comma. When
                // there are no rows, the file is created empty and no toast appears.
                if (rowcount > 0) {
                    c_sv1.moveToFirst();
                    for (int i = 0; i < colcount; i++) {
                        if (i != colcount - 1) {
                            if (i == 0) {
                                bw.write("S.no,");
                            } else if (i == 1) {
                                bw.write("Date,");
                            } else if (i == 2) {
                                bw.write("Exp.Type,");
                            } else if (i == 3) {
                                bw.write("Amount" + curtype + ",");
                            } else {
                                bw.write(c_sv1.getColumnName(i) + ",");
                            }
                        } else {
                            bw.write(c_sv1.getColumnName(i));
                        }
                    }
                    bw.newLine();
                    for (int i = 0; i < c_sv1.getCount(); i++) {
                        c_sv1.moveToPosition(i);

                        // Writes the position in the sort order, not the eID.
                        bw.write((i + 1) + ","); // ID
                        String str_date[] = c_sv1.getString(c_sv1.getColumnIndex("eDate")).split("\\-");
                        str_day = str_date[2];
                        str_month = str_date[1];
                        str_year = str_date[0];
                        bw.write(str_day + "-" + str_month + "-" + str_year + ",");// Date

                        bw.write(c_sv1.getString(c_sv1.getColumnIndex("Type")) + ","); // Type
                        String amt = format.format(c_sv1.getDouble(c_sv1.getColumnIndex("Amount")));
                        bw.write(amt + ",");

                        // Line breaks are removed and commas become spaces, so each record's
                        // remarks stay in its last field on a single line.
                        bw.write(c_sv1.getString(c_sv1.getColumnIndex("Remarks")).replace("\n", "").replace(",", " "));
                        bw.newLine();
                    }
                    bw.flush();
                    Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
                }
                c_sv1.close();
            } catch (Exception ex) {
                // On any failure the message is shown; the shared static database handle stays
                // open.
                if (indb.isOpen()) {
                    Toast.makeText(con_xlc, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } finally {
                Utils.closeQuietly(bw);
            }

        } catch (Throwable e) {
            // Rethrows unchanged, so throwables that are not Exceptions still propagate once the
            // finally block has closed the writer.
            throw e;
        }

    }

    /**
     * Loads the six fixed payment modes into the edit dialog's payment spinner and selects
     * up_paymod, which the caller must set first.
     */
    public void paymode() {
        pay_types.clear();
        pay_types.add("Cash");
        pay_types.add("Credit card");
        pay_types.add("Debit card");
        pay_types.add("Online banking");
        pay_types.add("Cheque/DD");
        pay_types.add("Auto debit dues");
        adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, pay_types);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_cmodeup.setAdapter(adapter1);
        spin_cmodeup.setSelection(adapter1.getPosition(up_paymod));
    }

    /**
     * Handles the steps of choosing a picture: a gallery pick or camera capture is sent on to the
     * system crop action, and the crop result is compressed, shown in the edit dialog and turned
     * into the bytes that Save stores.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: crops the picked uri into UserPhoto.jpg in the app's folder on external
        // storage, creating that folder if needed.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String root = Environment.getExternalStorageDirectory().toString();
            File mydir = new File(root + "/Brinoria/expensemanager");
            mydir.mkdirs();
            String fname = "UserPhoto.jpg";
            File file = new File(mydir, fname);
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            intent1.setDataAndType(data.getData(), "image/*");
            // set crop properties
            intent1.putExtra("scale", true);
            intent1.putExtra("circleCrop", new String(""));
            intent1.putExtra("return-data", false);
            intent1.putExtra("output", Uri.fromFile(file));
            startActivityForResult(intent1, PIC_CROP);
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            Uri picUri = uri;
            performCrop1(uri);
            Log.d("picUri", picUri.toString());

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            File root = Environment.getExternalStorageDirectory();
            fil = new File(root.getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto.jpg");
            final String fi = fil.getPath();
            Bitmap edt_bm = Utils.compressImage(getActivity(), String.valueOf(fi));
            imgedt_Photo.setImageBitmap(edt_bm);
            flip = 0;
            bitmaptoblop(edt_bm);

        }
    }

    /**
     * Request code for the crop step, checked in onActivityResult.
     */
    final int PIC_CROP = 3;

    /**
     * Encodes the bitmap as PNG into edts_byteArray; PNG is lossless, so the quality value of 100
     * has no effect.
     */
    public void bitmaptoblop(Bitmap bm) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        edts_byteArray = stream.toByteArray();
    }

    /**
     * Crops the camera capture into UserPhoto.jpg, so the crop reads one file (UserPhoto1.jpg) and
     * writes another; shows a toast when no app handles the crop action.
     */
    private void performCrop1(Uri picUri) {
        // take care of exceptions
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");

            //set crop properties
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("circleCrop", new String(""));
            cropIntent.putExtra("return-data", false);

            File root = Environment.getExternalStorageDirectory();
            fil = new File(root.getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto.jpg");
            cropIntent.putExtra("output", Uri.fromFile(new File(fil.getPath())));


            startActivityForResult(cropIntent, PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Same crop request without the crop extra, and it returns without any message when no app
     * handles the crop action.
     */
    private void performCrop(Uri picUri) {
        // take care of exceptions
        try {

            File root = Environment.getExternalStorageDirectory();
            fil = new File(root.getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto.jpg");
            {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(picUri, "image/*");

                // set crop properties
                intent.putExtra("scale", true);
                intent.putExtra("circleCrop", new String(""));

                // retrieve data on return
                intent.putExtra("return-data", false);
                intent.putExtra("output", Uri.fromFile(new File(fil.getPath())));
                // start the activity - we handle returning in onActivityResult
                startActivityForResult(intent, PIC_CROP);


            }

        } // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Shows a bitmap full screen in a zoomable view, filling the dialog's ads_d container through
     * MainActivity.load_addFromMain; closing it calls load_addFromMain again on viewtable_ie.add
     * and on the edit dialog's ads_ed.
     */
    public void imgviewdia(Bitmap bm) {
        final Dialog viewimgdia = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
        viewimgdia.setContentView(R.layout.viewimage);
        TouchImageView img_zview = (TouchImageView) viewimgdia.findViewById(R.id.img_zview);
        ImageView img_vimgback = (ImageView) viewimgdia.findViewById(R.id.img_vimgback);
        LinearLayout ads_d = (LinearLayout) viewimgdia.findViewById(R.id.ads_d);
        MainActivity
                .load_addFromMain(getActivity(), ads_d);


        viewimgdia.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MainActivity.load_addFromMain(getActivity(), viewtable_ie.add);
                MainActivity.load_addFromMain(getActivity(), view_expensetab.this.ads_ed);
            }
        });

        img_vimgback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewimgdia.dismiss();
            }
        });

        img_zview.setImageBitmap(bm);
        viewimgdia.show();
    }

    /**
     * Menu for a row that already has a picture: view it, take a new photo, pick from the gallery,
     * or remove it; the choice is matched by its label text.
     */
    public void reselectimg(final Bitmap edt_bm1) {
        final CharSequence[] items = {"View picture", "Take new Photo", "Choose from Gallery", "Remove Picture"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please Select");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("View picture")) {
                    dialog.dismiss();
                    imgviewdia(edt_bm1);
                } else if (items[item].equals("Take new Photo")) {
                    cameraPermissionFun();
                } else if (items[item].equals("Choose from Gallery")) {
                    GalleryPermissionFun();
                } else if (items[item].equals("Remove Picture")) {
                    // Removal only changes the dialog: the placeholder is shown, the bytes are
                    // emptied and flip becomes 1; the database changes only if the user then
                    // saves.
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
     * Menu for a row with no picture: camera or gallery, each behind its permission check.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Attach Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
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
     * Starts the camera with an output file, UserPhoto1.jpg in the app's folder, and keeps that
     * uri in the field so the result handler can crop it.
     */
    private void cameraIntent() {
        // this will create a intent with action_image_capture
        // we will pass the EXTRA_OUTPUT here
        // the uri is for the temp file
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Brinoria/expensemanager/UserPhoto1.jpg";
            File imageFile = new File(imageFilePath);
            uri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);

        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system picker for images in shared storage; the chosen uri comes back in
     * onActivityResult with SELECT_FILE.
     */
    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, SELECT_FILE);
    }

//...................Calculator..............

    public void cal_incom() {
        // Resets both stacks and rebinds the calculator dialog's keypad so that each button press
        // goes to ProcessKeypadInput, then shows the dialog; the display keeps whatever the caller
        // put in it.
        DecimalFormat currencyFormatter = (DecimalFormat) NumberFormat.getInstance();
        char decimalSeperator = currencyFormatter.getDecimalFormatSymbols().getDecimalSeparator();
        mDecimalSeperator = Character.toString(decimalSeperator);
        mInputStack = new Stack<String>();
        mOperationStack = new Stack<String>();
        mKeypadGrid = (GridView) dialog1.findViewById(R.id.grdButtons);
        memoryStatText = (TextView) dialog1.findViewById(R.id.txtMemory);
        memoryStatText.setText("");
        mStackText = (TextView) dialog1.findViewById(R.id.txtStack);
        mKeypadAdapter = new KeypadAdapter(getActivity());
        mKeypadGrid.setAdapter(mKeypadAdapter);
        mKeypadAdapter.setOnButtonClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                KeypadButton keypadButton = (KeypadButton) btn.getTag();
                ProcessKeypadInput(keypadButton);
            }
        });
        mKeypadGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });
        dialog1.show();
    }

    /**
     * Applies one key press to the display and the two stacks. Example: 5, +, 3, * computes 5+3
     * when * is pressed, shows 8 and keeps 8 and * pending; then 2 and = show 16. OK does the same
     * as = and also writes the result into the edit dialog's amount.
     */
    private void ProcessKeypadInput(KeypadButton keypadButton) {
        String evalResult;
        String keyId = keypadButton.getText().toString();
        String currentInput = userInputText.getText().toString();
        int currentInputLen = currentInput.length();

        switch (keypadButton) {
            // mathamatical operation
            case DIV:
            case PLUS:
            case MINUS:
            case MULTIPLY:
                // A second operator pressed right after another one replaces it: the last operator
                // is popped from both stacks before the new one is pushed, so 5 + * means 5 *.
                if (resetInput && !mOperationStack.isEmpty()) {
                    try {
                        mInputStack.pop();
                    } catch (Exception ex) { // ignore
                    }
                    mOperationStack.pop();
                } else {
                    // A negative display value is shown in parentheses in the expression text
                    // only; the operation stack keeps the plain number, which parses as a double.
                    if (currentInput.charAt(0) == '-') {
                        mInputStack.add("(" + currentInput + ")");
                    } else {
                        mInputStack.add(currentInput);
                    }
                    mOperationStack.add(currentInput);
                }
                mInputStack.add(keyId);
                mOperationStack.add(keyId);
                dumpInputStack();
                evalResult = evaluateResult(false);
                if (evalResult != null) {
                    userInputText.setText(evalResult);
                }
                resetInput = true;
                break;

            case CALCULATE:
                // = with no operator pending does nothing. Otherwise the current number completes
                // left, operator, right, and a successful result clears both stacks and marks the
                // display as a final result.
                if (mOperationStack.size() == 0) {
                } else {
                    mOperationStack.add(currentInput);
                    evalResult = evaluateResult(true);
                    if (evalResult != null) {
                        clearStacks();
                        userInputText.setText(evalResult);
                        resetInput = false; // allow futher input
                        hasFinalResult = true;
                    }
                }
                break;

            case BACKSPACE:
                if (!resetInput) {
                    // Drops the last character unless the display is waiting for a new number; a
                    // one-character display falls back to 0, for example 7 becomes 0 and 125
                    // becomes 12.
                    int selectionStart = currentInputLen - 1;
                    if (selectionStart < 1) {
                        userInputText.setText("0");
                    } else {
                        userInputText.setText((String) currentInput.subSequence(0, selectionStart));
                    }
                }
                break;

            case OK:

                // With no pending operator, the display is taken as the amount as it stands.
                // Otherwise the expression is finished first, and the result is also saved under
                // cal_rst (removed and committed, then put and committed).
                if (mOperationStack.size() == 0) {
                    amountInput = userInputText.getText().toString();
                } else {
                    mOperationStack.add(currentInput);
                    evalResult = evaluateResult(true);
                    if (evalResult != null) {
                        clearStacks();
                        userInputText.setText(evalResult);
                        resetInput = false; // allow futher input
                        hasFinalResult = false;
                        amountInput = userInputText.getText().toString();
                        editor1.remove("cal_rst");
                        editor1.commit();
                        editor1.putString("cal_rst", amountInput);
                        editor1.commit();
                    }
                }
                // The amount field gets amountInput; if evaluation gave no result, this is the
                // value left from the previous OK.
                edtup_amount.setText(amountInput);
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                break;

            case C:
                // Clears the display and both stacks.
                userInputText.setText("0");
                clearStacks();
                break;

            case DECIMAL_SEP:
                // After an operator or a result, the separator starts a new number "0.".
                // Otherwise '.' is appended once.
                if (hasFinalResult || resetInput) {
                    userInputText.setText("0.");
                    hasFinalResult = false;
                    resetInput = false;
                } else {
                    if (!currentInput.contains(".")) {
                        userInputText.append(".");
                    }
                }
                break;

            default:
                // Digits only; other keys are ignored
                if (Character.isDigit(keyId.charAt(0))) {
                    if (!currentInput.equals("0") && !resetInput && !hasFinalResult) {
                        userInputText.append(keyId);
                        resetInput = false;
                    } else {
                        userInputText.setText(keyId);
                        resetInput = false;
                        hasFinalResult = false;
                    }
                }
                break;

        }
    }

    /**
     * Empties both stacks and the expression text; it is called after a completed result and by
     * the C key.
     */
    private void clearStacks() {
        mInputStack.clear();
        mOperationStack.clear();
        mStackText.setText("");
    }

    /**
     * Joins the display stack into one string, for example 5, + and (-3) give 5+(-3).
     */
    private void dumpInputStack() {
        Iterator<String> it = mInputStack.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            CharSequence iValue = it.next();
            sb.append(iValue);
        }
        mStackText.setText(sb.toString());
    }

    /**
     * Computes only when the stack is complete: four entries after an operator key (left,
     * operator, right, next operator) or three after = or OK. An operator key leaves the result
     * and the pending operator as the new stack; a user request empties it. Any other size returns
     * null and leaves the stacks as they are.
     */
    private String evaluateResult(boolean requestedByUser) {
        String resultStr = null;
        if ((!requestedByUser && mOperationStack.size() == 4) || (requestedByUser && mOperationStack.size() == 3)) {
            String left = mOperationStack.get(0);
            String operator = mOperationStack.get(1);
            String right = mOperationStack.get(2);
            String tmp = null;
            if (!requestedByUser) {
                tmp = mOperationStack.get(3);
            }
            // The operands are the display strings pushed by ProcessKeypadInput, without the
            // parentheses added for display.
            double leftVal = Double.parseDouble(left.toString());
            double rightVal = Double.parseDouble(right.toString());
            double result = Double.NaN;

            // The operator is matched against the key labels, so a label that matches none leaves
            // the result as NaN, which doubleToString turns into null.
            if (operator.equals(KeypadButton.DIV.getText())) {
                result = leftVal / rightVal;
            } else if (operator.equals(KeypadButton.MULTIPLY.getText())) {
                result = leftVal * rightVal;
            } else if (operator.equals(KeypadButton.PLUS.getText())) {
                result = leftVal + rightVal;
            } else if (operator.equals(KeypadButton.MINUS.getText())) {
                result = leftVal - rightVal;
            }

            // A null result (0 divided by 0 gives NaN) leaves the stack as it was, so the caller
            // keeps the display and the stacks unchanged.
            resultStr = doubleToString(result);
            if (resultStr == null) {
                resultStr = null;
            } else {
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
     * Prints whole results without a fraction and others in full: 8.0 gives 8, 2.5 gives 2.5, NaN
     * gives null, and 1 divided by 0 gives Infinity.
     */
    private String doubleToString(double value) {
        String s;
        if (Double.isNaN(value)) {
            s = null;
        } else {
            // check for integer result
            long longVal = (long) value;
            s = (longVal == value) ? Long.toString(longVal) : Double.toString(value);
        }
        return s;
    }

    /**
     * Reads the display as a double, returning NaN when the text does not parse, such as 0.
     * followed by nothing usable.
     */
    private double tryParseUserInput() {
        String inputStr = userInputText.getText().toString();
        double result = Double.NaN;
        try {
            result = Double.parseDouble(inputStr);
        } catch (NumberFormatException ex) { // ignore but assume NaN
        }
        return result;
    }

    /**
     * Shows the memory value as M = value, or nothing while memoryValue is NaN.
     */
    private void displayMemoryStat() {
        if (Double.isNaN(memoryValue)) {
            memoryStatText.setText("");
        } else {
            memoryStatText.setText("M = " + doubleToString(memoryValue));
        }
    }

    /**
     * Builds a new alert dialog and sets the title field; callers must call this before setting
     * title and showing d1, and its OK button only closes it.
     */
    public void dialog1() {

        d1 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d1.setContentView(R.layout.entry_alert);
        title = (TextView) d1.findViewById(R.id.title);

        btn_ok = (Button) d1.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                d1.dismiss();

            }
        });
    }

    /**
     * Acts only when the button is fully hidden, moved down by its height plus bottom margin (for
     * example 168 + 48 = 216 pixels); calls while it is moving or shown are ignored.
     */
    public void slideInFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        float dy = mFab.getHeight() + lp.bottomMargin;

        if (mFab.getTranslationY() == dy) {
            mFab.setVisibility(View.VISIBLE);
            mFab.animate().setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    }).start();

        }
    }

    /**
     * Acts only when the button rests at 0, moves it down by its height plus bottom margin over
     * 200 ms, and then makes it invisible, so that slideInFab's check matches once the slide has
     * finished.
     */
    public void slideOutFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        if (mFab.getTranslationY() == 0) {
            mFab.animate().setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .translationY(mFab.getHeight() + lp.bottomMargin)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mFab.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    /**
     * On Android 6 and above, opens the camera only when both camera and storage write permissions
     * are granted; otherwise it shows an explanation whose OK either requests both permissions or,
     * when the stored state is 2, opens the app's settings page. Older versions open the camera
     * directly.
     */
    public void cameraPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                cameraIntent();
            } else {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);

                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);

                // State 2 is stored by onRequestPermissionsResult when a denial came with no
                // rationale to show, which is why the text points to the app settings.
                if (sp.getInt(getActivity(), "permission") == 2) {
                    txt.setText("To access Camera/Gallery Please enable the following permissions in App settings");
                } else {
                    txt.setText("To access Camera/Gallery Please grant the following permissions");
                }

                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sp.getInt(getActivity(), "permission") == 2) {
                            // permanently denied: open the app settings
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",
                                    getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            // Asks for camera and storage together under request code 153; the
                            // camera is not opened when the answer arrives, so the user picks the
                            // option again.
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        } else {
            cameraIntent();
        }
    }

    /**
     * Checks only the storage permission before opening the gallery, but when asking it requests
     * camera and storage together, through the same dialog and states as the camera path.
     */
    public void GalleryPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                {

                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.permission_dialog_layout);
                    TextView txt = (TextView) dialog.findViewById(R.id.txt);

                    if (sp.getInt(getActivity(), "permission") == 2) {
                        txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                    } else {
                        txt.setText("To access Camera/Gallery, Please grant the following permissions");
                    }

                    TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (sp.getInt(getActivity(), "permission") == 2) {
                                // permanently denied: open the app settings
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getActivity().getPackageName(), null);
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
        } else {
            galleryIntent();
        }
    }

    /**
     * Turns the answer to request 153 into the stored state that the permission dialogs read: 1
     * when both were granted, 2 when one was denied and neither permission should show a rationale
     * any longer, and 0 otherwise when the two were camera and storage in that order.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 153: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Both entries granted; later taps go straight to the camera or gallery.
                    sp.putInt(getActivity(), "permission", 1);

                } else if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {

                    // The rationale checks tell a plain denial, which still allows another
                    // request, from one where the system will not ask again.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);

                    if (!showRationale && !showRationale1) {

                        // Makes the next permission dialog send the user to the app's settings
                        // instead of requesting again.
                        sp.putInt(getActivity(), "permission", 2);
                    } else if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {

                        // A plain denial of the camera and storage pair leaves 0, so the next tap
                        // requests again.
                        sp.putInt(getActivity(), "permission", 0);

                    }
                }
            }
        }
    }
}
