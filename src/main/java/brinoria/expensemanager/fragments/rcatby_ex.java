/*
 * Shows rows of the expense_table SQLite table on screen with a total, filtered by expense type
 * (all types, one type, or several ticked in a dialog) and by a date period, and writes the
 * current result to a PDF or CSV file. A spinner choice sets the mode fields ch, set_mfun and
 * set_filfun. The filter popup then runs one query method, which refills the static cursors
 * c66/c55 or c6/c5 and redraws through get_valuesall or get_values1. The sort popup saves a code
 * under vsort_ex and reruns the query that set_mfun and set_filfun name. The static exports read
 * those cursors and heading fields, so a query must have run before either export is called.
 */
package brinoria.expensemanager.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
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
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import brinoria.expensemanager.IconizedMenu;
import brinoria.expensemanager.R;
import brinoria.expensemanager.Utils;

/**
 * Much of the state is static: the database handle, the four cursors, the mode fields and the
 * heading strings. The export methods can therefore be called without an instance, but every
 * instance of the fragment reads and overwrites the same values.
 */
public class rcatby_ex extends Fragment {
    /**
     * tablelayout1 holds only the bold header row, while tab holds the data rows followed by the
     * total row. The two layouts do not share column widths, which is why get_values1 and
     * get_valuesall measure every cell and set the widths by hand.
     */
    TableLayout tab, tablelayout1;
    /**
     * Built anew each time a picker opens, so the picker always starts on the current day.
     */
    DatePickerDialog datePickerDialog;
    /**
     * flagc1 is 1 when the multi-type dialog should re-tick the boxes listed in cb_getid1, and 0
     * for a fresh pick. flag1 is 1 from when the dialog is built until OK accepts a non-empty
     * choice; a dismiss while it is still 1 falls back to All. flg_d enables sort popup positions
     * 0 and 1, and flg_t enables positions 2 and 3.
     */
    int flagc1, flag1, flg_t, flg_d;
    /**
     * c66 and c55 hold the rows and the one-row sum for the all-types and multi-type modes; c6 and
     * c5 hold the same for a single type. A query assigns a new cursor to the field without
     * closing the old one. generatepdf1 and exportcsv read whichever pair pdfi1 selects.
     */
    public static Cursor c6, c66, c55, c5;
    /**
     * Spinner entries: position 0 is All and position 1 is the multi-type entry, followed by each
     * distinct Type. mutitype_dialog1 builds its checkboxes from position 2 onward.
     */
    ArrayList<String> type_ex = new ArrayList<>();
    String[] types_ex;
    ArrayAdapter<String> adapter_ex;
    /**
     * str1 is the spinner text last chosen, or the text set by code. set_mfun is the mode: "0" for
     * all types, "1" for several, "2" for one. set_filfun is that digit alone for the first view,
     * or the digit plus a period letter: a custom, b last seven days, c this month, d last month,
     * e this year, f all dates, g types picked again, h today, i yesterday. set_dt is "one" or
     * "two" after a one-day or two-day custom query and empty otherwise.
     */
    String str1, set_dt, set_filfun, set_mfun;
    /**
     * Cl is the row count of the whole table when the view is created. No_r is set to 0 when a
     * period or custom query finds no rows. It is set to 1 when a query finds rows or when a new
     * type choice is made.
     */
    public static int Cl, No_r;
    public static Spinner spin_excat;
    /**
     * One handle is shared by all queries and, through the static cursors, by the exports.
     * onCreateView closes any handle still open and opens a new one.
     */
    public static SQLiteDatabase indb;
    /**
     * A plain number pattern with no grouping and at most two decimals. For example, 1234567.0
     * prints as 1234567, 12.3456 as 12.35, and 0.5 as .5, because the pattern requires no integer
     * digit.
     */
    public static DecimalFormat format;
    /**
     * ch picks the shape of each query: 0 for all types, 1 for the single type in str1, 2 for the
     * IN list in str_one. pdfi1 is 1 only in single-type mode, where both exports read c6/c5; with
     * 0 they read c66/c55 and include a type column.
     */
    public static int ch, pdfi1;
    /**
     * Today's day, zero-based month and year, used as the starting date of the pickers.
     */
    int daye, monthe, yeare, id1;
    /**
     * str_one is the SQL IN list built when OK is pressed in the dialog, for example
     * 'Food','Rent', and is null until a choice is confirmed; str_two holds the list only while it
     * grows. The str_day1, str_month1 and str_year1 fields hold the parts of a date being
     * reordered. tot_amt1 is the last formatted total and keeps its old value when a sum cursor
     * has no row. curtype is the currency suffix for the Amount headings, and bb_sort is the sort
     * code last read from preferences.
     */
    public static String str_one, str_day1, str_month1, str_year1, tot_amt1, curtype, bb_sort, str_two;
    /**
     * File targets of the latest PDF and CSV exports, replaced on every export.
     */
    public static File myDir, file, saveFile1;
    Calendar calendar, cal, cal1;
    /**
     * Heading text for the PDF: dt1 and dt2 are the start and end of the period, my is the month
     * or year line, and ty1 is the single type. Query methods set or clear the fields they use,
     * and generatepdf1 picks its heading layout from which ones are non-null.
     */
    public static String dt1, dt2, my, ty1;
    /**
     * dateFormat is reassigned by the period methods: yyyy-MM-dd for the SQL bounds, and
     * yyyy-MMM-dd for the month and year labels.
     */
    DateFormat dateFormat, df;
    /**
     * txt_getdate11 and txt_getdate22 show the custom from and to dates as dd-MM-yyyy, and
     * datebetween1, datebw1 and date1 parse that text back. txt_disp shows the active period in
     * words.
     */
    TextView txt_getdate11, txt_getdate22, txt_disp;
    TextView txt_balout2, title;
    /**
     * card_view1 is the empty-result card. Each query shows it and hides lin1, which wraps the
     * table, when nothing matches, and does the reverse when rows are found.
     */
    CardView card_view1;
    /**
     * filterex opens the period popup and img_sort opens the sort popup; the date icons open the
     * two custom date pickers.
     */
    ImageView datepic11, datepic22, filterex, img_sort;
    /**
     * lindatex holds the two custom date fields and is visible only while the custom period is
     * chosen. lin3 is hidden when the table has no rows at all.
     */
    LinearLayout lindatex, lin3, lin1;
    RelativeLayout rel;
    //For multiple selection menu implementation
    Button btn_ok;
    /**
     * The multi-type dialog, rebuilt by each call of mutitype_dialog1.
     */
    Dialog d1;
    LinearLayout lin_cbx;
    CheckBox cbx_mltype;
    /**
     * Names of the ticked types in the order they were ticked. OK joins them into str_one.
     */
    ArrayList<String> cb_id = new ArrayList<>();
    /**
     * Names of all types in checkbox order; a checkbox's tag is its position in this list.
     */
    ArrayList<String> cb_get = new ArrayList<>();
    /**
     * Tags of the ticked boxes, used to tick those boxes again when the dialog reopens with flagc1
     * set to 1.
     */
    ArrayList<Integer> cb_getid1 = new ArrayList<>();
    /**
     * 1 only in multi-type mode, where it enables item 1 of the filter popup so the types can be
     * picked again.
     */
    int hide_mul1 = 0;
    /**
     * Preferences file MyPref: vsort_ex holds the sort code and ctype holds the currency label.
     */
    SharedPreferences sp1;
    SharedPreferences.Editor editor;

    /**
     * Inflates the layout, opens the database, and wires the sort popup, the spinner with its
     * filter popup, and the four date-picker triggers. The spinner listener and filter popup are
     * wired only when expense_table has rows. Otherwise the empty card is shown and the type list
     * stays empty.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rcatby_ex, container, false);
        // indb is static, so a handle left open by an earlier instance is closed before a new one
        // is opened here.
        if (indb != null && indb.isOpen()) {
            indb.close();
        }
        // Opens, or creates if absent, the app-private database named Expense_manage.
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        format = new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);

        txt_disp = (TextView) view.findViewById(R.id.txt_disp);
        txt_getdate11 = (TextView) view.findViewById(R.id.txt_getdate11);
        txt_getdate22 = (TextView) view.findViewById(R.id.txt_getdate22);
        datepic11 = (ImageView) view.findViewById(R.id.datepic11);
        datepic22 = (ImageView) view.findViewById(R.id.datepic22);
        card_view1 = (CardView) view.findViewById(R.id.card_view1);
        txt_balout2 = (TextView) view.findViewById(R.id.txt_balout2);
        spin_excat = (Spinner) view.findViewById(R.id.spin_excat);
        filterex = (ImageView) view.findViewById(R.id.filterex);
        rel = (RelativeLayout) view.findViewById(R.id.rel);
        img_sort = (ImageView) view.findViewById(R.id.img_sort);
        tablelayout1 = (TableLayout) view.findViewById(R.id.table_layout1);
        tab = (TableLayout) view.findViewById(R.id.tab);
        lindatex = (LinearLayout) view.findViewById(R.id.lindatex);
        lin1 = (LinearLayout) view.findViewById(R.id.lin1);
        lin3 = (LinearLayout) view.findViewById(R.id.lin3);
        // The query methods read the sort code from these preferences, and onResume reads the
        // currency label from them.
        sp1 = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE);
        editor = sp1.edit();

        indb.close();
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        // Counts every row of the table. The cursor is used only for its count, which sets Cl and
        // decides below whether the spinner is filled.
        Cursor c1 = indb.rawQuery("select * from expense_table", null);
        Cl = c1.getCount();
        // Starts in all-types mode with no period filter and no custom date recorded.
        set_mfun = "0";
        set_filfun = "0";
        set_dt = "";

        // Sort popup: enables only the sort items that fit the current view, saves the chosen
        // order, and redraws the current filter in that order.
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IconizedMenu popup = new IconizedMenu(getActivity(), v);
                Menu menu = popup.getMenu();
                getActivity().getMenuInflater().inflate(R.menu.sort_menu, menu);

                // Date sorting is disabled after today or yesterday is chosen, because all rows
                // then share one date.
                if (flg_d == 0) {
                    menu.getItem(0).setEnabled(false);
                    menu.getItem(1).setEnabled(false);
                } else {
                    menu.getItem(0).setEnabled(true);
                    menu.getItem(1).setEnabled(true);
                }
                // Type sorting is disabled in single-type mode, because all rows then share one
                // Type.
                if (flg_t == 0) {
                    menu.getItem(2).setEnabled(false);
                    menu.getItem(3).setEnabled(false);
                } else {
                    menu.getItem(2).setEnabled(true);
                    menu.getItem(3).setEnabled(true);
                }


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // The saved codes map to ORDER BY clauses in the query methods: 0
                            // eDate ascending, 1 Type ascending, 2 eDate descending, 3 Type
                            // descending.
                            case R.id.asort_date:
                                // commit writes the code before the rerun below reads it back from
                                // sp1.
                                editor.putString("vsort_ex", "0");
                                editor.commit();


                                // Reruns the query that built the current view. The letter in
                                // set_filfun names the period, and set_dt chooses between the
                                // one-day and the two-day custom query. If set_dt is still empty,
                                // as right after the custom period is chosen, no query reruns.
                                if (set_mfun.equals("0")) {
                                    switch (set_filfun) {
                                        case "0":
                                            alltyperecords();
                                            break;
                                        case "0a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "0b":
                                            lastsevenrecords1();
                                            break;
                                        case "0c":
                                            currentmonthrecords1();
                                            break;
                                        case "0d":
                                            lastmonthrecords1();
                                            break;
                                        case "0e":
                                            currentyearrecords1();
                                            break;
                                        // "0f" comes from choosing all dates in the filter popup
                                        // and runs the same query as the first view "0".
                                        case "0f":
                                            alltyperecords();
                                            break;
                                        case "0h":
                                            todayrecords1();
                                            break;
                                        case "0i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("1")) {
                                    // Multi-type mode. "1g" comes from picking the types again and
                                    // shows all dates, just like "1f".
                                    switch (set_filfun) {
                                        case "1":
                                            multi_alltyperecords();
                                            break;
                                        case "1a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "1b":
                                            lastsevenrecords1();
                                            break;
                                        case "1c":
                                            currentmonthrecords1();
                                            break;
                                        case "1d":
                                            lastmonthrecords1();
                                            break;
                                        case "1e":
                                            currentyearrecords1();
                                            break;
                                        case "1f":
                                            multi_alltyperecords();
                                            break;
                                        case "1g":
                                            multi_alltyperecords();
                                            break;
                                        case "1h":
                                            todayrecords1();
                                            break;
                                        case "1i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("2")) {
                                    // Single-type mode uses allrecords1 for all dates and the ch 1
                                    // branch of each period method.
                                    switch (set_filfun) {
                                        case "2":
                                            allrecords1();
                                            break;
                                        case "2a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }

                                            break;
                                        case "2b":
                                            lastsevenrecords1();
                                            break;
                                        case "2c":
                                            currentmonthrecords1();
                                            break;
                                        case "2d":
                                            lastmonthrecords1();
                                            break;
                                        case "2e":
                                            currentyearrecords1();
                                            break;
                                        case "2f":
                                            allrecords1();
                                            break;
                                        case "2h":
                                            todayrecords1();
                                            break;
                                        case "2i":
                                            yesterdayrecords1();
                                            break;

                                    }
                                }

                                break;

                            // Descending date is saved as code 2, then the same rerun follows as
                            // for the other sort items.
                            case R.id.dsort_date:
                                editor.putString("vsort_ex", "2");
                                editor.commit();
                                if (set_mfun.equals("0")) {
                                    switch (set_filfun) {
                                        case "0":
                                            alltyperecords();
                                            break;
                                        case "0a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "0b":
                                            lastsevenrecords1();
                                            break;
                                        case "0c":
                                            currentmonthrecords1();
                                            break;
                                        case "0d":
                                            lastmonthrecords1();
                                            break;
                                        case "0e":
                                            currentyearrecords1();
                                            break;
                                        case "0f":
                                            alltyperecords();
                                            break;
                                        case "0h":
                                            todayrecords1();
                                            break;
                                        case "0i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("1")) {
                                    switch (set_filfun) {
                                        case "1":
                                            multi_alltyperecords();
                                            break;
                                        case "1a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "1b":
                                            lastsevenrecords1();
                                            break;
                                        case "1c":
                                            currentmonthrecords1();
                                            break;
                                        case "1d":
                                            lastmonthrecords1();
                                            break;
                                        case "1e":
                                            currentyearrecords1();
                                            break;
                                        case "1f":
                                            multi_alltyperecords();
                                            break;
                                        case "1g":
                                            multi_alltyperecords();
                                            break;
                                        case "1h":
                                            todayrecords1();
                                            break;
                                        case "1i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("2")) {
                                    switch (set_filfun) {
                                        case "2":
                                            allrecords1();
                                            break;
                                        case "2a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }

                                            break;
                                        case "2b":
                                            lastsevenrecords1();
                                            break;
                                        case "2c":
                                            currentmonthrecords1();
                                            break;
                                        case "2d":
                                            lastmonthrecords1();
                                            break;
                                        case "2e":
                                            currentyearrecords1();
                                            break;
                                        case "2f":
                                            allrecords1();
                                            break;
                                        case "2h":
                                            todayrecords1();
                                            break;
                                        case "2i":
                                            yesterdayrecords1();
                                            break;

                                    }
                                }
                                break;

                            // Ascending type is saved as code 1.
                            case R.id.asort_type:
                                editor.putString("vsort_ex", "1");
                                editor.commit();
                                if (set_mfun.equals("0")) {
                                    switch (set_filfun) {
                                        case "0":
                                            alltyperecords();
                                            break;
                                        case "0a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "0b":
                                            lastsevenrecords1();
                                            break;
                                        case "0c":
                                            currentmonthrecords1();
                                            break;
                                        case "0d":
                                            lastmonthrecords1();
                                            break;
                                        case "0e":
                                            currentyearrecords1();
                                            break;
                                        case "0f":
                                            alltyperecords();
                                            break;
                                        case "0h":
                                            todayrecords1();
                                            break;
                                        case "0i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("1")) {
                                    switch (set_filfun) {
                                        case "1":
                                            multi_alltyperecords();
                                            break;
                                        case "1a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "1b":
                                            lastsevenrecords1();
                                            break;
                                        case "1c":
                                            currentmonthrecords1();
                                            break;
                                        case "1d":
                                            lastmonthrecords1();
                                            break;
                                        case "1e":
                                            currentyearrecords1();
                                            break;
                                        case "1f":
                                            multi_alltyperecords();
                                            break;
                                        case "1g":
                                            multi_alltyperecords();
                                            break;
                                        case "1h":
                                            todayrecords1();
                                            break;
                                        case "1i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("2")) {
                                    switch (set_filfun) {
                                        case "2":
                                            allrecords1();
                                            break;
                                        case "2a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "2b":
                                            lastsevenrecords1();
                                            break;
                                        case "2c":
                                            currentmonthrecords1();
                                            break;
                                        case "2d":
                                            lastmonthrecords1();
                                            break;
                                        case "2e":
                                            currentyearrecords1();
                                            break;
                                        case "2f":
                                            allrecords1();
                                            break;
                                        case "2h":
                                            todayrecords1();
                                            break;
                                        case "2i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                }

                                break;

                            // Descending type is saved as code 3.
                            case R.id.dsort_type:
                                editor.putString("vsort_ex", "3");
                                editor.commit();
                                if (set_mfun.equals("0")) {
                                    switch (set_filfun) {
                                        case "0":
                                            alltyperecords();
                                            break;
                                        case "0a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "0b":
                                            lastsevenrecords1();
                                            break;
                                        case "0c":
                                            currentmonthrecords1();
                                            break;
                                        case "0d":
                                            lastmonthrecords1();
                                            break;
                                        case "0e":
                                            currentyearrecords1();
                                            break;
                                        case "0f":
                                            alltyperecords();
                                            break;
                                        case "0h":
                                            todayrecords1();
                                            break;
                                        case "0i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("1")) {
                                    switch (set_filfun) {
                                        case "1":
                                            multi_alltyperecords();
                                            break;
                                        case "1a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "1b":
                                            lastsevenrecords1();
                                            break;
                                        case "1c":
                                            currentmonthrecords1();
                                            break;
                                        case "1d":
                                            lastmonthrecords1();
                                            break;
                                        case "1e":
                                            currentyearrecords1();
                                            break;
                                        case "1f":
                                            multi_alltyperecords();
                                            break;
                                        case "1g":
                                            multi_alltyperecords();
                                            break;
                                        case "1h":
                                            todayrecords1();
                                            break;
                                        case "1i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                } else if (set_mfun.equals("2")) {
                                    switch (set_filfun) {
                                        case "2":
                                            allrecords1();
                                            break;
                                        case "2a":
                                            if (set_dt.equals("one")) {
                                                date1();
                                            } else if (set_dt.equals("two")) {
                                                datebw1();
                                            }
                                            break;
                                        case "2b":
                                            lastsevenrecords1();
                                            break;
                                        case "2c":
                                            currentmonthrecords1();
                                            break;
                                        case "2d":
                                            lastmonthrecords1();
                                            break;
                                        case "2e":
                                            currentyearrecords1();
                                            break;
                                        case "2f":
                                            allrecords1();
                                            break;
                                        case "2h":
                                            todayrecords1();
                                            break;
                                        case "2i":
                                            yesterdayrecords1();
                                            break;
                                    }
                                }

                                break;

                        }

                        return false;
                    }
                });

                // displaying the popup
                popup.show();

            }
        });

        // The spinner is filled and given a listener only when the table has rows. Otherwise the
        // list area is hidden and the empty card is shown.
        if (c1.getCount() != 0) {
            // Fills the spinner from the distinct types in the table; onResume fills it again each
            // time the fragment resumes.
            retrieve();
            // Position 0 is All.
            spin_excat.setSelection(0);
            // Each selection resets the mode fields, runs the first query for that mode, and
            // installs a fresh filter popup listener.
            spin_excat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The chosen text is kept in str1, which the filter popup, datebetween1 and
                    // the single-type queries read later.
                    str1 = parent.getItemAtPosition(position).toString();
                    // Child 0 of the spinner is the view that shows the current selection, and it
                    // is recolored here.
                    CheckedTextView tx = (CheckedTextView) parent.getChildAt(0);
                    tx.setTextColor(Color.parseColor("#136ae4"));

                    if (str1 != "Choose Expense Type") {
                        lindatex.setVisibility(View.GONE);
                        card_view1.setVisibility(View.GONE);
                        // All types: mode 0, and exports read c66/c55 with a type column. ty1 is
                        // cleared so the PDF prints no type line, and both sort groups are
                        // enabled.
                        if (str1.equals("All")) {
                            set_mfun = "0";
                            set_filfun = "0";
                            alltyperecords();
                            ch = 0;
                            pdfi1 = 0;
                            ty1 = null;
                            No_r = 1;
                            hide_mul1 = 0;
                            flg_d = 1;
                            flg_t = 1;
                        } else if (str1.equals("SELECT MULTIPLE EXPENSE TYPE")) {
                            // Several types: earlier ticks are cleared and the dialog opens with
                            // no boxes ticked (flagc1 0). str_one stays null, so nothing is listed
                            // until OK is pressed.
                            set_mfun = "1";
                            set_filfun = "1";
                            hide_mul1 = 1;
                            str_one = null;
                            cb_id.clear();
                            cb_getid1.clear();
                            ch = 2;
                            pdfi1 = 0;
                            ty1 = null;
                            No_r = 1;

                            flagc1 = 0;
                            // The dialog must be built before it is shown, because
                            // mutitype_dialog1 assigns a new d1.
                            mutitype_dialog1();
                            d1.show();
                            flg_d = 1;
                            flg_t = 1;
                        } else {
                            // Any other entry is one type: mode 2, the single-type queries, and
                            // exports that read c6/c5. Type sorting is disabled.
                            set_mfun = "2";
                            set_filfun = "2";
                            allrecords1();
                            ch = 1;
                            // pdfi1 1 makes the exports read c6/c5; the PDF drops the type column.
                            pdfi1 = 1;
                            No_r = 1;
                            hide_mul1 = 0;
                            flg_d = 1;
                            flg_t = 0;
                        }
                        // A new click listener replaces the old one on each selection, so the
                        // popup reads the mode fields as they stand when it is clicked.
                        filterex.setVisibility(View.VISIBLE);
                        filterex.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The popup is anchored to the selected item view passed to
                                // onItemSelected, not to the filter icon.
                                IconizedMenu popup = new IconizedMenu(getActivity(), view);
                                Menu menu = popup.getMenu();
                                getActivity().getMenuInflater().inflate(R.menu.context_menuex, menu);
                                // Item 1, picking the types again, is enabled only in multi-type
                                // mode.
                                if (hide_mul1 == 0) {
                                    menu.getItem(1).setEnabled(false);
                                } else {
                                    menu.getItem(1).setEnabled(true);
                                }

                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            // Today: the query runs first, then the filter code is
                                            // recorded with the mode's prefix digit so that a
                                            // later sort reruns this same query.
                                            case R.id.today:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {
                                                    todayrecords1();
                                                    if (set_mfun.equals("0")) {
                                                        set_filfun = "0h";
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("1")) {
                                                        set_filfun = "1h";
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("2")) {
                                                        set_filfun = "2h";
                                                        flg_t = 0;
                                                    }
                                                    // All of today's rows share one date, so date
                                                    // sorting is disabled whatever the mode.
                                                    flg_d = 0;
                                                } else {
                                                    // When the type check above fails, the table is
                                                    // hidden and the empty card is shown instead.
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // Yesterday follows the same steps as today, with the
                                            // letter i.
                                            case R.id.yesterday:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {
                                                    yesterdayrecords1();
                                                    if (set_mfun.equals("0")) {
                                                        set_filfun = "0i";
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("1")) {
                                                        set_filfun = "1i";
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("2")) {
                                                        set_filfun = "2i";
                                                        flg_t = 0;
                                                    }
                                                    flg_d = 0;
                                                } else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // Last seven days, letter b. Both sort groups stay
                                            // enabled, except type sorting in single-type mode.
                                            case R.id.lastseven:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {
                                                    lastsevenrecords1();
                                                    if (set_mfun.equals("0")) {
                                                        set_filfun = "0b";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun.equals("1")) {
                                                        set_filfun = "1b";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("2")) {
                                                        set_filfun = "2b";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // From the first of the current month through today,
                                            // letter c.
                                            case R.id.thismonth:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {
                                                    currentmonthrecords1();
                                                    if (set_mfun.equals("0")) {
                                                        set_filfun = "0c";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("1")) {
                                                        set_filfun = "1c";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("2")) {
                                                        set_filfun = "2c";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // The whole previous calendar month, letter d.
                                            case R.id.lastmonth:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {

                                                    lastmonthrecords1();
                                                    if (set_mfun.equals("0")) {
                                                        set_filfun = "0d";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("1")) {
                                                        set_filfun = "1d";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("2")) {
                                                        set_filfun = "2d";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }

                                                } else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // From January 1 of the current year through today,
                                            // letter e.
                                            case R.id.thisyear:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {

                                                    currentyearrecords1();
                                                    if (set_mfun.equals("0")) {
                                                        set_filfun = "0e";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("1")) {
                                                        set_filfun = "1e";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (set_mfun.equals("2")) {
                                                        set_filfun = "2e";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // Custom period: clears both dates and the period
                                            // text, shows the date row, and records the letter a.
                                            // Nothing is queried until datebetween1 sees both
                                            // dates. set_dt is cleared so that a sort chosen in
                                            // the meantime reruns nothing.
                                            case R.id.custom:
                                                set_dt = "";
                                                txt_getdate11.setText("");
                                                txt_getdate22.setText("");
                                                txt_disp.setText("");
                                                lindatex.setVisibility(View.VISIBLE);
                                                card_view1.setVisibility(View.GONE);
                                                if (set_mfun.equals("0")) {
                                                    set_filfun = "0a";
                                                    flg_d = 1;
                                                    flg_t = 1;
                                                } else if (set_mfun.equals("1")) {
                                                    set_filfun = "1a";
                                                    flg_d = 1;
                                                    flg_t = 1;
                                                } else if (set_mfun.equals("2")) {
                                                    set_filfun = "2a";
                                                    flg_d = 1;
                                                    flg_t = 0;
                                                }
                                                break;
                                            // Pick the types again: the dialog re-ticks the boxes
                                            // listed in cb_getid1 (flagc1 1). cb_id is kept, so
                                            // pressing OK with no changes rebuilds the same list.
                                            // str_one is null until that OK, and closing the
                                            // dialog without OK falls back to All.
                                            case R.id.remulti_type:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                str1 = "SELECT MULTIPLE EXPENSE TYPE";
                                                str_one = null;
                                                ch = 2;
                                                flagc1 = 1;
                                                set_filfun = "1g";
                                                mutitype_dialog1();
                                                d1.show();
                                                pdfi1 = 0;
                                                ty1 = null;
                                                No_r = 1;
                                                flg_d = 1;
                                                flg_t = 1;
                                                break;
                                            // All dates for the current mode, letter f. No_r is
                                            // reset before the query.
                                            case R.id.all:
                                                No_r = 1;
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {
                                                    if (str1.equals("All")) {
                                                        alltyperecords();
                                                        ch = 0;
                                                        pdfi1 = 0;
                                                        set_filfun = "0f";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else if (str1.equals("SELECT MULTIPLE EXPENSE TYPE")) {
                                                        // In multi-type mode the ticks are cleared but
                                                        // str_one is kept, so the last confirmed list is
                                                        // queried again.
                                                        cb_id.clear();
                                                        cb_getid1.clear();
                                                        ch = 2;
                                                        pdfi1 = 0;
                                                        flagc1 = 0;
                                                        multi_alltyperecords();
                                                        set_filfun = "1f";
                                                        flg_d = 1;
                                                        flg_t = 1;
                                                    } else {
                                                        // One type: all of its dates through allrecords1,
                                                        // with single-type exports.
                                                        allrecords1();
                                                        ch = 1;
                                                        pdfi1 = 1;
                                                        set_filfun = "2f";
                                                        flg_d = 1;
                                                        flg_t = 0;
                                                    }
                                                } else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                        }
                                        return false;
                                    }
                                });
                                // displaying the popup
                                popup.show();
                            }
                        });
                    } else {
                        // When the type check fails, the filter icon is hidden so no period can be
                        // chosen.
                        filterex.setVisibility(View.INVISIBLE);
                    }
                    // Custom date text left from an earlier choice is cleared on every selection.
                    txt_getdate11.setText("");
                    txt_getdate22.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        } else {
            lin3.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }

        // The from-date icon and its text both clear the old value and the period text, then open
        // the from-date picker.
        datepic11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_disp.setText("");
                txt_getdate11.setText("");

                dpic_datebetweenone1();
            }
        });

        txt_getdate11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_disp.setText("");
                txt_getdate11.setText("");
                dpic_datebetweenone1();
            }
        });

        // The to-date icon and its text do the same for the to date.
        datepic22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_disp.setText("");
                txt_getdate22.setText("");
                dpic_datebetweentwo1();
            }
        });

        txt_getdate22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_disp.setText("");
                txt_getdate22.setText("");
                dpic_datebetweentwo1();
            }
        });

        return view;
    }

    /**
     * Reads the currency label each time the fragment resumes, so the next headings use the value
     * stored at that moment, then rebuilds the spinner list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty label gives a single space, so headings read "Amount "; a label such as EUR
        // gives " (EUR)" and the heading "Amount (EUR)".
        curtype = sp1.getString("ctype", "");
        if (curtype.equals("")) {
            curtype = " ";
        } else {
            String ctyp = sp1.getString("ctype", "");
            curtype = " (" + ctyp + ")";
        }

        // Rebuilds the adapter from the table as it stands on resume.
        retrieve();
    }


    /**
     * Writes exp_report.pdf in a Pdf folder on external storage. The file holds a title block, the
     * period headings, and a table of the rows of c66 (pdfi1 0) or c6 (pdfi1 1) with a total row.
     * It reads only static state, so the cursors, curtype and headings must already be filled by a
     * query. Failures of the PDF library or of opening the file show a toast.
     */
    public static void generatepdf1(Context con_ex) {
        Document document = new Document();
        // Header fonts are bold 14 pt and row fonts plain 12 pt. Each column keeps the same color
        // in its header and its rows.
        Font font_idt1 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BaseColor.WHITE);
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
        // Fonts for the total row: the label at 16 pt and the value at 17 pt.
        Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
        Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD, new BaseColor(Color.parseColor("#116212")));


        PdfPTable table;
        // With a type column the grid has 17 units: S.no. 2, Date 3, Exp.Type 4, Amount 4, Remarks
        // 4. The total row spans 9 + 8 = 17.
        if (pdfi1 == 0) {
            table = new PdfPTable(17);
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            PdfPCell cell = new PdfPCell(new Phrase("S.no.", font_idt));
            cell.setColspan(2);
            table.addCell(cell);
            PdfPCell cell2 = new PdfPCell(new Phrase("Date", font_datet));
            cell2.setColspan(3);
            table.addCell(cell2);
            PdfPCell cell4 = new PdfPCell(new Phrase("Exp.Type", font_typet));
            cell4.setColspan(4);
            table.addCell(cell4);
            PdfPCell cell6 = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
            cell6.setColspan(4);
            table.addCell(cell6);
            PdfPCell cell8 = new PdfPCell(new Phrase("Remarks", font_rmkst));
            cell8.setColspan(4);
            table.addCell(cell8);

            // The first row is a header, repeated at the top of each new page.
            table.setHeaderRows(1);
            PdfPCell[] cells = new PdfPCell[c66.getCount()];
            for (int j = 0; j < c66.getCount(); j++) {
                cells[j] = new PdfPCell();
                cells[j].setBackgroundColor(BaseColor.GRAY);
            }
            // With no rows the table holds only the header.
            if (c66.getCount() != 0) {
                for (int i = 0; i < c66.getCount(); i++) {
                    c66.moveToPosition(i);
                    // Serial numbers count from 1 in cursor order, so they follow the chosen sort
                    // rather than any stored id.
                    PdfPCell cell10 = new PdfPCell(new Phrase("" + (i + 1), font_id));
                    cell10.setColspan(2);
                    cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                    // Even positions (serials 1, 3, 5 and so on) get the first shade and odd
                    // positions the second, matching the on-screen rows.
                    if (i % 2 == 0) {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell10);
                    // eDate is stored year-month-day. Index 0 is the year and index 2 the day, so
                    // the cell reads day-month-year.
                    String[] str_date = c66.getString(c66.getColumnIndex("eDate")).split("\\-");
                    str_day1 = str_date[2];
                    str_month1 = str_date[1];
                    str_year1 = str_date[0];

                    cell10 = new PdfPCell(new Phrase(str_day1 + "-" + str_month1 + "-" + str_year1, font_date));
                    cell10.setColspan(3);
                    if (i % 2 == 0) {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell10);

                    cell10 = new PdfPCell(new Phrase(c66.getString(c66.getColumnIndex("Type")), font_type));
                    cell10.setColspan(4);
                    if (i % 2 == 0) {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell10);

                    // The amount goes through the shared format, so 250.0 prints as 250 and
                    // 12.3456 as 12.35.
                    String amt = format.format(c66.getDouble(c66.getColumnIndex("Amount")));
                    cell10 = new PdfPCell(new Phrase("" + amt, font_amt));
                    cell10.setColspan(4);
                    cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (i % 2 == 0) {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell10);

                    cell10 = new PdfPCell(new Phrase(c66.getString(c66.getColumnIndex("Remarks")), font_rmks));
                    cell10.setColspan(4);
                    if (i % 2 == 0) {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell10.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell10);
                    // After the last data row a single total row is appended; the inner loop runs
                    // once, with j equal to 0.
                    if (i == c66.getCount() - 1) {
                        for (int j = 0; j < 1; j++) {
                            c66.moveToPosition(j);
                            // The label spans the S.no., Date and Exp.Type units, 2 + 3 + 4 = 9.
                            PdfPCell cell16 = new PdfPCell(new Phrase("Total Expense :", font_totxt));
                            cell16.setColspan(9);
                            cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell16.setBorderColorRight(BaseColor.WHITE);
                            table.addCell(cell16);
                            // The total comes from the sum cursor. If that cursor has no row,
                            // tot_amt1 keeps the value from the previous total.
                            if (c55.getCount() != 0) {
                                c55.moveToFirst();
                                tot_amt1 = format.format(c55.getDouble(0));
                            }
                            cell10 = new PdfPCell(new Phrase("" + tot_amt1, font_tot_amt));
                            // The value spans the Amount and Remarks units, 4 + 4 = 8.
                            cell10.setColspan(8);
                            cell10.setBorderColorLeft(BaseColor.WHITE);
                            table.addCell(cell10);
                        }
                    }
                }
            }
        } else {
            // Without a type column the grid has 13 units: 2 + 3 + 4 + 4. The total row spans 5 +
            // 8 = 13.
            table = new PdfPTable(13);


            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            PdfPCell cell = new PdfPCell(new Phrase("S.no.", font_idt));
            cell.setColspan(2);
            table.addCell(cell);
            PdfPCell cell2 = new PdfPCell(new Phrase("Date", font_datet));
            cell2.setColspan(3);
            table.addCell(cell2);
            PdfPCell cell4 = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
            cell4.setColspan(4);
            table.addCell(cell4);
            PdfPCell cell6 = new PdfPCell(new Phrase("Remarks", font_rmkst));
            cell6.setColspan(4);
            table.addCell(cell6);

            table.setHeaderRows(1);
            PdfPCell[] cells = new PdfPCell[c6.getCount()];
            for (int j = 0; j < c6.getCount(); j++) {
                cells[j] = new PdfPCell();
                cells[j].setBackgroundColor(BaseColor.GRAY);
            }
            if (c6.getCount() != 0) {
                for (int i = 0; i < c6.getCount(); i++) {
                    c6.moveToPosition(i);
                    PdfPCell cell8 = new PdfPCell(new Phrase("" + (i + 1), font_id));
                    cell8.setColspan(2);
                    cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    if (i % 2 == 0) {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell8);

                    // Same reordering from year-month-day to day-month-year as in the typed table.
                    String[] str_date = c6.getString(c6.getColumnIndex("eDate")).split("\\-");
                    str_day1 = str_date[2];
                    str_month1 = str_date[1];
                    str_year1 = str_date[0];
                    cell8 = new PdfPCell(new Phrase(str_day1 + "-" + str_month1 + "-" + str_year1, font_date));
                    cell8.setColspan(3);
                    if (i % 2 == 0) {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell8);

                    String amt = format.format(c6.getDouble(c6.getColumnIndex("Amount")));
                    cell8 = new PdfPCell(new Phrase(amt, font_amt));
                    cell8.setColspan(4);
                    cell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (i % 2 == 0) {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell8);

                    cell8 = new PdfPCell(new Phrase(c6.getString(c6.getColumnIndex("Remarks")), font_rmks));
                    cell8.setColspan(4);
                    if (i % 2 == 0) {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell8.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(cell8);
                    if (i == c6.getCount() - 1) {
                        for (int j = 0; j < 1; j++) {
                            c6.moveToPosition(j);
                            PdfPCell cell13 = new PdfPCell(new Phrase("Total Expense :", font_totxt));
                            // The label spans S.no. and Date, 2 + 3 = 5.
                            cell13.setColspan(5);
                            cell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell13.setBorderColorRight(BaseColor.WHITE);
                            table.addCell(cell13);
                            if (c5.getCount() != 0) {
                                c5.moveToFirst();
                                tot_amt1 = format.format(c5.getDouble(0));
                            }
                            cell8 = new PdfPCell(new Phrase("" + tot_amt1, font_tot_amt));
                            cell8.setColspan(8);
                            cell8.setBorderColorLeft(BaseColor.WHITE);
                            table.addCell(cell8);
                        }
                    }
                }
            }
        }

        // The Pdf folder is created if absent, and an existing exp_report.pdf is deleted, so each
        // export replaces the previous file.
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/Pdf");
        myDir.mkdirs();

        file = new File(myDir, "exp_report.pdf");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The writer is bound to the output stream before the document is opened.
            PdfWriter.getInstance(document, fos);
            // The creation date and title are document metadata and are set before open.
            document.addCreationDate();
            document.addTitle("Expense Report");

            // All content is built as one centered paragraph: the title, the report name, an
            // optional type line, the period lines, blank spacer lines, and finally the table.
            document.open();
            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
            paragraph1.setAlignment(Element.ALIGN_CENTER);
            paragraph1.setFont(paraFont);

            addEmptyLine(paragraph1, 1);

            Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
            Paragraph parin_t = new Paragraph("Expense Report", paran);
            parin_t.setAlignment(Element.ALIGN_CENTER);
            paragraph1.add(parin_t);
            addEmptyLine(paragraph1, 1);
            Font parad = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FA0577")));
            Font paramy = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Font paraty = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#035D61")));
            // ty1 is set only by the single-type queries, so typed reports carry no type line.
            if (ty1 != null) {
                paragraph1.add(new Paragraph("             Expense type: " + ty1, paraty));
            }
            // Month and year views set my and both dates, ranges set dt1 and dt2, and single days
            // set only dt1. dt1 carries its own label when set by today, last seven days and the
            // month and year views; otherwise it is bare date text.
            if (my != null && dt1 != null && dt2 != null) {
                paragraph1.add(new Paragraph("             " + my, paramy));
                paragraph1.add(new Paragraph("              " + dt1 + "  To  " + dt2, parad));
                addEmptyLine(paragraph1, 1);
            } else if (dt1 != null && dt2 != null) {
                paragraph1.add(new Paragraph("              " + dt1 + "  To  " + dt2, parad));
                addEmptyLine(paragraph1, 1);
            } else if (dt1 != null) {
                paragraph1.add(new Paragraph("              " + dt1, parad));
            }
            addEmptyLine(paragraph1, 1);
            paragraph1.add(table);
            document.add(paragraph1);
            document.close();

        } catch (DocumentException e) {

            // A failure is logged and a message is shown, and a partly written file may
            // remain.
            e.printStackTrace();
            Toast.makeText(con_ex, "PDF could not be created.", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            Toast.makeText(con_ex, "PDF could not be created.", Toast.LENGTH_SHORT).show();
        } finally {
            Utils.closeQuietly(fos);
        }
    }

    /**
     * Appends the given number of paragraphs, each holding one space, which produce blank lines; a
     * number of 0 adds none.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL string literal
    private static String escapeSql(String value) {
        // null passes through unchanged. For example, Kid's becomes Kid''s, so the quote no longer
        // ends the SQL literal early.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    // Keeps a field in one cell of the sheet: line breaks are dropped and commas become spaces
    private static String csvField(String value) {
        // value must not be null. For example, a,b followed by a newline and then c becomes a bc.
        return value.replace("\n", "").replace(",", " ");
    }

    /**
     * Writes MyBackUp.csv at the external storage root, with a header line and one line per row of
     * c66 (pdfi1 0) or c6 (pdfi1 1). Amounts use the shared format and dates are written as
     * day-month-year. Like generatepdf1, it reads only static state, so a query must have filled
     * the chosen cursor first.
     */
    public static void exportcsv(Context con_xlc) {
        BufferedWriter bw = null;
        try {
            if (pdfi1 == 0) {

                int rowcount = 0;
                int colcount = 0;
                File sdCardDir = Environment.getExternalStorageDirectory();
                String filename = "MyBackUp.csv";
                // the name of the file to export with
                saveFile1 = new File(sdCardDir, filename);
                // FileWriter truncates an existing file. With zero rows, the result is an empty
                // file and no success toast is shown.
                FileWriter fw = new FileWriter(saveFile1);
                bw = new BufferedWriter(fw);
                // Five fixed columns are written, however many columns the cursor has.
                rowcount = c66.getCount();
                colcount = 5;
                if (rowcount > 0) {
                    c66.moveToFirst();
                    // The header reads S.no,Date,Exp.Type,Amount plus curtype,Remarks; for example
                    // S.no,Date,Exp.Type,Amount (EUR),Remarks. The last column has no trailing
                    // comma.
                    for (int i = 0; i < colcount; i++) {
                        if (i != colcount - 1) {

                            if (i == 0) {
                                bw.write("S.no" + ",");
                            } else if (i == 1) {
                                bw.write("Date" + ",");
                            } else if (i == 2) {
                                bw.write("Exp.Type" + ",");
                            } else if (i == 3) {
                                bw.write("Amount" + curtype + ",");
                            } else {
                                bw.write(c66.getColumnName(i) + ",");
                            }
                        } else {
                            bw.write("Remarks");
                        }
                    }
                    bw.newLine();
                    // Type and remarks lose line breaks and commas, so each row stays one line of
                    // five fields in the same column order as the header.
                    for (int i = 0; i < c66.getCount(); i++) {
                        c66.moveToPosition(i);
                        // Serial numbers start at 1 and follow the cursor's sort order.
                        bw.write((i + 1) + ",");
                        // Reorders year-month-day to day-month-year, as in the PDF.
                        String[] str_date = c66.getString(c66.getColumnIndex("eDate")).split("\\-");
                        str_day1 = str_date[2];
                        str_month1 = str_date[1];
                        str_year1 = str_date[0];

                        bw.write(str_day1 + "-" + str_month1 + "-" + str_year1 + ",");
                        bw.write(csvField(c66.getString(c66.getColumnIndex("Type"))) + ",");
                        String amt = format.format(c66.getDouble(c66.getColumnIndex("Amount")));
                        bw.write(amt + ",");
                        bw.write(csvField(c66.getString(c66.getColumnIndex("Remarks"))));
                        bw.newLine();
                    }
                    // The buffered lines are flushed to the file before the success toast.
                    bw.flush();

                    Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
                }
            } else {
                int rowcount = 0;
                int colcount = 0;
                File sdCardDir = Environment.getExternalStorageDirectory();
                String filename = "MyBackUp.csv";
                // the name of the file to export with
                saveFile1 = new File(sdCardDir, filename);
                FileWriter fw = new FileWriter(saveFile1);
                bw = new BufferedWriter(fw);
                // All queries that fill c6 return a Type column, so the Type column read below
                // exists for this cursor too.
                rowcount = c6.getCount();
                colcount = 5;
                if (rowcount > 0) {
                    c6.moveToFirst();
                    for (int i = 0; i < colcount; i++) {
                        if (i != colcount - 1) {
                            if (i == 0) {
                                bw.write("S.no" + ",");
                            } else if (i == 1) {
                                bw.write("Date" + ",");
                            } else if (i == 2) {
                                bw.write("Exp.Type" + ",");
                            } else if (i == 3) {
                                bw.write("Amount" + curtype + ",");
                            } else {
                                bw.write(c6.getColumnName(i) + ",");
                            }
                        } else {
                            bw.write("Remarks");
                        }
                    }
                    bw.newLine();
                    for (int i = 0; i < c6.getCount(); i++) {
                        c6.moveToPosition(i);
                        bw.write((i + 1) + ",");

                        String[] str_date = c6.getString(c6.getColumnIndex("eDate")).split("\\-");
                        str_day1 = str_date[2];
                        str_month1 = str_date[1];
                        str_year1 = str_date[0];
                        bw.write(str_day1 + "-" + str_month1 + "-" + str_year1 + ",");
                        bw.write(csvField(c6.getString(c6.getColumnIndex("Type"))) + ",");
                        String amt = format.format(c6.getDouble(c6.getColumnIndex("Amount")));
                        bw.write(amt + ",");
                        bw.write(csvField(c6.getString(c6.getColumnIndex("Remarks"))));
                        bw.newLine();
                    }
                    bw.flush();

                    Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (final Exception ex) {
            // On any export error the message is shown. The shared indb handle stays open, since
            // later queries in this fragment use the same static handle.
            Toast.makeText(con_xlc, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            Utils.closeQuietly(bw);
        }

    }

    /**
     * Builds a full-screen dialog with one checkbox per expense type, plus listeners that keep
     * cb_id and cb_getid1 in step with the ticks. OK turns cb_id into str_one and runs
     * multi_alltyperecords. Closing the dialog any other way while flag1 is 1 falls back to All.
     * The caller must show d1 after this returns.
     */
    public void mutitype_dialog1() {
        d1 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d1.setContentView(R.layout.multitype_exdialg);
        title = (TextView) d1.findViewById(R.id.title);
        btn_ok = (Button) d1.findViewById(R.id.btn_ok);
        lin_cbx = (LinearLayout) d1.findViewById(R.id.lin_cbx);
        // j is the checkbox tag, meaning its position in cb_get; i is the position in type_ex,
        // always two ahead of j.
        int j = 0;
        // cb_get is rebuilt in the same order as the boxes, so each tag keeps pointing at its own
        // name.
        cb_get.clear();
        // Stays 1 until OK accepts a non-empty choice.
        flag1 = 1;
        // For example, type_ex holding All, the multi-type entry, Food and Rent gives a Food box
        // with tag 0 and a Rent box with tag 1.
        for (int i = 2; i < type_ex.size(); i++) {
            cbx_mltype = new CheckBox(getActivity());
            cbx_mltype.setText(type_ex.get(i));
            cbx_mltype.setTextColor(Color.parseColor("#3D51B3"));
            cbx_mltype.setTextSize(15);
            cbx_mltype.setPadding(5, 5, 5, 5);
            cbx_mltype.setTag(j);
            cb_get.add(type_ex.get(i));

            // When the dialog is reopened, a box is ticked if its tag was ticked before. The
            // change listener is attached only after this, so re-ticking adds no duplicate entries
            // to cb_id or cb_getid1.
            if (flagc1 == 1) {
                for (int k = 0; k < cb_getid1.size(); k++) {

                    if (cb_getid1.get(k) == (j)) {

                        cbx_mltype.setChecked(true);
                    }
                }

            }
            lin_cbx.addView(cbx_mltype);
            j++;
            cbx_mltype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The tag text is parsed back to the position in cb_get, and the name at
                        // that position is recorded as ticked.
                        int ids = Integer.parseInt(buttonView.getTag().toString());
                        cb_getid1.add(ids);
                        cb_id.add(cb_get.get(ids));
                    } else {
                        int ids = Integer.parseInt(buttonView.getTag().toString());
                        // cb_id.remove takes the name as an object and drops its first match.
                        // remove on cb_getid1 with an int takes a position, so indexOf first turns
                        // the tag into its position. For example, with tags 3 then 1 ticked,
                        // unticking tag 1 removes position 1.
                        cb_id.remove(cb_get.get(ids));
                        cb_getid1.remove(cb_getid1.indexOf(ids));
                    }
                }

            });
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a quoted, comma-joined list in tick order, with single quotes inside each
                // name doubled. For example, Food then Rent gives 'Food','Rent'.
                if (cb_id.size() != 0) {
                    // Cleared before the dismiss, so the dismiss listener keeps this choice
                    // instead of falling back to All.
                    flag1 = 0;
                    for (int i = 0; i < cb_id.size(); i++) {
                        if (i == 0) {
                            str_one = "'" + escapeSql(cb_id.get(i)) + "'";
                        }
                        if (i > 0) {
                            str_two = str_one + ",'" + escapeSql(cb_id.get(i)) + "'";
                            str_one = str_two;
                        }

                    }
                    // The list is queried after the dialog has been closed.
                    d1.dismiss();
                    multi_alltyperecords();
                } else {
                    // With nothing ticked the dialog stays open and only a toast is shown.
                    Toast.makeText(getActivity(), "Please choose any expense type", Toast.LENGTH_SHORT).show();
                }

            }
        });

        d1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closed without an accepted choice: the spinner goes back to position 0 and the
                // all-types view is drawn.
                if (flag1 == 1) {
                    spin_excat.setSelection(0);

                    str1 = "All";
                    alltyperecords();
                    ch = 0;
                    pdfi1 = 0;
                    ty1 = null;
                    No_r = 1;
                }
            }
        });
    }

    /**
     * All dates for the single type in str1, in the stored sort order; eDate ascending is used
     * when no code is stored. The rows go to c6 and their sum to c5, then get_values1 draws them.
     * When no rows match, the empty card is shown.
     */
    public void allrecords1() {
        // The period headings are cleared, so the PDF shows only the type line.
        dt1 = null;
        dt2 = null;
        my = null;

        bb_sort = sp1.getString("vsort_ex", "");
        if (bb_sort.equals("0")) {
            // The closing quote runs straight into order by, which SQLite still reads as two
            // separate tokens.
            c6 = indb.rawQuery("select * from expense_table where Type='" + escapeSql(str1)
                    + "'order by eDate asc", null);
        } else if (bb_sort.equals("1")) {
            c6 = indb.rawQuery("select * from expense_table where Type='" + escapeSql(str1)
                    + "'order by Type asc", null);
        } else if (bb_sort.equals("2")) {
            c6 = indb.rawQuery("select * from expense_table where Type='" + escapeSql(str1)
                    + "'order by eDate desc", null);
        } else if (bb_sort.equals("3")) {
            c6 = indb.rawQuery("select * from expense_table where Type='" + escapeSql(str1)
                    + "'order by Type desc", null);
        } else {
            c6 = indb.rawQuery("select * from expense_table where Type='" + escapeSql(str1)
                    + "'order by eDate asc", null);
        }

        // ty1 is set only when rows exist, so an empty result leaves the previous type line in
        // place.
        if (c6.getCount() != 0) {
            ty1 = str1;
            // The sum uses the same Type filter as the rows and returns exactly one row.
            c5 = indb.rawQuery("select sum(Amount) from expense_table where  Type='" + escapeSql(str1)
                    + "'", null);
            c5.moveToFirst();
            // Both cursors start at their first row; get_values1 moves c6 to each position again
            // anyway.
            c6.moveToFirst();
            card_view1.setVisibility(View.GONE);
            get_values1();
            lin1.setVisibility(View.VISIBLE);
        } else {
            lin1.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every row of the table, ordered by the stored code, with Type ascending when no code is
     * stored. Fills c66 and c55 and draws them through get_valuesall.
     */
    public void alltyperecords() {
        bb_sort = sp1.getString("vsort_ex", "");
        if (bb_sort.equals("0")) {
            c66 = indb.rawQuery("select * from expense_table order by eDate asc", null);
        } else if (bb_sort.equals("1")) {
            c66 = indb.rawQuery("select * from expense_table order by Type asc", null);
        } else if (bb_sort.equals("2")) {
            c66 = indb.rawQuery("select * from expense_table order by eDate desc", null);
        } else if (bb_sort.equals("3")) {
            c66 = indb.rawQuery("select * from expense_table order by Type desc", null);
        } else {
            c66 = indb.rawQuery("select * from expense_table order by Type asc", null);
        }

        // All dates are shown, so there are no period headings and no period text.
        dt1 = null;
        dt2 = null;
        my = null;
        txt_disp.setText("");
        if (c66.getCount() != 0) {
            // The sum covers the whole table.
            c55 = indb.rawQuery("select sum(Amount) from expense_table", null);
            c55.moveToFirst();
            c66.moveToFirst();
            card_view1.setVisibility(View.GONE);
            get_valuesall();
            lin1.setVisibility(View.VISIBLE);
        } else {
            lin1.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All dates for the types in str_one. While str_one is null, meaning the dialog has not been
     * confirmed, only the empty card is shown.
     */
    public void multi_alltyperecords() {
        dt1 = null;
        dt2 = null;
        my = null;
        ty1 = null;
        txt_disp.setText("");
        if (str_one != null) {

            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ") order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ") order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ") order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ") order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ") order by Type asc", null);
            }

            if (c66.getCount() != 0) {

                // The sum uses the same IN list as the rows.
                c55 = indb.rawQuery("select sum(Amount) from expense_table where Type in(" + str_one
                        + ")", null);

                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();
                lin1.setVisibility(View.VISIBLE);
            }
        } else {
            lin1.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows dated today for the current mode ch. The date is formatted yyyy-MM-dd to match eDate
     * and shown as day-month-year. Rows of a single type are always ordered by Type ascending; the
     * other modes use the stored sort code.
     */
    public void todayrecords1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The date comes from the device's local calendar.
        String today_date = dateFormat.format(cal.getTime());

        String[] str_date = today_date.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];

        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        // dt1 carries its own label, and dt2 and my are cleared, so the PDF prints a heading with
        // a single date.
        dt1 = "Date : " + d_fm;
        dt2 = null;
        my = null;
        txt_disp.setText("Date : " + d_fm);

        // ch 1 queries one type, ch 2 the IN list, and any other value queries all types.
        if (ch == 1) {
            No_r = 1;
            c6 = indb.rawQuery("select * from expense_table where Type='" + escapeSql(str1)
                    + "'and eDate='" + today_date + "'order by Type asc", null);
            if (c6.getCount() != 0) {

                c5 = indb.rawQuery("select sum(Amount) from expense_table where  Type='" + escapeSql(str1)
                        + "'and eDate='" + today_date + "'", null);
                c5.moveToFirst();
                c6.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_values1();

                lin1.setVisibility(View.VISIBLE);

            } else {
                // No rows: No_r becomes 0 and the empty card replaces the table.
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);

            }
        } else if (ch == 2) {
            No_r = 1;
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                // The IN list closes with ) and runs straight into and, which SQLite accepts
                // without a space.
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + today_date + "'order by eDate asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + today_date + "'order by eDate desc", null);

            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + today_date + "'order by Type asc", null);

            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + today_date + "'order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + today_date + "'order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                c55 = indb.rawQuery("select sum(Amount) from expense_table where Type in(" + str_one
                        + ")and eDate='" + today_date + "'", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();
                lin1.setVisibility(View.VISIBLE);

            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);

            }
        } else {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + today_date
                        + "'order by eDate asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + today_date
                        + "'order by eDate desc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + today_date
                        + "'order by Type asc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + today_date
                        + "'order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + today_date
                        + "'order by Type asc", null);
            }
            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate='" + today_date
                        + "'", null);

                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);

            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Rows dated yesterday for the current mode, built the same way as todayrecords1.
     */
    public void yesterdayrecords1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Going back one day crosses month and year ends; on the first of a month it gives the
        // last day of the month before.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String yesterdayday_date = dateFormat.format(cal.getTime());

        String[] str_date = yesterdayday_date.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        txt_disp.setText("Date : " + d_fm);
        // Here dt1 holds bare day-month-year text, with no label.
        dt1 = d_fm;
        dt2 = null;
        my = null;
        if (ch == 1) {
            No_r = 1;
            bb_sort = sp1.getString("vsort_ex", "");
            c6 = indb.rawQuery("select * from expense_table where Type='" + escapeSql(str1)
                    + "'and eDate='" + yesterdayday_date + "'order by Type asc", null);


            if (c6.getCount() != 0) {
                c5 = indb.rawQuery("select sum(Amount) from expense_table where  Type='" + escapeSql(str1)
                        + "'and eDate='" + yesterdayday_date + "'", null);
                c5.moveToFirst();
                c6.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_values1();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else if (ch == 2) {

            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + yesterdayday_date + "'order by eDate asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + yesterdayday_date + "'order by eDate desc", null);

            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + yesterdayday_date + "'order by Type asc", null);

            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + yesterdayday_date + "'order by Type desc", null);

            } else {
                c66 = indb.rawQuery("select * from expense_table where Type in(" + str_one
                        + ")and eDate='" + yesterdayday_date + "'order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where Type in(" + str_one
                        + ")and eDate='" + yesterdayday_date + "'", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();
                lin1.setVisibility(View.VISIBLE);

            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);

            }
        } else {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + yesterdayday_date
                        + "'order by eDate asc", null);

            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + yesterdayday_date
                        + "'order by Type asc", null);
            }

            if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + yesterdayday_date
                        + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + yesterdayday_date
                        + "'order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + yesterdayday_date
                        + "'order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate='" + yesterdayday_date
                        + "'", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);

            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Rows from seven days ago through yesterday, leaving today out. Both bounds are inclusive, so
     * the range covers seven dates. The bounds are compared as text, which follows date order
     * because yyyy-MM-dd puts the year first and pads every part with zeros.
     */
    public void lastsevenrecords1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The start is today minus 7 days.
        cal.add(Calendar.DAY_OF_MONTH, -7);
        String sevendaysbf_date = dateFormat.format(cal.getTime());
        cal1 = Calendar.getInstance();
        // The end is yesterday, taken from a second Calendar so the start stays unchanged.
        cal1.add(Calendar.DAY_OF_MONTH, -1);
        String yesterdayday_date = dateFormat.format(cal1.getTime());
        String[] str_date = sevendaysbf_date.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        String[] str_date1 = yesterdayday_date.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;

        // Shown from start to end as day-month-year; the same dates go into dt1 and dt2 for the
        // PDF.
        txt_disp.setText("Date : " + d_fm + "  To  " + d_to1);
        dt1 = "Date : " + d_fm;
        dt2 = d_to1;
        my = null;
        if (ch == 1) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                // Rows of a single type go to c6, with eDate ascending as the fallback order.
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type='" + escapeSql(str1)
                        + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type='" + escapeSql(str1)
                        + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type='" + escapeSql(str1)
                        + "'order by Type desc", null);
            } else {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            }


            if (c6.getCount() != 0) {
                No_r = 1;

                // The sum uses the same date bounds and type as the rows.
                c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type='" + escapeSql(str1) + "'", null);


                c5.moveToFirst();
                c6.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_values1();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else if (ch == 2) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                // Several types: the IN list with the same date bounds, with Type ascending as the
                // fallback order.
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one
                        + ")order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one
                        + ")order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one
                        + ")order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            }


            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where  eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one + ")", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                // All types: only the date bounds, with Type ascending as the fallback order.
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + sevendaysbf_date
                        + "'and eDate<='" + yesterdayday_date + "'", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows of the whole previous calendar month. For example, during March of a non-leap year the
     * bounds are the first and the 28th of February. The label uses the month's short name from
     * the MMM pattern.
     */
    public void lastmonthrecords1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Going back one month and then setting day 1 gives the first day of the previous month.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, 1);
        String firstDateOfPreviousMonth = dateFormat.format(cal.getTime());
        // getActualMaximum gives that month's own length, from 28 to 31, so the upper bound is its
        // last day.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDateOfPreviousMonth = dateFormat.format(cal.getTime());

        // MMM gives the month name in the default locale, for example Feb in English; splitting on
        // '-' takes the name from position 1.
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String[] str_date = firstDatetoget_my.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];

        String[] str_date2 = firstDateOfPreviousMonth.split("\\-");
        String gt_day2 = str_date2[2];
        String gt_month2 = str_date2[1];
        String gt_year2 = str_date2[0];
        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;

        String[] str_date1 = lastDateOfPreviousMonth.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        // A two-line display: the month name, then the day range.
        String disp = "Month : " + gt_month + "\nDate    : "
                + d_fm + " To " + d_to1;
        txt_disp.setText(disp);
        // my carries its own label for the PDF heading.
        my = "Month : " + gt_month;
        dt1 = "Date    : " + d_fm;
        dt2 = d_to1;
        if (ch == 1) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + escapeSql(str1)
                        + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + escapeSql(str1)
                        + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + escapeSql(str1)
                        + "'order by Type desc", null);
            } else {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            }

            if (c6.getCount() != 0) {
                No_r = 1;
                c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + escapeSql(str1) + "'", null);
                c5.moveToFirst();
                c6.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_values1();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else if (ch == 2) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one
                        + ")order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one
                        + ")order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one
                        + ")order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where  eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one + ")", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + firstDateOfPreviousMonth
                        + "'and eDate<='" + lastDateOfPreviousMonth + "'", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows from the first of the current month through today, for the current mode. The month name
     * and the day range are shown and also stored for the PDF.
     */
    public void currentmonthrecords1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Day 1 of the current month is the lower bound.
        cal.set(Calendar.DATE, 1);
        String firstDateOfCurrentMonth = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today, from a separate Calendar, is the upper bound.
        String today_date = dateFormat.format(cal1.getTime());
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String[] str_date = firstDatetoget_my.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];

        String[] str_date2 = firstDateOfCurrentMonth.split("\\-");
        String gt_day2 = str_date2[2];
        String gt_month2 = str_date2[1];
        String gt_year2 = str_date2[0];
        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;

        String[] str_date1 = today_date.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        my = "Month: " + gt_month;
        dt1 = "Date    : " + d_fm;
        dt2 = d_to1;
        String disp = "Month : " + gt_month + "\nDate    : "
                + d_fm + "  To  " + d_to1;
        txt_disp.setText(disp);
        if (ch == 1) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type='" + escapeSql(str1)
                        + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type='" + escapeSql(str1)
                        + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type='" + escapeSql(str1)
                        + "'order by Type desc", null);
            } else {
                c6 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            }


            if (c6.getCount() != 0) {
                No_r = 1;
                c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type='" + escapeSql(str1) + "'", null);


                c5.moveToFirst();
                c6.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_values1();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else if (ch == 2) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type in(" + str_one
                        + ")order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type in(" + str_one
                        + ")order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type in(" + str_one
                        + ")order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where  eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'and Type in(" + str_one + ")", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'order by Type asc", null);
            }


            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + firstDateOfCurrentMonth
                        + "'and eDate<='" + today_date + "'", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);

            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows from January 1 of the current year through today, for the current mode. The year and
     * the day range are shown and also stored for the PDF.
     */
    public void currentyearrecords1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Day 1 and month 0, which is January, of the current year.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, 0);
        String firstDateOfCurrentyear = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date1 = dateFormat.format(cal1.getTime());
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The year is taken from position 0 of the MMM-formatted date.
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String[] str_date = firstDatetoget_my.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];

        String[] str_date2 = firstDateOfCurrentyear.split("\\-");
        String gt_day2 = str_date2[2];
        String gt_month2 = str_date2[1];
        String gt_year2 = str_date2[0];
        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;

        String[] str_date1 = today_date1.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;

        // my names the year for the PDF heading.
        my = "Year : " + gt_year;
        dt1 = "Date : " + d_fm;
        dt2 = d_to1;
        txt_disp.setText("Year :" + gt_year + "\nDate : " + d_fm + "  To  " + d_to1);

        if (ch == 1) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                // get_values1 reads Amount, eDate and Remarks; exportcsv also writes Type.
                c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type='" + escapeSql(str1)
                        + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type='" + escapeSql(str1)
                        + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type='" + escapeSql(str1)
                        + "'order by Type desc", null);
            } else {
                c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type='" + escapeSql(str1)
                        + "'order by eDate asc", null);
            }


            if (c6.getCount() != 0) {
                No_r = 1;
                c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type='" + escapeSql(str1) + "'", null);


                c5.moveToFirst();
                c6.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_values1();

                lin1.setVisibility(View.VISIBLE);

            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else if (ch == 2) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type in(" + str_one
                        + ")order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type in(" + str_one
                        + ")order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type in(" + str_one
                        + ")order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            }
            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where  eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'and Type in(" + str_one + ")", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'order by Type asc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + firstDateOfCurrentyear
                        + "'and eDate<='" + today_date1 + "'", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills type_ex with All, the multi-type entry and each distinct Type in the order SQLite
     * returns them, then sets a new adapter on the spinner. With no rows the list stays empty,
     * without the two fixed entries.
     */
    public void retrieve() {
        Cursor c1 = indb.rawQuery("select distinct Type from  expense_table", null);
        type_ex.clear();
        if (c1.getCount() != 0) {
            type_ex.add("All");
            type_ex.add("SELECT MULTIPLE EXPENSE TYPE");
            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);

                type_ex.add(c1.getString(0));

            }

        }

        // The type cursor is closed once its values have been copied.
        c1.close();

        // Both the dropdown rows and the closed spinner are recolored by this adapter.
        adapter_ex = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, type_ex) {
            @Override
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                // super.getView builds the row from the adapter's layout; only its text color
                // changes here.
                View view = super.getView(position, cnvtView, prnt);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                // Three colors by position: multiples of 3 get the first, other even positions the
                // second, and the rest the third. Positions 0 to 5 give first, third, second,
                // first, second, third.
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
            public View getView(int pos, View cnvtView, ViewGroup prnt) {
                // The closed spinner always shows blue text.
                final View view = super.getView(pos, cnvtView, prnt);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLUE);
                return view;
            }
        };
        adapter_ex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_excat.setAdapter(adapter_ex);
    }

    /**
     * Opens a date picker on today with later days blocked, and writes the picked date into
     * txt_getdate11 as dd-MM-yyyy. It then calls datebetween1, which queries only if both dates
     * are filled.
     */
    public void dpic_datebetweenone1() {
        // Cleared so that a sort chosen while a date is being changed reruns nothing.
        set_dt = "";
        txt_getdate11.setText("");
        // Process to get Current Date
        calendar = Calendar.getInstance();
        daye = calendar.get(Calendar.DAY_OF_MONTH);
        monthe = calendar.get(Calendar.MONTH);
        yeare = calendar.get(Calendar.YEAR);

        datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String d = String.valueOf(dayOfMonth);
                        // monthOfYear is zero-based, so 1 is added.
                        String m = String.valueOf((monthOfYear + 1));
                        String placeday, placemonth;
                        // Day and month get a leading zero, so 5 and 3 become 05 and 03. This
                        // keeps the later yyyy-MM-dd text comparable with eDate.
                        if (d.length() == 1) {
                            placeday = "0" + d;
                        } else {
                            placeday = d;
                        }
                        if (m.length() == 1) {
                            placemonth = "0" + m;
                        } else {
                            placemonth = m;
                        }
                        txt_getdate11.setText(placeday + "-"
                                + placemonth + "-" + year);
                        datebetween1();
                    }
                }, yeare, monthe, daye);
        // Days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * Same as dpic_datebetweenone1, but for the to date in txt_getdate22.
     */
    public void dpic_datebetweentwo1() {
        set_dt = "";

        // Process to get Current Date
        calendar = Calendar.getInstance();
        daye = calendar.get(Calendar.DAY_OF_MONTH);
        monthe = calendar.get(Calendar.MONTH);
        yeare = calendar.get(Calendar.YEAR);

        // Launch Date Picker Dialog
        datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String d = String.valueOf(dayOfMonth);
                        String m = String.valueOf((monthOfYear + 1));
                        String placeday, placemonth;
                        if (d.length() == 1) {
                            placeday = "0" + d;
                        } else {
                            placeday = d;
                        }
                        if (m.length() == 1) {
                            placemonth = "0" + m;
                        } else {
                            placemonth = m;
                        }
                        txt_getdate22.setText(placeday + "-"
                                + placemonth + "-" + year);
                        datebetween1();
                    }
                }, yeare, monthe, daye);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }


    /**
     * Runs a custom query once both dates are filled. The same day calls date1, a later to date
     * calls datebw1, and an earlier to date shows a toast. The dates are compared as day, month
     * and year numbers parsed from the dd-MM-yyyy text.
     */
    public void datebetween1() {
        if (txt_getdate11.getText().toString().length() != 0
                && txt_getdate22.getText().toString().length() != 0
                && str1 != "Choose Expense Type") {

            String str_day, str_month, str_year;
            String[] str_date = txt_getdate11.getText().toString().split("\\-");
            str_day = str_date[0];
            str_month = str_date[1];
            str_year = str_date[2];

            String str_day1, str_month1, str_year1;
            String[] str_date1 = txt_getdate22.getText().toString().split("\\-");
            str_day1 = str_date1[0];
            str_month1 = str_date1[1];
            str_year1 = str_date1[2];


            // Same day, month and year: the one-day query runs.
            if (Integer.parseInt(str_day) == Integer.parseInt(str_day1)
                    && Integer.parseInt(str_month) == Integer.parseInt(str_month1)
                    && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                date1();

            } else {
                // Same month and year: the to day must be greater.
                if (Integer.parseInt(str_month) == Integer.parseInt(str_month1)
                        && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {

                    if (Integer.parseInt(str_day) < Integer.parseInt(str_day1)) {
                        datebw1();
                    } else {

                        Toast.makeText(getActivity(), "To date should be greater than  or equal to From date", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same year but different months: the to month must be greater. For example,
                    // 10-02 to 05-03 passes because 2 is less than 3.
                    if (Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                        if (Integer.parseInt(str_month) < Integer.parseInt(str_month1)) {
                            datebw1();
                        } else {

                            Toast.makeText(getActivity(), "To date should be greater than  or equal to From date", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Different years: only the year decides, so any day and month in a later
                        // year passes.
                        if (Integer.parseInt(str_year) < Integer.parseInt(str_year1)) {
                            datebw1();
                        } else {
                            Toast.makeText(getActivity(), "To date should be greater than  or equal to From date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries the custom range from txt_getdate11 to txt_getdate22, both ends inclusive, for the
     * current mode. The dd-MM-yyyy texts are turned into yyyy-MM-dd so they compare with eDate.
     */
    public void datebw1() {
        String str_day, str_month, str_year;
        String[] str_date = txt_getdate11.getText().toString().split("\\-");
        str_day = str_date[0];
        str_month = str_date[1];
        str_year = str_date[2];
        // For example, 05-03 of a year becomes that year followed by -03-05.
        String datefrm = str_year + "-" + str_month + "-" + str_day;
        String str_day1, str_month1, str_year1;
        String[] str_date1 = txt_getdate22.getText().toString().split("\\-");
        str_day1 = str_date1[0];
        str_month1 = str_date1[1];
        str_year1 = str_date1[2];
        String dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
        // Bare dates go into the PDF heading, and the period text is cleared.
        dt1 = datefrm;
        dt2 = dateto;
        my = null;
        txt_disp.setText("");
        // Marks the two-date query so the sort popup reruns datebw1.
        set_dt = "two";
        if (ch == 1) {

            // c1 only tests whether any row matches; the ordered rows are queried afterwards into
            // c6.
            Cursor c1 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                    + "'and eDate<='" + dateto + "'and Type='" + escapeSql(str1)
                    + "'order by Type asc", null);

            if (c1.getCount() != 0) {
                No_r = 1;
                c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'and Type='" + escapeSql(str1) + "'", null);


                // For a single type the fallback order is eDate ascending.
                bb_sort = sp1.getString("vsort_ex", "");
                if (bb_sort.equals("0")) {
                    // The same columns as in currentyearrecords1.
                    c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'and Type='" + escapeSql(str1)
                            + "'order by eDate asc", null);
                } else if (bb_sort.equals("1")) {
                    c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'and Type='" + escapeSql(str1)
                            + "'order by Type asc", null);
                } else if (bb_sort.equals("2")) {
                    c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'and Type='" + escapeSql(str1)
                            + "'order by eDate desc", null);
                } else if (bb_sort.equals("3")) {
                    c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'and Type='" + escapeSql(str1)
                            + "'order by Type desc", null);
                } else {
                    c6 = indb.rawQuery("select Type,Amount,eDate,Remarks from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'and Type='" + escapeSql(str1)
                            + "'order by eDate asc", null);
                }

                // c5 always has one row, so this test passes whenever c1 found rows.
                if (!(c5.getCount() == 0) || !(c6.getCount() == 0)) {
                    c5.moveToFirst();
                    c6.moveToFirst();
                    card_view1.setVisibility(View.GONE);
                    get_values1();

                    lin1.setVisibility(View.VISIBLE);
                }
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else if (ch == 2) {
            // Several types: the rows are queried directly with the IN list, using Type ascending
            // as the fallback order.
            bb_sort = sp1.getString("vsort_ex", "");
            if (bb_sort.equals("0")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'and Type in(" + str_one
                        + ")order by eDate asc", null);
            } else if (bb_sort.equals("1")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            } else if (bb_sort.equals("2")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'and Type in(" + str_one
                        + ")order by eDate desc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'and Type in(" + str_one
                        + ")order by Type desc", null);
            } else {
                c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'and Type in(" + str_one
                        + ")order by Type asc", null);
            }


            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where  eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'and Type in(" + str_one + ")", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else {
            // All types: the same existence test through c1 as for one type, then the sum and the
            // rows, using Type ascending as the fallback order.
            Cursor c1 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                    + "'and eDate<='" + dateto + "'order by Type asc", null);
            if (c1.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + datefrm
                        + "'and eDate<='" + dateto + "'", null);

                bb_sort = sp1.getString("vsort_ex", "");
                if (bb_sort.equals("0")) {
                    c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'order by eDate asc", null);
                } else if (bb_sort.equals("1")) {
                    c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'order by Type asc", null);
                } else if (bb_sort.equals("2")) {
                    c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'order by eDate desc", null);
                } else if (bb_sort.equals("3")) {
                    c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'order by Type desc", null);
                } else {
                    c66 = indb.rawQuery("select * from expense_table where eDate>='" + datefrm
                            + "'and eDate<='" + dateto + "'order by Type asc", null);
                }


                if (!(c55.getCount() == 0) || !(c66.getCount() == 0)) {
                    c55.moveToFirst();
                    c66.moveToFirst();
                    card_view1.setVisibility(View.GONE);
                    get_valuesall();

                    lin1.setVisibility(View.VISIBLE);
                }
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Queries the single day in txt_getdate11 for the current mode. Only sort code 3 changes the
     * order, to Type descending; every other code gives Type ascending.
     */
    public void date1() {
        String str_day, str_month, str_year;
        String[] str_date = txt_getdate11.getText().toString().split("\\-");
        str_day = str_date[0];
        str_month = str_date[1];
        str_year = str_date[2];
        // The dd-MM-yyyy text is rearranged to yyyy-MM-dd.
        String datefrm = str_year + "-" + str_month + "-" + str_day;
        dt1 = datefrm;
        dt2 = null;
        my = null;
        txt_disp.setText("");
        // Marks the one-date query so the sort popup reruns date1.
        set_dt = "one";
        if (ch == 1) {
            // Selects only Amount, to test whether any row matches.
            Cursor c1 = indb.rawQuery("select Amount from expense_table where eDate='" + datefrm
                    + "'and Type='" + escapeSql(str1) + "'order by Type asc", null);
            if (c1.getCount() != 0) {
                bb_sort = sp1.getString("vsort_ex", "");
                if (!bb_sort.equals("3")) {
                    // Selects the four named columns that get_values1 and the exports read.
                    c6 = indb.rawQuery("select  Type,Amount,eDate,Remarks from expense_table where eDate='" + datefrm
                            + "'and Type='" + escapeSql(str1) + "'order by Type asc", null);

                } else if (bb_sort.equals("3")) {
                    c6 = indb.rawQuery("select  Type,Amount,eDate,Remarks from expense_table where eDate='" + datefrm
                            + "'and Type='" + escapeSql(str1) + "'order by Type desc", null);
                }
                c5 = indb.rawQuery("select sum(Amount) from expense_table where eDate='" + datefrm
                        + "'and Type='" + escapeSql(str1) + "'", null);

                if (!(c5.getCount() == 0) || !(c6.getCount() == 0)) {
                    No_r = 1;
                    c5.moveToFirst();
                    c6.moveToFirst();
                    card_view1.setVisibility(View.GONE);
                    get_values1();
                    lin1.setVisibility(View.VISIBLE);
                }
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else if (ch == 2) {
            bb_sort = sp1.getString("vsort_ex", "");
            if (!bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + datefrm
                        + "'and Type in(" + str_one + ")order by Type asc", null);
            } else if (bb_sort.equals("3")) {
                c66 = indb.rawQuery("select * from expense_table where eDate='" + datefrm
                        + "'and Type in(" + str_one + ")order by Type desc", null);
            }

            if (c66.getCount() != 0) {
                No_r = 1;
                c55 = indb.rawQuery("select sum(Amount) from expense_table where  eDate='" + datefrm
                        + "'and Type in(" + str_one + ")", null);


                c55.moveToFirst();
                c66.moveToFirst();
                card_view1.setVisibility(View.GONE);
                get_valuesall();

                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        } else {
            // All types: the order uses the bb_sort value left by the last query method that read
            // it.
            Cursor c1 = indb.rawQuery("select Amount from expense_table where eDate='" + datefrm
                    + "'order by Type asc", null);
            if (c1.getCount() != 0) {
                c55 = indb.rawQuery("select sum(Amount) from expense_table where eDate='" + datefrm
                        + "'", null);
                if (!bb_sort.equals("3")) {
                    c66 = indb.rawQuery("select  * from expense_table where eDate='" + datefrm
                            + "'order by Type asc", null);
                } else if (bb_sort.equals("3")) {
                    c66 = indb.rawQuery("select  * from expense_table where eDate='" + datefrm
                            + "'order by Type desc", null);
                }

                if (!(c55.getCount() == 0) || !(c6.getCount() == 0)) {
                    No_r = 1;
                    c55.moveToFirst();
                    c66.moveToFirst();
                    card_view1.setVisibility(View.GONE);
                    get_valuesall();
                    lin1.setVisibility(View.VISIBLE);
                }
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws the single-type table from c6 and c5. A header row (No., Amount, Date, Remarks) goes
     * into tablelayout1, then one row per record and a total row go into tab. Because the header
     * sits in a separate TableLayout, column widths are matched by hand from measured text widths.
     */
    public void get_values1() {

        // Old rows in both layouts are removed first, so repeated queries do not stack tables.
        tablelayout1.removeAllViews();
        tab.removeAllViews();

        // The widest data cell seen so far in each column, in pixels.
        int b_id = 0;

        int b_amt = 0;
        int b_dt = 0;
        int b_rmk = 0;


        TableRow trow = new TableRow(getActivity());
        TableRow trow1 = new TableRow(getActivity());

        TextView txid_t = new TextView(getActivity());

        TextView txt2_t = new TextView(getActivity());
        TextView txt3_t = new TextView(getActivity());
        TextView txt4_t = new TextView(getActivity());
        TextView txt33 = new TextView(getActivity());
        TextView txt44 = new TextView(getActivity());

        txid_t.setPadding(5, 5, 5, 5);

        txt2_t.setPadding(10, 10, 10, 10);
        txt3_t.setPadding(10, 10, 10, 10);
        txt4_t.setPadding(10, 10, 10, 10);
        txt33.setPadding(10, 10, 10, 10);
        txt44.setPadding(10, 10, 10, 10);
        txt33.setGravity(Gravity.RIGHT);
        txt44.setGravity(Gravity.RIGHT);
        // The total comes from c5 and is left unchanged when c5 has no row.
        if (c5.getCount() != 0) {
            c5.moveToFirst();
            tot_amt1 = format.format(c5.getDouble(0));
        }

        txid_t.setText("No.");

        txt2_t.setText("Amount" + curtype);
        txt3_t.setText("Date");
        txt4_t.setText("Remarks");
        txt33.setText("Total:");

        txt44.setText("" + tot_amt1);

        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt2_t.setTextColor(Color.parseColor("#F204C6"));
        txt3_t.setTextColor(Color.parseColor("#740995"));
        txt4_t.setTextColor(Color.parseColor("#116212"));
        txt33.setTextColor(Color.parseColor("#136ae4"));
        txt44.setTextColor(Color.parseColor("#960909"));
        txid_t.setTypeface(null, Typeface.BOLD);

        txt2_t.setTypeface(null, Typeface.BOLD);
        txt3_t.setTypeface(null, Typeface.BOLD);
        txt4_t.setTypeface(null, Typeface.BOLD);
        txt44.setTypeface(null, Typeface.BOLD);
        txt44.setTextSize(20);


        trow.addView(txid_t);
        trow.addView(txt2_t);
        trow.addView(txt3_t);
        trow.addView(txt4_t);


        trow.setBackgroundResource(R.drawable.tab_line);
        tablelayout1.addView(trow);


        // The total row puts Total: under the No. column and the sum under Amount; it is added to
        // tab after the data rows.
        trow1.addView(txt33);
        trow1.addView(txt44);
        // measure(0, 0) measures with no size limit, giving the natural width of each text before
        // layout.
        txt33.measure(0, 0);
        int tot_33 = txt33.getMeasuredWidth();
        txt44.measure(0, 0);
        int tot_44 = txt44.getMeasuredWidth();


        if (c6.getCount() != 0) {
            for (int i = 0; i < c6.getCount(); i++) {
                c6.moveToPosition(i);
                TableRow trow2 = new TableRow(getActivity());

                TextView txid = new TextView(getActivity());
                TextView txt2 = new TextView(getActivity());
                TextView txt3 = new TextView(getActivity());
                TextView txt4 = new TextView(getActivity());

                // Rows alternate between the same two shades used in the PDF.
                if (i % 2 == 0) {
                    trow2.setBackgroundColor(Color.parseColor("#AAF4F7"));
                } else {
                    trow2.setBackgroundColor(Color.parseColor("#D7D8F4"));
                }


                txid.setPadding(5, 5, 5, 5);
                txt2.setPadding(10, 10, 10, 10);
                txt3.setPadding(10, 10, 10, 10);
                txt4.setPadding(10, 10, 10, 10);
                txt2.setGravity(Gravity.RIGHT);
                txid.setText("" + (i + 1));
                String amt = format.format(c6.getDouble(c6.getColumnIndex("Amount")));

                txt2.setText(amt);
                String[] str_date = c6.getString(c6.getColumnIndex("eDate")).split("\\-");
                str_day1 = str_date[2];
                str_month1 = str_date[1];
                str_year1 = str_date[0];

                txt3.setText(str_day1 + "-" + str_month1 + "-" + str_year1);
                txt4.setText(c6.getString(c6.getColumnIndex("Remarks")));
                txid.setTextColor(Color.parseColor("#FF0000"));
                txt2.setTextColor(Color.parseColor("#F204C6"));
                txt3.setTextColor(Color.parseColor("#740995"));
                txt4.setTextColor(Color.parseColor("#116212"));

                trow2.addView(txid);
                trow2.addView(txt2);
                trow2.addView(txt3);
                trow2.addView(txt4);

                txid.measure(0, 0);
                int a_id = txid.getMeasuredWidth();

                txt2.measure(0, 0);
                int a_amt = txt2.getMeasuredWidth();
                txt3.measure(0, 0);
                int a_dt = txt3.getMeasuredWidth();

                txt4.measure(0, 0);
                int a_rmk = txt4.getMeasuredWidth();

                // Each b_ value keeps the running maximum, so every row gets the widest value seen
                // up to and including that row.
                if (a_id > b_id) {
                    b_id = a_id;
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

                txid_t.measure(0, 0);
                int t_id = txid_t.getMeasuredWidth();

                txt2_t.measure(0, 0);
                int t_amt = txt2_t.getMeasuredWidth();
                txt3_t.measure(0, 0);
                int t_dt = txt3_t.getMeasuredWidth();
                txt4_t.measure(0, 0);
                int t_rmk = txt4_t.getMeasuredWidth();

                // Date and remarks cells take the wider of their data width and their header
                // width.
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

                // The No. and Amount columns also hold the total row, so their width is the
                // largest of data, header and total cell; for example, data 40, header 60 and
                // total 90 gives 90. If two of the three tie for largest, no branch applies and
                // the cell keeps its natural width.
                if (b_id > t_id && b_id > tot_33) {
                    txid.setWidth(b_id);

                } else if (t_id > b_id && t_id > tot_33) {
                    txid.setWidth(t_id);
                } else if (tot_33 > b_id && tot_33 > t_id) {
                    txid.setWidth(tot_33);
                }

                if (b_amt > t_amt && b_amt > tot_44) {
                    txt2.setWidth(b_amt);
                } else if (t_amt > b_amt && t_amt > tot_44) {
                    txt2.setWidth(t_amt);
                } else if (tot_44 > b_amt && tot_44 > t_amt) {
                    txt2.setWidth(tot_44);
                }


                tab.addView(trow2);
            }
            // The total row follows the last record.
            tab.addView(trow1);
            // The headers are measured again after all rows and set to the final maxima, so they
            // line up with the widest row.
            txid_t.measure(0, 0);
            int t_id = txid_t.getMeasuredWidth();

            txt2_t.measure(0, 0);
            int t_amt = txt2_t.getMeasuredWidth();
            txt3_t.measure(0, 0);
            int t_dt = txt3_t.getMeasuredWidth();
            txt4_t.measure(0, 0);
            int t_rmk = txt4_t.getMeasuredWidth();

            txt33.measure(0, 0);
            txt44.measure(0, 0);
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();


            // The header and total cells under the No. column take the same width.
            if (b_id > t_id && b_id > tot_33) {
                txid_t.setWidth(b_id);
                txt33.setWidth(b_id);

            } else if (t_id > b_id && t_id > tot_33) {
                txid_t.setWidth(t_id);
                txt33.setWidth(t_id);
            } else if (tot_33 > b_id && tot_33 > t_id) {
                txid_t.setWidth(tot_33);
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
            // No rows: the table area is hidden.
            lin1.setVisibility(View.GONE);

        }
        tab.setBackgroundResource(R.drawable.tableback);
    }

    /**
     * Draws the table for all or several types from c66 and c55, like get_values1 but with an
     * added Exp.Type column. The total row has a blank cell under No., Total: under Exp.Type, and
     * the sum under Amount. The type and amount widths therefore also take the total cells into
     * account.
     */
    public void get_valuesall() {

        tablelayout1.removeAllViews();
        tab.removeAllViews();
        int b_id = 0;
        int b_ty = 0;
        int b_amt = 0;
        int b_dt = 0;
        int b_rmk = 0;


        TableRow trow = new TableRow(getActivity());
        TableRow trow1 = new TableRow(getActivity());

        TextView txid_t = new TextView(getActivity());
        TextView txt1_t = new TextView(getActivity());
        TextView txt2_t = new TextView(getActivity());
        TextView txt3_t = new TextView(getActivity());
        TextView txt4_t = new TextView(getActivity());
        TextView txt11 = new TextView(getActivity());
        TextView txt33 = new TextView(getActivity());
        TextView txt44 = new TextView(getActivity());

        txid_t.setPadding(10, 10, 10, 10);
        txt1_t.setPadding(10, 10, 10, 10);
        txt2_t.setPadding(10, 10, 10, 10);
        txt3_t.setPadding(10, 10, 10, 10);
        txt4_t.setPadding(10, 10, 10, 10);
        txt11.setPadding(10, 10, 10, 10);
        txt33.setPadding(10, 10, 10, 10);
        txt44.setPadding(10, 10, 10, 10);
        // The total comes from c55 and is left unchanged when c55 has no row.
        if (c55.getCount() != 0) {
            c55.moveToFirst();
            tot_amt1 = format.format(c55.getDouble(0));
        }
        txid_t.setText("No.");
        txt1_t.setText("Exp.Type");

        txt2_t.setText("Amount" + curtype);
        txt3_t.setText("Date");
        txt4_t.setText("Remarks");
        // A blank cell that keeps Total: under the Exp.Type column.
        txt11.setText("");
        txt33.setText("Total:");

        txt44.setText("" + tot_amt1);

        txt33.setGravity(Gravity.RIGHT);
        txt44.setGravity(Gravity.RIGHT);

        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt1_t.setTextColor(Color.parseColor("#116212"));
        txt2_t.setTextColor(Color.parseColor("#F204C6"));
        txt3_t.setTextColor(Color.parseColor("#740995"));
        txt4_t.setTextColor(Color.parseColor("#F9760A"));
        txt33.setTextColor(Color.parseColor("#136ae4"));
        txt44.setTextColor(Color.parseColor("#116212"));

        txid_t.setTypeface(null, Typeface.BOLD);
        txt1_t.setTypeface(null, Typeface.BOLD);
        txt2_t.setTypeface(null, Typeface.BOLD);
        txt3_t.setTypeface(null, Typeface.BOLD);
        txt4_t.setTypeface(null, Typeface.BOLD);
        txt44.setTypeface(null, Typeface.BOLD);
        txt44.setTextSize(20);


        trow.addView(txid_t);
        trow.addView(txt1_t);
        trow.addView(txt2_t);
        trow.addView(txt3_t);
        trow.addView(txt4_t);

        trow.setBackgroundResource(R.drawable.tab_line);
        tablelayout1.addView(trow);
        trow1.addView(txt11);
        trow1.addView(txt33);

        trow1.addView(txt44);
        txt33.measure(0, 0);
        int tot_33 = txt33.getMeasuredWidth();
        txt44.measure(0, 0);
        int tot_44 = txt44.getMeasuredWidth();


        if (c66.getCount() != 0) {
            for (int i = 0; i < c66.getCount(); i++) {
                c66.moveToPosition(i);
                TableRow trow2 = new TableRow(getActivity());
                TextView txid = new TextView(getActivity());
                TextView txt1 = new TextView(getActivity());
                TextView txt2 = new TextView(getActivity());
                TextView txt3 = new TextView(getActivity());
                TextView txt4 = new TextView(getActivity());
                if (i % 2 == 0) {
                    trow2.setBackgroundColor(Color.parseColor("#AAF4F7"));
                } else {
                    trow2.setBackgroundColor(Color.parseColor("#D7D8F4"));
                }
                txid.setPadding(5, 5, 5, 5);
                txt1.setPadding(10, 10, 10, 10);
                txt2.setPadding(10, 10, 10, 10);
                txt3.setPadding(10, 10, 10, 10);
                txt4.setPadding(10, 10, 10, 10);
                txt2.setGravity(Gravity.RIGHT);
                txid.setText("" + (i + 1));
                // The type text comes from the row, so c66 must have a Type column.
                txt1.setText(c66.getString(c66.getColumnIndex("Type")));
                String amt = format.format(c66.getDouble(c66.getColumnIndex("Amount")));

                txt2.setText(amt);
                String[] str_date = c66.getString(c66.getColumnIndex("eDate")).split("\\-");
                str_day1 = str_date[2];
                str_month1 = str_date[1];
                str_year1 = str_date[0];

                txt3.setText(str_day1 + "-" + str_month1 + "-" + str_year1);
                txt4.setText(c66.getString(c66.getColumnIndex("Remarks")));
                txid.setTextColor(Color.parseColor("#FF0000"));
                txt1.setTextColor(Color.parseColor("#116212"));
                txt2.setTextColor(Color.parseColor("#F204C6"));
                txt3.setTextColor(Color.parseColor("#740995"));
                txt4.setTextColor(Color.parseColor("#F9760A"));

                trow2.addView(txid);
                trow2.addView(txt1);
                trow2.addView(txt2);
                trow2.addView(txt3);
                trow2.addView(txt4);

                txid.measure(0, 0);
                int a_id = txid.getMeasuredWidth();
                txt1.measure(0, 0);
                int a_ty = txt1.getMeasuredWidth();
                txt2.measure(0, 0);
                int a_amt = txt2.getMeasuredWidth();
                txt3.measure(0, 0);
                int a_dt = txt3.getMeasuredWidth();

                txt4.measure(0, 0);
                int a_rmk = txt4.getMeasuredWidth();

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
                txid_t.measure(0, 0);
                int t_id = txid_t.getMeasuredWidth();
                txt1_t.measure(0, 0);
                int t_ty = txt1_t.getMeasuredWidth();
                txt2_t.measure(0, 0);
                int t_amt = txt2_t.getMeasuredWidth();
                txt3_t.measure(0, 0);
                int t_dt = txt3_t.getMeasuredWidth();
                txt4_t.measure(0, 0);
                int t_rmk = txt4_t.getMeasuredWidth();

                // No total text sits in the No. column here, so only the data and header widths
                // decide it.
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
                // The type column width also takes Total: into account, since that label sits
                // under it.
                if (b_ty > t_ty && b_ty > tot_33) {
                    txt1.setWidth(b_ty);

                } else if (t_ty > b_ty && t_ty > tot_33) {
                    txt1.setWidth(t_ty);
                } else if (tot_33 > b_ty && tot_33 > t_ty) {
                    txt1.setWidth(tot_33);
                }

                // The amount width also takes the sum cell into account; ties leave the natural
                // width, as in get_values1.
                if (b_amt > t_amt && b_amt > tot_44) {
                    txt2.setWidth(b_amt);
                } else if (t_amt > b_amt && t_amt > tot_44) {
                    txt2.setWidth(t_amt);
                } else if (tot_44 > b_amt && tot_44 > t_amt) {
                    txt2.setWidth(tot_44);
                }


                tab.addView(trow2);
            }
            // The total row follows the last record.
            tab.addView(trow1);
            txid_t.measure(0, 0);
            int t_id = txid_t.getMeasuredWidth();
            txt1_t.measure(0, 0);
            int t_ty = txt1_t.getMeasuredWidth();
            txt2_t.measure(0, 0);
            int t_amt = txt2_t.getMeasuredWidth();
            txt3_t.measure(0, 0);
            int t_dt = txt3_t.getMeasuredWidth();
            txt4_t.measure(0, 0);
            int t_rmk = txt4_t.getMeasuredWidth();
            txt33.measure(0, 0);
            txt44.measure(0, 0);
            txt11.getMeasuredWidth();
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();

            // The header and the blank total cell share the No. width.
            if (b_id > t_id) {
                txid_t.setWidth(b_id);
                txt11.setWidth(b_id);
            } else {
                txid_t.setWidth(t_id);
                txt11.setWidth(t_id);
            }

            // The header and Total: share the type width.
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
            lin1.setVisibility(View.GONE);

        }
        tab.setBackgroundResource(R.drawable.tableback);
    }
}
