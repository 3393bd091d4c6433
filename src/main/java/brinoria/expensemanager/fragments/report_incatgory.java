/*
 * Builds an on-screen income report from incometable, filtered by a spinner choice (all types,
 * several checked types or one type) and a date filter, and ordered by the sort code saved as
 * vsort_in. Each query method leaves its rows and total in shared static cursors, c44 and c33 for
 * all or checked types and c4 and c3 for one type, then get_valuesall1 or get_values redraws the
 * tables from them. ch1 tells the date filters which shape to query, and set_mfun1 and set_filfun1
 * remember mode and filter so a new sort can replay the view. The static generatepdf and exportcsv
 * read the pair pdfi selects, plus header text left in dt11, dt22, my1 and ty.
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

public class report_incatgory extends Fragment {

    LinearLayout lindate, lin, lin_cbx1, lini;
    ImageView filter, datepic1, datepic2;
    TextView txt_getdate1, txt_disp1, txt_getdate2;
    /**
     * str_one1 holds the checked types as a quoted, comma-separated list that is pasted into every
     * Type in(...) clause, for example 'Rent','Bonus'; str_two1 is only the intermediate while
     * that list grows. str_day, str_month and str_year are scratch parts reused whenever a stored
     * yyyy-MM-dd date is rebuilt day first. tot_amt keeps the last formatted total, so it stays
     * unchanged when a sum cursor has no row.
     */
    public static String str_one1, str_two1, str_day, str_month, str_year, tot_amt;
    /**
     * Static so it can be reached without an instance; its entries are filled by retrieve().
     */
    public static Spinner spin_incat;
    CheckBox cbx_mltype1;
    SharedPreferences.Editor editor;
    Button btn_ok1;
    TextView title1;
    /**
     * flg_d and flg_t are 0 or 1 and enable sort menu items 0 and 1, and items 2 and 3,
     * respectively; both start at 0 until the first spinner choice. flagc set to 1 makes
     * mutitype_dialog pre-check the boxes whose tags are still in cb_getid, while 0 builds every
     * box unchecked.
     */
    int flg_d, flg_t, flagc;
    /**
     * ch1 picks the query shape in every date filter: 1 means one type (str, into c4 and c3), 2
     * means the checked types (str_one1, into c44 and c33), and any other value, 0 here, means all
     * types. pdfi picks the pair the exports read: 0 for c44 and c33 with a type column, 1 for c4
     * and c3. No_r1 is 1 when the last filtered query found rows and 0 when it found none. Cl1 is
     * the row count of incometable when the view was created.
     */
    public static int Cl1, ch1, pdfi, No_r1;
    /**
     * ty is the type line of the PDF header, written by allrecords and cleared to null for the
     * all-type and multi-type views. curtype is the currency suffix appended to every Amount
     * heading, rebuilt in onResume.
     */
    public static String ty, curtype;
    Calendar calendar, cal, cal1;
    int year, month, day;
    DatePickerDialog datePickerDialog;
    SharedPreferences sp1;
    /**
     * One handle shared by the instance queries and the static exports; the cursors below are read
     * through it.
     */
    public static SQLiteDatabase indb;
    /**
     * c4 and c3 hold the rows and the one-row sum for a single type; c44 and c33 do the same for
     * all or checked types. The query methods overwrite them and the tables and both exports read
     * whatever is left in them, so a query must have run before generatepdf or exportcsv is
     * called.
     */
    public static Cursor c3, c33, c4, c44;
    /**
     * Set to 1 each time the multi-type dialog is built and to 0 only when OK confirms a non-empty
     * choice; the dismiss listener reads it.
     */
    int flag;
    /**
     * Shared formatter for amounts and totals: no grouping and at most two decimals, so 1500.0
     * prints as 1500 and 10.256 as 10.26.
     */
    public static DecimalFormat format;
    String[] types;
    /**
     * Export destinations: myDir and file for the PDF, saveFile for the CSV.
     */
    public static File myDir, file, saveFile;
    /**
     * Header text for the PDF, set by each filter method. generatepdf prints a my1 line, a dt11 To
     * dt22 line or a lone dt11 line depending on which are non-null, so a method showing a single
     * day must set dt22 to null and one with no date range must clear all three.
     */
    public static String dt11, dt22, my1;
    DateFormat dateFormat;
    TableLayout tablelayout1, tab;
    /**
     * bb_sort1 holds the code read from vsort_in: 0 eDate ascending, 1 Type ascending, 2 eDate
     * descending, 3 Type descending. set_dt1 is one or two after a custom day or range ran.
     * set_mfun1 is the mode, 0 all types, 1 checked types, 2 one type; set_filfun1 is that digit
     * followed by a filter letter, which the sort menu replays.
     */
    String bb_sort1, set_dt1, set_filfun1, set_mfun1;
    ImageView img_sort;
    int id;
    String str;
    CardView card_view2;
    RelativeLayout rel;
    ArrayAdapter<String> adapter;
    /**
     * Spinner entries in order: All, the multiple-types entry, then each distinct Type;
     * mutitype_dialog relies on the two fixed entries coming first.
     */
    final ArrayList<String> type = new ArrayList<String>();
    /**
     * cb_id1 holds the checked type names in the order they were checked, and str_one1 is built
     * from it in that order.
     */
    final ArrayList<String> cb_id1 = new ArrayList<String>();
    /**
     * cb_get1 maps a checkbox tag to its name: tag j names type.get(j + 2).
     */
    final ArrayList<String> cb_get1 = new ArrayList<String>();
    /**
     * Tags of the checked boxes, kept between dialogs so a reopened dialog can restore them.
     */
    final ArrayList<Integer> cb_getid = new ArrayList<Integer>();
    /**
     * The multi-type dialog, rebuilt on each call to mutitype_dialog.
     */
    Dialog d2;
    /**
     * 1 only in multi-type mode, where it enables item 1 of the filter menu.
     */
    int hide_mul = 0;

    /**
     * Inflates the report layout, opens the database and wires the sort button, the type spinner
     * with its filter menu, and the two date fields. Nothing is queried here unless incometable
     * has rows; the spinner choice starts the first query.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rcatby_in, container, false);
        // The same database name is opened again further down; every query in this class goes
        // through indb.
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        format = new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);

        txt_disp1 = v.findViewById(R.id.txt_disp1);
        txt_getdate1 = v.findViewById(R.id.txt_getdate1);
        txt_getdate2 = v.findViewById(R.id.txt_getdate2);
        datepic1 = v.findViewById(R.id.datepic1);
        datepic2 = v.findViewById(R.id.datepic2);
        filter = v.findViewById(R.id.filter);
        img_sort = v.findViewById(R.id.img_sort);
        spin_incat = v.findViewById(R.id.spin_incat);
        card_view2 = v.findViewById(R.id.card_view2);
        tablelayout1 = v.findViewById(R.id.table_layout1);
        tab = v.findViewById(R.id.tab);
        lin = v.findViewById(R.id.lin);
        lini = v.findViewById(R.id.lini);
        lindate = v.findViewById(R.id.lindate);

        // vsort_in in MyPref holds the sort code; editor writes it from the sort menu and every
        // query method reads it back through sp1.
        sp1 = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();

        // Only the count is needed, to choose between wiring the spinner and showing the empty
        // card, so the cursor is closed at once.
        final Cursor c1 = indb.rawQuery("select * from incometable", null);
        Cl1 = c1.getCount();
        c1.close();

        // Starts in all-types mode with no date filter, so the sort menu replays alltyperecords1
        // until another choice is made.
        set_mfun1 = "0";
        set_filfun1 = "0";

        // Opens the sort menu with items enabled by the flags the last choice set, and replays the
        // current view in the new order.
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IconizedMenu popup = new IconizedMenu(getActivity(), view);
                Menu menu = popup.getMenu();
                getActivity().getMenuInflater().inflate(R.menu.sort_menu, menu);

                // flg_d is 0 before the first spinner choice and after the today and yesterday
                // filters; those are the only times items 0 and 1 are disabled.
                if (flg_d == 0) {
                    menu.getItem(0).setEnabled(false);
                    menu.getItem(1).setEnabled(false);
                } else {
                    menu.getItem(0).setEnabled(true);
                    menu.getItem(1).setEnabled(true);
                }

                // flg_t is 0 before the first spinner choice and in one-type mode, where every
                // listed row has the same Type.
                if (flg_t == 0) {
                    menu.getItem(2).setEnabled(false);
                    menu.getItem(3).setEnabled(false);
                } else {
                    menu.getItem(2).setEnabled(true);
                    menu.getItem(3).setEnabled(true);
                }

                // Store the chosen sort order, then re-run the currently active filter
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case commits its code and then replays the view: 1 for asort_type,
                        // 3 for dsort_type, 0 for asort_date and 2 for dsort_date, matching what
                        // the query methods map to Type or eDate ascending or descending.
                        switch (item.getItemId()) {
                            case R.id.asort_type:
                                // commit stores the value before the replayed query reads vsort_in
                                // back through sp1, so the new order applies on this replay.
                                editor.putString("vsort_in", "1").commit();
                                // Mode 0 is all types. The filter letters are shared by all three
                                // modes: a custom date, b last seven days, c this month, d last
                                // month, e this year, f all dates, g types chosen again, h today,
                                // i yesterday; the bare digit is the state right after a spinner
                                // choice.
                                if (set_mfun1.equals("0")) {
                                    switch (set_filfun1) {
                                        case "0":
                                            // Both 0 and 0f mean no date filter, so both replay
                                            // the full all-types query.
                                            alltyperecords1();
                                            break;
                                        case "0a":
                                            // set_dt1 records whether the custom filter last ran
                                            // as one date ("one", from date()) or a range ("two",
                                            // from datebw()), so the replay calls the same method.
                                            // Choosing the custom filter empties it, so nothing
                                            // is replayed until one of those two has run.
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "0b":
                                            lastsevenrecords();
                                            break;
                                        case "0c":
                                            currentmonthrecords();
                                            break;
                                        case "0d":
                                            lastmonthrecords();
                                            break;
                                        case "0e":
                                            currentyearrecords();
                                            break;
                                        case "0f":
                                            alltyperecords1();
                                            break;
                                        case "0h":
                                            todayrecords();
                                            break;
                                        case "0i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("1")) {
                                    // Multi-type mode: 1, 1f and 1g all rerun
                                    // multi_alltyperecords1 with the list already in str_one1, and
                                    // the date filters reach the same list through ch1 being 2.
                                    switch (set_filfun1) {
                                        case "1":
                                            multi_alltyperecords1();
                                            break;
                                        case "1a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "1b":
                                            lastsevenrecords();
                                            break;
                                        case "1c":
                                            currentmonthrecords();
                                            break;
                                        case "1d":
                                            lastmonthrecords();
                                            break;
                                        case "1e":
                                            currentyearrecords();
                                            break;
                                        case "1f":
                                            multi_alltyperecords1();
                                            break;
                                        case "1g":
                                            multi_alltyperecords1();
                                            break;
                                        case "1h":
                                            todayrecords();
                                            break;
                                        case "1i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("2")) {
                                    // One-type mode: 2 and 2f rerun allrecords for str, which
                                    // honours only the date sort codes.
                                    switch (set_filfun1) {
                                        case "2":
                                            allrecords();
                                            break;
                                        case "2a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "2b":
                                            lastsevenrecords();
                                            break;
                                        case "2c":
                                            currentmonthrecords();
                                            break;
                                        case "2d":
                                            lastmonthrecords();
                                            break;
                                        case "2e":
                                            currentyearrecords();
                                            break;
                                        case "2f":
                                            allrecords();
                                            break;
                                        case "2h":
                                            todayrecords();
                                            break;
                                        case "2i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            // Same replay as the first case, with code 3 stored first.
                            case R.id.dsort_type:
                                editor.putString("vsort_in", "3").commit();
                                if (set_mfun1.equals("0")) {
                                    switch (set_filfun1) {
                                        case "0":
                                            alltyperecords1();
                                            break;
                                        case "0a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "0b":
                                            lastsevenrecords();
                                            break;
                                        case "0c":
                                            currentmonthrecords();
                                            break;
                                        case "0d":
                                            lastmonthrecords();
                                            break;
                                        case "0e":
                                            currentyearrecords();
                                            break;
                                        case "0f":
                                            alltyperecords1();
                                            break;
                                        case "0h":
                                            todayrecords();
                                            break;
                                        case "0i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("1")) {
                                    switch (set_filfun1) {
                                        case "1":
                                            multi_alltyperecords1();
                                            break;
                                        case "1a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "1b":
                                            lastsevenrecords();
                                            break;
                                        case "1c":
                                            currentmonthrecords();
                                            break;
                                        case "1d":
                                            lastmonthrecords();
                                            break;
                                        case "1e":
                                            currentyearrecords();
                                            break;
                                        case "1f":
                                            multi_alltyperecords1();
                                            break;
                                        case "1g":
                                            multi_alltyperecords1();
                                            break;
                                        case "1h":
                                            todayrecords();
                                            break;
                                        case "1i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("2")) {
                                    switch (set_filfun1) {
                                        case "2":
                                            allrecords();
                                            break;
                                        case "2a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "2b":
                                            lastsevenrecords();
                                            break;
                                        case "2c":
                                            currentmonthrecords();
                                            break;
                                        case "2d":
                                            lastmonthrecords();
                                            break;
                                        case "2e":
                                            currentyearrecords();
                                            break;
                                        case "2f":
                                            allrecords();
                                            break;
                                        case "2h":
                                            todayrecords();
                                            break;
                                        case "2i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            // Same replay, with code 0 stored first.
                            case R.id.asort_date:
                                editor.putString("vsort_in", "0").commit();
                                if (set_mfun1.equals("0")) {
                                    switch (set_filfun1) {
                                        case "0":
                                            alltyperecords1();
                                            break;
                                        case "0a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "0b":
                                            lastsevenrecords();
                                            break;
                                        case "0c":
                                            currentmonthrecords();
                                            break;
                                        case "0d":
                                            lastmonthrecords();
                                            break;
                                        case "0e":
                                            currentyearrecords();
                                            break;
                                        case "0f":
                                            alltyperecords1();
                                            break;
                                        case "0h":
                                            todayrecords();
                                            break;
                                        case "0i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("1")) {
                                    switch (set_filfun1) {
                                        case "1":
                                            multi_alltyperecords1();
                                            break;
                                        case "1a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "1b":
                                            lastsevenrecords();
                                            break;
                                        case "1c":
                                            currentmonthrecords();
                                            break;
                                        case "1d":
                                            lastmonthrecords();
                                            break;
                                        case "1e":
                                            currentyearrecords();
                                            break;
                                        case "1f":
                                            multi_alltyperecords1();
                                            break;
                                        case "1g":
                                            multi_alltyperecords1();
                                            break;
                                        case "1h":
                                            todayrecords();
                                            break;
                                        case "1i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("2")) {
                                    switch (set_filfun1) {
                                        case "2":
                                            allrecords();
                                            break;
                                        case "2a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "2b":
                                            lastsevenrecords();
                                            break;
                                        case "2c":
                                            currentmonthrecords();
                                            break;
                                        case "2d":
                                            lastmonthrecords();
                                            break;
                                        case "2e":
                                            currentyearrecords();
                                            break;
                                        case "2f":
                                            allrecords();
                                            break;
                                        case "2h":
                                            todayrecords();
                                            break;
                                        case "2i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            // Same replay, with code 2 stored first.
                            case R.id.dsort_date:
                                editor.putString("vsort_in", "2").commit();
                                if (set_mfun1.equals("0")) {
                                    switch (set_filfun1) {
                                        case "0":
                                            alltyperecords1();
                                            break;
                                        case "0a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "0b":
                                            lastsevenrecords();
                                            break;
                                        case "0c":
                                            currentmonthrecords();
                                            break;
                                        case "0d":
                                            lastmonthrecords();
                                            break;
                                        case "0e":
                                            currentyearrecords();
                                            break;
                                        case "0f":
                                            alltyperecords1();
                                            break;
                                        case "0h":
                                            todayrecords();
                                            break;
                                        case "0i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("1")) {
                                    switch (set_filfun1) {
                                        case "1":
                                            multi_alltyperecords1();
                                            break;
                                        case "1a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "1b":
                                            lastsevenrecords();
                                            break;
                                        case "1c":
                                            currentmonthrecords();
                                            break;
                                        case "1d":
                                            lastmonthrecords();
                                            break;
                                        case "1e":
                                            currentyearrecords();
                                            break;
                                        case "1f":
                                            multi_alltyperecords1();
                                            break;
                                        case "1g":
                                            multi_alltyperecords1();
                                            break;
                                        case "1h":
                                            todayrecords();
                                            break;
                                        case "1i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (set_mfun1.equals("2")) {
                                    switch (set_filfun1) {
                                        case "2":
                                            allrecords();
                                            break;
                                        case "2a":
                                            if (set_dt1.equals("one"))
                                                date();
                                            else if (set_dt1.equals("two"))
                                                datebw();
                                            break;
                                        case "2b":
                                            lastsevenrecords();
                                            break;
                                        case "2c":
                                            currentmonthrecords();
                                            break;
                                        case "2d":
                                            lastmonthrecords();
                                            break;
                                        case "2e":
                                            currentyearrecords();
                                            break;
                                        case "2f":
                                            allrecords();
                                            break;
                                        case "2h":
                                            todayrecords();
                                            break;
                                        case "2i":
                                            yesterdayrecords();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });

        // With no income rows at all the spinner is never wired and lini gives way to the empty
        // card; onResume still calls retrieve.
        if (Cl1 != 0) {
            // Fills the spinner before its listener is attached; setSelection(0) picks All, the
            // first entry whenever any type exists.
            retrieve();
            spin_incat.setSelection(0);
            spin_incat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Switches the report mode for the chosen entry, runs its first query, and rewires
                // the filter menu for that mode.
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // str is the chosen entry's text; in one-type mode it is also the Type value
                    // every query matches.
                    str = adapterView.getItemAtPosition(i).toString();
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLUE);
                    card_view2.setVisibility(View.GONE);
                    if (str != "Choose Income Type") {
                        lindate.setVisibility(View.GONE);
                        card_view2.setVisibility(View.GONE);
                        // alltyperecords1 does not read ch1, so setting the mode fields after it
                        // does not change its result; later date filters read ch1 as 0 and match
                        // every type.
                        if (str.equals("All")) {
                            card_view2.setVisibility(View.GONE);
                            alltyperecords1();
                            lin.setVisibility(View.VISIBLE);
                            ch1 = 0;
                            pdfi = 0;
                            ty = null;
                            No_r1 = 1;
                            set_mfun1 = "0";
                            set_filfun1 = "0";
                            hide_mul = 0;
                            flg_t = 1;
                            flg_d = 1;
                        } else if (str.equals("SELECT MULTIPLE INCOME TYPES")) {
                            set_mfun1 = "1";
                            set_filfun1 = "1";
                            cb_id1.clear();
                            cb_getid.clear();
                            str_one1 = null;
                            ch1 = 2;
                            flagc = 0;
                            mutitype_dialog();
                            d2.show();
                            pdfi = 0;
                            ty = null;
                            No_r1 = 1;
                            hide_mul = 1;
                            flg_t = 1;
                            flg_d = 1;
                        } else {
                            set_mfun1 = "2";
                            set_filfun1 = "2";
                            allrecords();
                            ch1 = 1;
                            pdfi = 1;
                            No_r1 = 1;
                            hide_mul = 0;
                            flg_t = 0;
                            flg_d = 1;
                        }
                        // The click listener is replaced on every spinner choice, so its menu
                        // branches always follow the mode set just above.
                        filter.setVisibility(View.VISIBLE);
                        filter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is anchored to the selected spinner entry's view
                                // captured by onItemSelected, not to the filter button v.
                                IconizedMenu popup = new IconizedMenu(getActivity(), view);
                                Menu menu = popup.getMenu();
                                getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);

                                // Item 1 of the filter menu is usable only in multi-type mode
                                // (hide_mul 1).
                                if (hide_mul == 0) {
                                    menu.getItem(1).setEnabled(false);
                                } else {
                                    menu.getItem(1).setEnabled(true);
                                }

                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Each date filter runs its query first, which reads ch1
                                        // and str_one1, then records set_filfun1 as the mode digit
                                        // plus its letter so a later sort can replay it. flg_t is
                                        // 0 in one-type mode and 1 otherwise.
                                        switch (item.getItemId()) {
                                            case R.id.today:
                                                // Every filter hides the custom date row and the
                                                // empty card before querying; the query shows the
                                                // card again if it finds nothing.
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    todayrecords();
                                                    // flg_d 0 disables sort items 0 and 1 while the view
                                                    // covers one day; the yesterday branch does the
                                                    // same.
                                                    flg_d = 0;
                                                    if (set_mfun1.equals("0")) {
                                                        set_filfun1 = "0h";
                                                        flg_t = 1;
                                                    } else if (set_mfun1.equals("1")) {
                                                        set_filfun1 = "1h";
                                                        flg_t = 1;
                                                    } else if (set_mfun1.equals("2")) {
                                                        set_filfun1 = "2h";
                                                        flg_t = 0;
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.yesterday:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    yesterdayrecords();
                                                    flg_d = 0;
                                                    if (set_mfun1.equals("0")) {
                                                        set_filfun1 = "0i";
                                                        flg_t = 1;
                                                    } else if (set_mfun1.equals("1")) {
                                                        set_filfun1 = "1i";
                                                        flg_t = 1;
                                                    } else if (set_mfun1.equals("2")) {
                                                        set_filfun1 = "2i";
                                                        flg_t = 0;
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // This year, last month, this month and last seven
                                            // days all set flg_d back to 1, re-enabling sort items
                                            // 0 and 1.
                                            case R.id.thisyear:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    currentyearrecords();
                                                    if (set_mfun1.equals("0")) {
                                                        set_filfun1 = "0e";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("1")) {
                                                        set_filfun1 = "1e";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("2")) {
                                                        set_filfun1 = "2e";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.lastmonth:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    lastmonthrecords();

                                                    if (set_mfun1.equals("0")) {
                                                        set_filfun1 = "0d";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("1")) {
                                                        set_filfun1 = "1d";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("2")) {
                                                        set_filfun1 = "2d";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.thismonth:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    currentmonthrecords();
                                                    if (set_mfun1.equals("0")) {
                                                        set_filfun1 = "0c";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("1")) {
                                                        set_filfun1 = "1c";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("2")) {
                                                        set_filfun1 = "2c";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.lastseven:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    lastsevenrecords();
                                                    if (set_mfun1.equals("0")) {
                                                        set_filfun1 = "0b";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("1")) {
                                                        set_filfun1 = "1b";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (set_mfun1.equals("2")) {
                                                        set_filfun1 = "2b";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            // Re-choose types, only in multi-type mode: flagc 1
                                            // makes the rebuilt dialog pre-check the tags still in
                                            // cb_getid, and cb_id1 is kept, so confirming without
                                            // changes rebuilds the same str_one1. In other modes
                                            // this item does nothing.
                                            case R.id.remulti_type:
                                                if (str.equals("SELECT MULTIPLE INCOME TYPES")) {
                                                    lindate.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.GONE);
                                                    set_filfun1 = "1g";
                                                    str = "SELECT MULTIPLE INCOME TYPES";
                                                    str_one1 = null;
                                                    ch1 = 2;
                                                    flagc = 1;
                                                    mutitype_dialog();
                                                    d2.show();
                                                    pdfi = 0;
                                                    ty = null;
                                                    No_r1 = 1;
                                                    flg_t = 1;
                                                    flg_d = 1;
                                                }
                                                break;
                                            // Custom range: nothing is queried here; the visible
                                            // lindate row holds the two date fields whose pickers
                                            // call datebetween once both are filled.
                                            case R.id.custom:
                                                set_dt1 = "";
                                                txt_getdate1.setText("");
                                                txt_getdate2.setText("");
                                                txt_disp1.setText("");
                                                lindate.setVisibility(View.VISIBLE);
                                                card_view2.setVisibility(View.GONE);
                                                if (set_mfun1.equals("0")) {
                                                    set_filfun1 = "0a";
                                                    flg_t = 1;
                                                    flg_d = 1;
                                                } else if (set_mfun1.equals("1")) {
                                                    set_filfun1 = "1a";
                                                    flg_t = 1;
                                                    flg_d = 1;
                                                } else if (set_mfun1.equals("2")) {
                                                    set_filfun1 = "2a";
                                                    flg_t = 0;
                                                    flg_d = 1;
                                                }
                                                break;
                                            case R.id.all:
                                                // No_r1 is set to 1 before the query because
                                                // allrecords and alltyperecords1 never change it.
                                                No_r1 = 1;
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    if (str.equals("All")) {
                                                        alltyperecords1();
                                                        ch1 = 0;
                                                        pdfi = 0;
                                                        set_filfun1 = "0f";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else if (str.equals("SELECT MULTIPLE INCOME TYPES")) {
                                                        flagc = 0;
                                                        cb_id1.clear();
                                                        cb_getid.clear();
                                                        ch1 = 2;
                                                        pdfi = 0;
                                                        multi_alltyperecords1();
                                                        set_filfun1 = "1f";
                                                        flg_t = 1;
                                                        flg_d = 1;
                                                    } else {
                                                        allrecords();
                                                        // One type again: pdfi 1 so the exports read c4 and
                                                        // c3.
                                                        ch1 = 1;
                                                        pdfi = 1;
                                                        set_filfun1 = "2f";
                                                        flg_t = 0;
                                                        flg_d = 1;
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                        }
                                        return false;
                                    }
                                });
                                popup.show();
                            }
                        });
                    } else {
                        filter.setVisibility(View.INVISIBLE);
                    }
                    // Both date fields are cleared on every spinner change, so a custom range must
                    // be picked again after a type change; datebetween runs only when both fields
                    // hold text.
                    txt_getdate1.setText("");
                    txt_getdate2.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            // Empty table: lini is hidden and card_view2, which every query also shows when it
            // finds no rows, is shown.
            lini.setVisibility(View.GONE);
            card_view2.setVisibility(View.VISIBLE);
        }

        // The handle is closed and reopened before the date listeners are set; every later query
        // and the static exports use this second handle.
        indb.close();
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);

        // Each date field is cleared before its picker opens, so a cancelled picker leaves it
        // empty and datebetween skips the stale pair.
        datepic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_getdate1.setText("");
                dpic_datebetweenone();
            }
        });
        txt_getdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_getdate1.setText("");
                dpic_datebetweenone();
            }
        });
        datepic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_getdate2.setText("");
                dpic_datebetweentwo();
            }
        });
        txt_getdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_getdate2.setText("");
                dpic_datebetweentwo();
            }
        });

        return v;
    }

    /**
     * Rebuilds the currency suffix and the spinner entries each time the fragment resumes. An
     * empty ctype gives two spaces, so headings read Amount followed by two spaces; a value X
     * gives " (X)", so they read Amount (X). retrieve() installs a new adapter on the spinner.
     */
    @Override
    public void onResume() {
        super.onResume();
        curtype = sp1.getString("ctype", "");
        if (curtype.equals("")) {
            curtype = "  ";
        } else {
            String ctyp = sp1.getString("ctype", "");
            curtype = " (" + ctyp + ")";
        }
        retrieve();
    }

    /**
     * Writes the report held in the static cursors to Pdf/Inc_report.pdf under external storage,
     * replacing any earlier file. pdfi 0 reads c44 and c33 into a table with a type column; pdfi 1
     * reads c4 and c3 without it. The cursors must already hold a query result, since this method
     * only moves over them. A DocumentException or FileNotFoundException is printed and shown as a
     * toast with its message.
     */
    public static void generatepdf(Context con_in) {

        Document document = new Document();

        // Heading fonts are 14 point bold; the body fonts below are 12 point normal, each column
        // using the same colour for heading and body.
        Font font_idt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FF0000")));
        Font font_typet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
        Font font_amtt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#F204C6")));
        Font font_datet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
        Font font_rmkst = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#116212")));
        Font font_id = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.NORMAL, new BaseColor(Color.parseColor("#FF0000")));
        Font font_type = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.NORMAL, new BaseColor(Color.parseColor("#0000FF")));
        Font font_amt = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.NORMAL, new BaseColor(Color.parseColor("#F204C6")));
        Font font_date = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.NORMAL, new BaseColor(Color.parseColor("#740995")));
        Font font_rmks = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.NORMAL, new BaseColor(Color.parseColor("#116212")));
        Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
        Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD, new BaseColor(Color.parseColor("#116212")));

        PdfPCell cells[];
        PdfPTable table;

        // pdfi 0 means the current view came from c44 and c33, so the table includes Inc.Type.
        if (pdfi == 0) {
            // Column spans are units of this 17-unit grid: No. 2 + Date 3 + Inc.Type 4 + Amount 4
            // + Remarks 4 = 17, and the total row uses 9 + 8 = 17.
            table = new PdfPTable(17);

            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            PdfPCell header = new PdfPCell(new Phrase("S.no.", font_idt));
            header.setColspan(2);
            table.addCell(header);

            PdfPCell headerd = new PdfPCell(new Phrase("Date", font_datet));
            headerd.setColspan(3);
            table.addCell(headerd);

            PdfPCell header2 = new PdfPCell(new Phrase("Inc.Type", font_typet));
            header2.setColspan(4);
            table.addCell(header2);

            // curtype is appended as it stands, so onResume must have set it before an export.
            PdfPCell header3 = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
            header3.setColspan(4);
            table.addCell(header3);

            PdfPCell header4 = new PdfPCell(new Phrase("Remarks", font_rmkst));
            header4.setColspan(4);
            table.addCell(header4);

            // The first row is a header row, which iText repeats on each page the table spans.
            table.setHeaderRows(1);
            cells = new PdfPCell[c44.getCount()];
            for (int j = 0; j < c44.getCount(); j++) {
                cells[j] = new PdfPCell();
                cells[j].setBackgroundColor(BaseColor.GRAY);
            }
            // With no rows only the header is added, and no total row.
            if (c44.getCount() != 0) {
                for (int i = 0; i < c44.getCount(); i++) {
                    c44.moveToPosition(i);
                    PdfPCell idc = new PdfPCell(new Phrase("" + (i + 1), font_id));
                    idc.setColspan(2);
                    idc.setHorizontalAlignment(Element.ALIGN_CENTER);

                    // Cells alternate between two background colours by even and odd row index.
                    if (i % 2 == 0) {
                        idc.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        idc.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(idc);

                    // eDate is stored as year-month-day; the split parts are rejoined day first,
                    // so yyyy-MM-dd prints as dd-MM-yyyy.
                    String get_edate = c44.getString(c44.getColumnIndex("eDate"));
                    String[] str_date = get_edate.split("\\-");

                    str_day = str_date[2];
                    str_month = str_date[1];
                    str_year = str_date[0];
                    PdfPCell date = new PdfPCell(new Phrase(str_day + "-" + str_month + "-" + str_year, font_date));
                    date.setColspan(3);
                    if (i % 2 == 0) {
                        date.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        date.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(date);

                    PdfPCell type = new PdfPCell(new Phrase(c44.getString(c44.getColumnIndex("Type")), font_type));
                    type.setColspan(4);
                    if (i % 2 == 0) {
                        type.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        type.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(type);

                    String amt = format.format(c44.getDouble(c44.getColumnIndex("Amount")));

                    PdfPCell amount = new PdfPCell(new Phrase("" + amt, font_amt));
                    amount.setColspan(4);
                    // Amounts are right-aligned so their digits line up.
                    amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (i % 2 == 0) {
                        amount.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        amount.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(amount);

                    PdfPCell remarks = new PdfPCell(new Phrase(c44.getString(c44.getColumnIndex("Remarks")), font_rmks));
                    remarks.setColspan(4);
                    if (i % 2 == 0) {
                        remarks.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        remarks.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(remarks);

                    // After the last data row one total row is added, label spanning 9 units and
                    // amount 8; the inner loop runs exactly once.
                    if (i == c44.getCount() - 1) {
                        for (int j = 0; j < 1; j++) {
                            c44.moveToPosition(j);

                            PdfPCell ttot = new PdfPCell(new Phrase("Total Income :", font_totxt));
                            ttot.setColspan(9);
                            ttot.setBorderColorRight(BaseColor.WHITE);
                            ttot.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table.addCell(ttot);

                            // The total is the first column of c33; if c33 had no row, tot_amt
                            // would keep the value from the previous build.
                            if (c33.getCount() != 0) {
                                c33.moveToFirst();
                                tot_amt = format.format(c33.getDouble(0));
                            }

                            PdfPCell totalamt = new PdfPCell(new Phrase("" + tot_amt, font_tot_amt));
                            totalamt.setColspan(8);
                            totalamt.setBorderColorLeft(BaseColor.WHITE);
                            table.addCell(totalamt);
                        }
                    }

                }
            }
        } else {
            // One-type layout: 2 + 3 + 4 + 4 = 13 units, and the total row is 5 + 8 = 13.
            table = new PdfPTable(13);

            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            PdfPCell header = new PdfPCell(new Phrase("S.no.", font_idt));
            header.setColspan(2);
            table.addCell(header);

            PdfPCell headerd = new PdfPCell(new Phrase("Date", font_datet));
            headerd.setColspan(3);
            table.addCell(headerd);

            PdfPCell header3 = new PdfPCell(new Phrase("Amount" + curtype, font_amtt));
            header3.setColspan(4);
            table.addCell(header3);

            PdfPCell header4 = new PdfPCell(new Phrase("Remarks", font_rmkst));
            header4.setColspan(4);
            table.addCell(header4);

            table.setHeaderRows(1);
            cells = new PdfPCell[c4.getCount()];
            for (int j = 0; j < c4.getCount(); j++) {
                cells[j] = new PdfPCell();
                cells[j].setBackgroundColor(BaseColor.GRAY);
            }
            if (c4.getCount() != 0) {
                for (int i = 0; i < c4.getCount(); i++) {
                    c4.moveToPosition(i);
                    PdfPCell idc = new PdfPCell(new Phrase("" + (i + 1), font_id));
                    idc.setColspan(2);
                    idc.setHorizontalAlignment(Element.ALIGN_CENTER);

                    if (i % 2 == 0) {
                        idc.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        idc.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(idc);

                    String get_edate = c4.getString(c4.getColumnIndex("eDate"));
                    String[] str_date = get_edate.split("\\-");

                    str_day = str_date[2];
                    str_month = str_date[1];
                    str_year = str_date[0];
                    PdfPCell date = new PdfPCell(new Phrase(str_day + "-" + str_month + "-" + str_year, font_date));
                    date.setColspan(3);
                    if (i % 2 == 0) {
                        date.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        date.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(date);

                    String amt = format.format(c4.getDouble(c4.getColumnIndex("Amount")));
                    PdfPCell amount = new PdfPCell(new Phrase("" + amt, font_amt));
                    amount.setColspan(4);
                    amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    if (i % 2 == 0) {
                        amount.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        amount.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(amount);

                    PdfPCell remarks = new PdfPCell(new Phrase(c4.getString(c4.getColumnIndex("Remarks")), font_rmks));
                    remarks.setColspan(4);
                    if (i % 2 == 0) {
                        remarks.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        remarks.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table.addCell(remarks);

                    if (i == c4.getCount() - 1) {
                        for (int j = 0; j < 1; j++) {
                            c4.moveToPosition(j);

                            PdfPCell ttot = new PdfPCell(new Phrase("Total Income :", font_totxt));
                            // The label is narrower here because there is no type column to span.
                            ttot.setColspan(5);
                            ttot.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            ttot.setBorderColorRight(BaseColor.WHITE);
                            table.addCell(ttot);

                            if (c3.getCount() != 0) {
                                c3.moveToFirst();
                                tot_amt = format.format(c3.getDouble(0));
                            }

                            PdfPCell totalamt = new PdfPCell(new Phrase("" + tot_amt, font_tot_amt));
                            totalamt.setColspan(8);
                            totalamt.setBorderColorLeft(BaseColor.WHITE);
                            table.addCell(totalamt);
                        }
                    }
                }
            }
        }

        // The PDF goes to a Pdf folder at the root of external storage; mkdirs does nothing when
        // the folder exists, and an older report is deleted first.
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/Pdf");
        myDir.mkdirs();
        file = new File(myDir, "Inc_report.pdf");

        if (file.exists())
            file.delete();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The writer is attached before open() so everything added to the document is streamed
            // to fos.
            PdfWriter.getInstance(document, fos);

            document.addCreationDate();
            document.addTitle("Income Report");
            document.open();

            // Title and subtitle are centred; the type and date lines that follow are indented
            // with leading spaces.
            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20.0f, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
            paragraph1.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.setFont(paraFont);
            addEmptyLine(paragraph1, 1);

            Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
            Paragraph parin_t = new Paragraph("Income Report", paran);
            parin_t.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.add(parin_t);
            addEmptyLine(paragraph1, 1);

            Font parad = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD, new BaseColor(Color.parseColor("#FA0577")));
            Font paraty = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD, new BaseColor(Color.parseColor("#035D61")));
            Font paramy = new Font(Font.FontFamily.TIMES_ROMAN, 15.0f, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            // Header lines follow what the last filter left: ty adds a type line; my1 with both
            // dates adds a month or year line plus the range; two dates alone add the range; dt11
            // alone adds one date. The all-records views clear the dates, so they print no date
            // line.
            if (ty != null) {
                paragraph1.add(new Paragraph("             Income type: " + ty, paraty));
            }
            if (my1 != null && dt11 != null && dt22 != null) {
                paragraph1.add(new Paragraph("             " + my1, paramy));
                paragraph1.add(new Paragraph("              " + dt11 + "  To  " + dt22, parad));
                addEmptyLine(paragraph1, 1);
            } else if (dt11 != null && dt22 != null) {
                paragraph1.add(new Paragraph("              " + dt11 + "  To  " + dt22, parad));
                addEmptyLine(paragraph1, 1);
            } else if (dt11 != null) {
                paragraph1.add(new Paragraph("              " + dt11, parad));
            }
            addEmptyLine(paragraph1, 1);

            // The table is nested in the title paragraph, so the whole report is added to the
            // document in one call.
            paragraph1.add(table);

            document.add(paragraph1);
            document.close();
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(con_in, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(con_in, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // fos is handed to Utils.closeQuietly on every path, including after a caught
            // exception.
            Utils.closeQuietly(fos);
        }
    }

    /**
     * Appends number paragraphs holding a single space, each showing as a blank line; 0 or less
     * adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Writes the rows held by the static cursors to MyBackUp.csv at the root of external storage,
     * replacing its contents. pdfi picks the cursor as in generatepdf: c44 for all or checked
     * types, c4 for one type. The file is opened before the row check, so an empty result still
     * leaves an empty file and shows no toast. Every exception lands in the single catch below.
     */
    public static void exportcsv(final Context con_xlc) {

        BufferedWriter bw = null;
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            String filename = "MyBackUp.csv";
            saveFile = new File(sdCardDir, filename);
            FileWriter fw = new FileWriter(saveFile);
            bw = new BufferedWriter(fw);

            // Five columns are written whichever cursor is used: number, date, type, amount and
            // remarks.
            int rowcount = 0, colcount = 0;
            if (pdfi == 0) {
                rowcount = c44.getCount();
                colcount = 5;
                if (rowcount > 0) {
                    c44.moveToFirst();
                    // Header cells 0 to 3 are fixed labels, Amount carrying the currency suffix;
                    // cell 4, the last, takes the cursor's own column name at index 4 with no
                    // trailing comma.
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
                            } else {
                                bw.write(c44.getColumnName(i) + ",");
                            }
                        } else {
                            bw.write(c44.getColumnName(i));
                        }
                    }
                    bw.newLine();
                    for (int i = 0; i < c44.getCount(); i++) {
                        c44.moveToPosition(i);
                        // i + 1 + "," is evaluated left to right, so the integers are added first
                        // and row 0 writes 1, not 01.
                        bw.write(i + 1 + ",");

                        String get_edate = c44.getString(c44.getColumnIndex("eDate"));
                        String[] str_date = get_edate.split("\\-");

                        str_day = str_date[2];
                        str_month = str_date[1];
                        str_year = str_date[0];
                        bw.write(str_day + "-" + str_month + "-" + str_year + ",");

                        bw.write(c44.getString(c44.getColumnIndex("Type")) + ",");

                        String amt = format.format(c44.getDouble(c44.getColumnIndex("Amount")));
                        bw.write(amt + ",");
                        // Remarks go last with line breaks removed and commas turned into spaces,
                        // so each record stays one line of five fields; for example "cash, late"
                        // then a line break and "paid" becomes "cash  latepaid".
                        bw.write(c44.getString(c44.getColumnIndex("Remarks")).replace("\n", "").replace(",", " "));
                        bw.newLine();
                    }
                    // flush pushes the buffered lines to the file before the toast reports
                    // success; closing happens in finally.
                    bw.flush();

                    Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // One-type export: c4 comes from select *, so the Type column is still written,
                // with the same type on every row.
                rowcount = c4.getCount();
                colcount = 5;
                if (rowcount > 0) {
                    c4.moveToFirst();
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
                            } else {
                                bw.write(c4.getColumnName(i) + ",");
                            }
                        } else {
                            bw.write(c4.getColumnName(i));
                        }
                    }
                    bw.newLine();

                    for (int i = 0; i < c4.getCount(); i++) {
                        c4.moveToPosition(i);
                        bw.write(i + 1 + ",");

                        String get_edate = c4.getString(c4.getColumnIndex("eDate"));
                        String[] str_date = get_edate.split("\\-");

                        str_day = str_date[2];
                        str_month = str_date[1];
                        str_year = str_date[0];
                        bw.write(str_day + "-" + str_month + "-" + str_year + ",");

                        bw.write(c4.getString(c4.getColumnIndex("Type")) + ",");

                        String amt = format.format(c4.getDouble(c4.getColumnIndex("Amount")));
                        bw.write(amt + ",");
                        bw.write(c4.getString(c4.getColumnIndex("Remarks")).replace("\n", "").replace(",", " "));
                        bw.newLine();
                    }
                    bw.flush();

                    Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // The shared database handle stays open for later reports. The error toast shows only
            // when the handle is open.
            if (indb.isOpen()) {
                Toast.makeText(con_xlc, "" + ex.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } finally {
            Utils.closeQuietly(bw);
        }
    }

    /**
     * Builds the full-screen dialog with one checkbox per distinct type. Checking and unchecking
     * keep cb_id1 (names) and cb_getid (tags) in step; OK turns cb_id1 into str_one1 and runs the
     * multi-type query. The caller shows the dialog.
     */
    public void mutitype_dialog() {
        d2 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d2.setContentView(R.layout.multitype_indialg);

        title1 = d2.findViewById(R.id.title1);
        btn_ok1 = d2.findViewById(R.id.btn_ok1);
        lin_cbx1 = d2.findViewById(R.id.lin_cbx1);

        // flag stays 1 unless OK confirms a choice; the dismiss listener below reads it.
        flag = 1;
        // j is the checkbox tag and counts from 0 while the type index starts at 2, so tag j names
        // type.get(j + 2).
        int j = 0;
        // cb_get1 is rebuilt in tag order on each call, so tags kept in cb_getid from the previous
        // dialog still name the same types while the type list is unchanged.
        cb_get1.clear();

        // The first two spinner entries are "All" and the multi-select entry, so types start at index 2
        for (int i = 2; i < type.size(); i++) {

            // cbx_mltype1 only ever refers to the latest box; each listener works on its own box
            // through buttonView.
            cbx_mltype1 = new CheckBox(getActivity());
            cbx_mltype1.setText(type.get(i));
            cbx_mltype1.setTextColor(Color.parseColor("#3D51B3"));
            cbx_mltype1.setTextSize(15);
            cbx_mltype1.setPadding(5, 5, 5, 5);
            cbx_mltype1.setTag(j);

            cb_get1.add(type.get(i));
            // Boxes are pre-checked before the change listener is attached, so restoring a box
            // does not add its tag or name a second time.
            if (flagc == 1) {
                for (int k = 0; k < cb_getid.size(); k++) {
                    if (cb_getid.get(k) == j) {
                        cbx_mltype1.setChecked(true);
                    }
                }
            }
            lin_cbx1.addView(cbx_mltype1);
            j++;
            cbx_mltype1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The tag was stored as an Integer and is read back through its string
                        // form.
                        int ids1 = Integer.parseInt(buttonView.getTag().toString());
                        cb_getid.add(ids1);
                        cb_id1.add(cb_get1.get(ids1));
                    } else {
                        int ids1 = Integer.parseInt(buttonView.getTag().toString());
                        // Removes the first entry equal to this box's name.
                        cb_id1.remove(cb_get1.get(ids1));
                        // indexOf finds the position first because remove with an int argument
                        // removes by position, not by value; unchecking tag 3 when cb_getid is [3,
                        // 0] removes position 0.
                        cb_getid.remove(cb_getid.indexOf(ids1));
                    }
                }
            });
        }
        btn_ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked the dialog stays open and asks for a choice.
                if (cb_id1.size() != 0) {
                    // Cleared only for a confirmed choice, so any other close falls back to All.
                    flag = 0;
                    // Each name is wrapped in single quotes and joined by commas in check order;
                    // checking Rent then Bonus gives 'Rent','Bonus'.
                    for (int i = 0; i < cb_id1.size(); i++) {
                        if (i == 0)
                            str_one1 = "'" + cb_id1.get(i) + "'";
                        if (i > 0) {
                            str_two1 = str_one1 + ",'" + cb_id1.get(i) + "'";
                            str_one1 = str_two1;
                        }
                    }
                    // The dismiss listener below sees flag as 0 and skips its reset, and the query
                    // then runs with the new str_one1.
                    d2.dismiss();
                    multi_alltyperecords1();
                } else {
                    Toast.makeText(getActivity(), "Please choose any income type", Toast.LENGTH_SHORT).show();
                }
            }
        });
        d2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the view to All: spinner entry 0, the all-types query, and the all-types
                // values of ch1, pdfi, ty and No_r1.
                if (flag == 1) {
                    str = "All";
                    spin_incat.setSelection(0);
                    card_view2.setVisibility(View.GONE);
                    alltyperecords1();
                    lin.setVisibility(View.VISIBLE);
                    ch1 = 0;
                    pdfi = 0;
                    ty = null;
                    No_r1 = 1;
                }
            }
        });
    }

    /**
     * Shows the rows dated today for the mode in ch1, ordered by the vsort_in code; an unknown or
     * missing code falls back to Type ascending. The sum is queried only when rows were found;
     * otherwise No_r1 becomes 0 and the empty card replaces the list. The other date filters below
     * follow the same shape with another range.
     */
    public void todayrecords() {

        cal = Calendar.getInstance();
        // Dates are compared as yyyy-MM-dd text; with zero-padded year, month and day in that
        // order, text order matches date order, so = and the >= and <= ranges below work on the
        // stored strings.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date = dateFormat.format(cal.getTime());
        String[] str_date = today_date.split("\\-");

        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];

        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        // dt11 carries its own Date : label here; generatepdf prints it as given.
        dt11 = "Date : " + d_fm;
        dt22 = null;
        my1 = null;
        txt_disp1.setText("Date : " + d_fm);
        // ch1 1, one type: rows into c4, sum into c3, drawn by get_values.
        if (ch1 == 1) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                // The closing quote ends each SQL literal, so the missing space before and or
                // order by is still read correctly by SQLite.
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'" +
                        "and eDate='" + today_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'" +
                        "and eDate='" + today_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'" +
                        "and eDate='" + today_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'" +
                        "and eDate='" + today_date + "'order by Type desc", null);
            } else {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'" +
                        "and eDate='" + today_date + "'order by Type asc", null);
            }
            if (c4.getCount() != 0) {
                No_r1 = 1;

                // The sum uses the same conditions as the row query, so the total matches the
                // listed rows.
                c3 = indb.rawQuery("select sum(Amount) from incometable where " +
                        " Type='" + str + "'" +
                        "and eDate='" + today_date + "'", null);

                // Both cursors are moved to their first row before get_values reads them.
                c3.moveToFirst();
                c4.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_values();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            // ch1 2, checked types: rows into c44 and sum into c33, drawn by get_valuesall1;
            // str_one1 is pasted in as the quoted list from the dialog.
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and eDate='" + today_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and eDate='" + today_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and eDate='" + today_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and eDate='" + today_date + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and eDate='" + today_date + "'order by Type asc", null);
            }

            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where Type in(" + str_one1 + ") and eDate='" + today_date + "'", null);

                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other ch1, all types: no Type condition at all.
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" +
                        today_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" +
                        today_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" +
                        today_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" +
                        today_date + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate='" +
                        today_date + "'order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where" +
                        " eDate='" + today_date + "'", null);

                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as todayrecords for the day before today. Calendar.add with -1 day crosses month and
     * year boundaries, so on the first of a month it gives the last day of the previous one. dt11
     * holds the bare date here, so the PDF line has no Date : label.
     */
    public void yesterdayrecords() {

        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cal.add(Calendar.DATE, -1);
        String yesterdayday_date = dateFormat.format(cal.getTime());

        String[] str_date = yesterdayday_date.split("\\-");

        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];

        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        txt_disp1.setText("Date : " + d_fm);
        dt11 = d_fm;
        dt22 = null;
        my1 = null;
        if (ch1 == 1) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'and " +
                        "eDate='" + yesterdayday_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'and " +
                        "eDate='" + yesterdayday_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'and " +
                        "eDate='" + yesterdayday_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'and " +
                        "eDate='" + yesterdayday_date + "'order by Type desc", null);
            } else {
                c4 = indb.rawQuery("select * from incometable where Type='" + str + "'and " +
                        "eDate='" + yesterdayday_date + "'order by Type asc", null);
            }

            if (c4.getCount() != 0) {
                No_r1 = 1;
                c3 = indb.rawQuery("select sum(Amount) from incometable where " +
                        " Type='" + str + "'and eDate='" + yesterdayday_date + "'", null);
                c3.moveToFirst();
                c4.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_values();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and " +
                        "eDate='" + yesterdayday_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and " +
                        "eDate='" + yesterdayday_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and " +
                        "eDate='" + yesterdayday_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and " +
                        "eDate='" + yesterdayday_date + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") and " +
                        "eDate='" + yesterdayday_date + "'order by Type asc", null);
            }

            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where " +
                        "Type in(" + str_one1 + ") and eDate='" + yesterdayday_date + "'", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where " +
                        "eDate='" + yesterdayday_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where " +
                        "eDate='" + yesterdayday_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where " +
                        "eDate='" + yesterdayday_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where " +
                        "eDate='" + yesterdayday_date + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where " +
                        "eDate='" + yesterdayday_date + "'order by Type asc", null);
            }

            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where" +
                        " eDate='" + yesterdayday_date + "'", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows rows from seven days before today up to yesterday, both ends inclusive, for the
     * current mode; today is excluded. If today is day 10 of a month the range is day 3 to day 9,
     * seven days.
     */
    public void lastsevenrecords() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cal.add(Calendar.DAY_OF_MONTH, -7);

        String sevendaysbf_date = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -1);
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
        txt_disp1.setText("Date : " + d_fm + "  To  " + d_to1);

        // dt11 carries the Date : label and dt22 the bare end date, so the PDF line reads Date :
        // start To end.
        dt11 = "Date : " + d_fm;
        dt22 = d_to1;
        my1 = null;
        if (ch1 == 1) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type='" + str + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type='" + str + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type='" + str + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type='" + str + "'order by Type desc", null);
            } else {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type='" + str + "'order by Type asc", null);
            }

            if (c4.getCount() != 0) {
                No_r1 = 1;
                // The sum query ends with an order by, which does not change its single total row.
                c3 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" +
                        sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type='" + str + "'order by Type asc", null);
                c3.moveToFirst();
                c4.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_values();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + sevendaysbf_date +
                        "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one1 + ")order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one1 + ")order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one1 + ")order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one1 + ")order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one1 + ")order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one1 + ")", null);

                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + sevendaysbf_date +
                        "'and eDate<='" + yesterdayday_date + "'order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'", null);

                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows rows of the whole previous calendar month for the current mode and labels the month by
     * its short name.
     */
    public void lastmonthrecords() {
        cal = Calendar.getInstance();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Going back one month before setting day 1 gives the previous month's first day; in
        // January this rolls back to December of the year before.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, 1);
        String firstDateOfPreviousMonth = dateFormat.format(cal.getTime());
        // getActualMaximum gives that month's real length, so the end date is day 28, 29, 30 or 31
        // as the month has.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        String lastDateOfPreviousMonth = dateFormat.format(cal.getTime());

        // The MMM pattern yields the month's abbreviated name in the default locale; the middle
        // part of the split becomes the label in my1 and on screen.
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        // cal still points into the previous month, so resetting day 1 keeps that month for the
        // name.
        cal.set(Calendar.DATE, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String[] str_date = firstDatetoget_my.split("\\-");

        String s = str_date[2];
        String gt_month = str_date[1];
        String s1 = str_date[0];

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

        String disp = "Month : " + gt_month + "\nDate    : " + d_fm + " To " + d_to1;
        txt_disp1.setText(disp);
        // All three header parts are set, so the PDF prints the month line and then the range.
        my1 = "Month : " + gt_month;
        dt11 = "Date    : " + d_fm;
        dt22 = d_to1;
        if (ch1 == 1) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + str + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + str + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + str + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type='" + str + "'order by Type desc", null);
            } else {
                c4 = indb.rawQuery("select* from incometable where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" +
                        lastDateOfPreviousMonth + "'and Type='" + str + "'order by Type asc", null);
            }
            if (c4.getCount() != 0) {
                No_r1 = 1;
                c3 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" +
                        lastDateOfPreviousMonth + "'and Type='" + str + "'", null);
                c3.moveToFirst();
                c4.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_values();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one1 + ")order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one1 + ")order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one1 + ")order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one1 + ")order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth +
                        "'and Type in(" + str_one1 + ")order by Type asc", null);
            }

            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one1 + ")", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows rows from the first of the current month through today for the current mode, labelled
     * with the month's short name.
     */
    public void currentmonthrecords() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        cal.set(Calendar.DAY_OF_MONTH, 1);
        String firstDateOfCurrentMonth = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date = dateFormat.format(cal1.getTime());

        // Formats the first of the month with MMM only to obtain the month name for the label.
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DATE, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String[] str_date = firstDatetoget_my.split("\\-");

        String s = str_date[2];
        String gt_month = str_date[1];
        String s1 = str_date[0];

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
        my1 = "Month: " + gt_month;
        dt11 = "Date    : " + d_fm;
        dt22 = d_to1;
        String disp = "Month : " + gt_month + "\nDate    : " + d_fm + "  To  " + d_to1;
        txt_disp1.setText(disp);
        if (ch1 == 1) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type='" + str + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type='" + str + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type='" + str + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c4 = indb.rawQuery("select * from incometable where eDate" +
                        ">='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type='" + str + "'order by Type desc", null);
            } else {
                c4 = indb.rawQuery("select * from incometable where eDate>=" +
                        "'" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type='" + str + "'order by Type asc", null);
            }
            if (c4.getCount() != 0) {
                No_r1 = 1;
                c3 = indb.rawQuery("select sum(Amount) from incometable where eDate" +
                        ">='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type='" + str + "'", null);
                c3.moveToFirst();
                c4.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_values();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one1 + ")order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one1 + ")order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one1 + ")order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one1 + ")order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one1 + ")order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one1 + ")", null);

                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where " +
                        "eDate>='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows rows from the first of January of the current year through today for the current mode;
     * the year label is the first part of the MMM-formatted date.
     */
    public void currentyearrecords() {
        cal = Calendar.getInstance();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Day 1 and January are set on today's calendar, which keeps its year.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        String firstDateOfCurrentyear = dateFormat.format(cal.getTime());
        cal1 = Calendar.getInstance();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date1 = dateFormat.format(cal1.getTime());

        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DATE, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String[] str_date = firstDatetoget_my.split("\\-");

        String s = str_date[2];
        String s1 = str_date[1];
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

        // my1 holds the year here and is printed above the range in the PDF.
        my1 = "Year : " + gt_year;
        dt11 = "Date : " + d_fm;
        dt22 = d_to1;
        txt_disp1.setText("Year :" + gt_year + "\nDate : " + d_fm + "  To  " + d_to1);
        if (ch1 == 1) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type='" + str + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type='" + str + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type='" + str + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c4 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type='" + str + "'order by Type desc", null);
            } else {
                c4 = indb.rawQuery("select * from incometable where " +
                        "eDate>='" + firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type='" + str + "'order by Type asc", null);
            }

            if (c4.getCount() != 0) {
                No_r1 = 1;
                c3 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + firstDateOfCurrentyear + "'" +
                        "and eDate<='" + today_date1 + "'and Type='" + str + "'", null);
                c3.moveToFirst();
                c4.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_values();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one1 + ")order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one1 + ")order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one1 + ")order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one1 + ")order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one1 + ")order by Type asc", null);
            }

            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one1 + ")", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'order by Type asc", null);
            }

            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" +
                        firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'", null);

                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows every row of the one type in str, with no date filter, into c4 and c3, drawn by
     * get_values; these queries bind str as a parameter. Only codes 0 and 2 change the order, and
     * codes 1 and 3 fall back to eDate ascending, since ordering by Type would change nothing when
     * all rows share one Type.
     */
    public void allrecords() {
        // Clearing the dates leaves the PDF with no date line.
        dt11 = null;
        dt22 = null;
        my1 = null;
        txt_disp1.setText("");
        bb_sort1 = sp1.getString("vsort_in", "");
        if (bb_sort1.equals("0")) {
            c4 = indb.rawQuery("select * from incometable where Type=? order by eDate asc", new String[]{str});
        } else if (bb_sort1.equals("2")) {
            c4 = indb.rawQuery("select * from incometable where Type=? order by eDate desc", new String[]{str});
        } else {
            c4 = indb.rawQuery("select * from incometable where Type=? order by eDate asc", new String[]{str});
        }

        if (c4.getCount() != 0) {
            // ty is set only when rows exist, adding the type line to the PDF header.
            ty = str;
            c3 = indb.rawQuery("select sum(Amount) from incometable where " +
                    " Type=?", new String[]{str});

            c3.moveToFirst();
            c4.moveToFirst();
            card_view2.setVisibility(View.GONE);
            get_values();
            lin.setVisibility(View.VISIBLE);
        } else {
            lin.setVisibility(View.GONE);
            card_view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows every income row of every type, sorted by the saved code, into c44 and c33 and draws
     * them with get_valuesall1.
     */
    public void alltyperecords1() {
        dt11 = null;
        dt22 = null;
        my1 = null;
        txt_disp1.setText("");
        // The old c44 and c33 are closed before being pointed at new results, which generatepdf
        // and exportcsv then read.
        if (c44 != null) {
            c44.close();
        }
        if (c33 != null) {
            c33.close();
        }
        bb_sort1 = sp1.getString("vsort_in", "");
        if (bb_sort1.equals("0")) {
            c44 = indb.rawQuery("select * from incometable order by eDate asc", null);
        } else if (bb_sort1.equals("1")) {
            c44 = indb.rawQuery("select * from incometable order by Type asc", null);
        } else if (bb_sort1.equals("2")) {
            c44 = indb.rawQuery("select * from incometable order by eDate desc", null);
        } else if (bb_sort1.equals("3")) {
            c44 = indb.rawQuery("select * from incometable order by Type desc", null);
        } else {
            c44 = indb.rawQuery("select * from incometable order by Type asc", null);
        }

        if (c44.getCount() != 0) {
            // A sum with no condition totals the whole table.
            c33 = indb.rawQuery("select sum(Amount) from incometable", null);

            c33.moveToFirst();
            c44.moveToFirst();
            card_view2.setVisibility(View.GONE);
            get_valuesall1();
            lin.setVisibility(View.VISIBLE);
        } else {
            lin.setVisibility(View.GONE);
            card_view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows every row whose Type is in str_one1, with no date filter. A null str_one1, meaning no
     * confirmed choice, shows the empty card instead of querying.
     */
    public void multi_alltyperecords1() {
        dt11 = null;
        dt22 = null;
        my1 = null;
        txt_disp1.setText("");

        if (str_one1 != null) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where Type in(" + str_one1 + ") order by Type asc", null);
            }

            if (c44.getCount() != 0) {
                c33 = indb.rawQuery("select sum(Amount) from incometable where Type in(" + str_one1 + ")", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            }
        } else {
            lin.setVisibility(View.GONE);
            card_view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a date picker for the From field, starting on today and limited to today at the
     * latest. The chosen date is written as dd-MM-yyyy and datebetween decides whether to query.
     */
    public void dpic_datebetweenone() {
        txt_getdate1.setText("");
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int
                    monthOfYear, int dayOfMonth) {
                String placeDay, placeMonth;
                // monthOfYear counts from 0, hence the + 1; day and month are zero-padded to two
                // digits, so day 5 of month index 2 gives 05-03 followed by the year.
                String d = String.valueOf(dayOfMonth), m = String.valueOf(monthOfYear + 1);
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
                txt_getdate1.setText(placeDay + "-" + placeMonth + "-" + year);

                datebetween();
            }
        }, year, month, day);
        // The maximum is 23:59:59 today, so the whole current day stays selectable and later days
        // are not.
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);

        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Same as dpic_datebetweenone for the To field; its click listeners clear the field before
     * this runs.
     */
    public void dpic_datebetweentwo() {
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int
                    monthOfYear, int dayOfMonth) {
                String placeDay, placeMonth;
                String d = String.valueOf(dayOfMonth), m = String.valueOf(monthOfYear + 1);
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
                txt_getdate2.setText(placeDay + "-" + placeMonth + "-" + year);

                datebetween();
            }
        }, year, month, day);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);

        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        datePickerDialog.show();
    }

    // Runs the single-day or range query once both dates are set and in order
    public void datebetween() {
        // Runs only when both fields hold text. Each field is dd-MM-yyyy, so split index 0 is the
        // day and index 2 the year.
        if (txt_getdate1.getText().toString().length() != 0 && txt_getdate2.getText().toString().length() != 0 && (str != "Choose Income Category")) {

            String[] str_date = txt_getdate1.getText().toString().split("\\-");

            String str_day = str_date[0];
            String str_month = str_date[1];
            String str_year = str_date[2];

            String[] str_date1 = txt_getdate2.getText().toString().split("\\-");

            String str_day1 = str_date1[0];
            String str_month1 = str_date1[1];
            String str_year1 = str_date1[2];

            // Equal dates run the single-day query. Otherwise year, then month, then day decide: a
            // From of day 28 of month 2 and a To of day 1 of month 3 in the same year give month 2
            // < 3 and a range; any later From date shows a toast and no query.
            if (Integer.parseInt(str_day) == Integer.parseInt(str_day1) &&
                    Integer.parseInt(str_month) == Integer.parseInt(str_month1) &&
                    Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                date();
            } else if (Integer.parseInt(str_month) == Integer.parseInt(str_month1) &&
                    Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                // Same month and year: equal days were handled above, so only a strictly smaller
                // From day is accepted.
                if (Integer.parseInt(str_day) < Integer.parseInt(str_day1)) {
                    datebw();
                } else {
                    Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                }
            } else if (Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                if (Integer.parseInt(str_month) < Integer.parseInt(str_month1)) {
                    datebw();
                } else {
                    Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                }
            } else if (Integer.parseInt(str_year) < Integer.parseInt(str_year1)) {
                datebw();
            } else {
                Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the range query for the two custom dates, both inclusive, for the current mode.
     */
    public void datebw() {
        String[] str_date = txt_getdate1.getText().toString().split("\\-");

        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];

        // The dd-MM-yyyy text is rebuilt as yyyy-MM-dd to compare with the stored eDate text.
        String datefrm = str_year + "-" + str_month + "-" + str_day;

        String[] str_date1 = txt_getdate2.getText().toString().split("\\-");

        String str_day1 = str_date1[0];
        String str_month1 = str_date1[1];
        String str_year1 = str_date1[2];

        String dateto = str_year1 + "-" + str_month1 + "-" + str_day1;

        // dt11 and dt22 keep the yyyy-MM-dd form, so the PDF shows the range year first.
        dt11 = datefrm;
        dt22 = dateto;
        my1 = null;
        txt_disp1.setText("");

        set_dt1 = "two";
        if (ch1 == 1) {
            // c1 only checks whether the range has rows for this type; the sorted rows are then
            // queried again into c4.
            Cursor c1 = indb.rawQuery("select * from incometable where eDate>='" +
                    datefrm + "'and eDate<='" + dateto + "'and Type='" + str + "'order by Type asc", null);
            if (c1.getCount() != 0) {
                No_r1 = 1;
                c3 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + datefrm +
                        "'and eDate<='" + dateto + "'and Type='" + str + "'", null);

                bb_sort1 = sp1.getString("vsort_in", "");
                if (bb_sort1.equals("0")) {
                    c4 = indb.rawQuery("select * from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'and Type='" + str + "'order by eDate asc", null);
                } else if (bb_sort1.equals("1")) {
                    c4 = indb.rawQuery("select * from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'and Type='" + str + "'order by Type asc", null);
                } else if (bb_sort1.equals("2")) {
                    c4 = indb.rawQuery("select * from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'and Type='" + str + "'order by eDate desc", null);
                } else if (bb_sort1.equals("3")) {
                    c4 = indb.rawQuery("select * from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'and Type='" + str + "'order by Type desc", null);
                } else {
                    // In this branch an unknown sort code falls back to eDate ascending.
                    c4 = indb.rawQuery("select * from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'and Type='" + str + "'order by eDate asc", null);
                }

                // c3 is an aggregate without grouping and so always has one row, which makes this
                // test true once the check above found rows.
                if (c3.getCount() != 0 || c4.getCount() != 0) {
                    c3.moveToFirst();
                    c4.moveToFirst();
                    card_view2.setVisibility(View.GONE);
                    get_values();
                    lin.setVisibility(View.VISIBLE);
                }
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            // Checked types: no separate check; the sorted rows go straight into c44.
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto +
                        "'and Type in(" + str_one1 + ")order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto +
                        "'and Type in(" + str_one1 + ")order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto +
                        "'and Type in(" + str_one1 + ")order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto +
                        "'and Type in(" + str_one1 + ")order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto +
                        "'and Type in(" + str_one1 + ")order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + datefrm +
                        "'and eDate<='" + dateto + "'and Type in(" + str_one1 + ")", null);
                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            // All types: the same check, then the sum and sorted rows into c33 and c44.
            Cursor c1 = indb.rawQuery("select * from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto + "'order by Type asc", null);
            if (c1.getCount() != 0) {
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + datefrm +
                        "'and eDate<='" + dateto + "'", null);

                bb_sort1 = sp1.getString("vsort_in", "");
                if (bb_sort1.equals("0")) {
                    c44 = indb.rawQuery("select* from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'order by eDate asc", null);
                } else if (bb_sort1.equals("1")) {
                    c44 = indb.rawQuery("select* from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'order by Type asc", null);
                } else if (bb_sort1.equals("2")) {
                    c44 = indb.rawQuery("select* from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'order by eDate desc", null);
                } else if (bb_sort1.equals("3")) {
                    c44 = indb.rawQuery("select* from incometable where eDate>='" + datefrm +
                            "'and eDate<='" + dateto + "'order by Type desc", null);
                } else {
                    c44 = indb.rawQuery("select* from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto + "'order by Type asc", null);
                }

                if (c33.getCount() != 0 || c44.getCount() != 0) {
                    No_r1 = 1;
                    c33.moveToFirst();
                    c44.moveToFirst();
                    card_view2.setVisibility(View.GONE);
                    get_valuesall1();
                    lin.setVisibility(View.VISIBLE);
                }
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs the single-day query for the From field's date in the current mode; datebetween calls
     * it when both fields hold the same date.
     */
    public void date() {
        String[] str_date = txt_getdate1.getText().toString().split("\\-");

        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];

        // Rebuilt as yyyy-MM-dd to match stored eDate.
        String datefrm = str_year + "-" + str_month + "-" + str_day;

        dt11 = datefrm;
        dt22 = null;
        my1 = null;
        txt_disp1.setText("");
        set_dt1 = "one";
        if (ch1 == 1) {
            // Only Amount is selected because this cursor is used for its row count.
            Cursor c1 = indb.rawQuery("select Amount from incometable where eDate='" +
                    datefrm + "'and Type='" + str + "'order by Type asc", null);
            if (c1.getCount() != 0) {
                c3 = indb.rawQuery("select sum(Amount) from incometable where eDate='" + datefrm + "'and Type='" + str + "'", null);

                bb_sort1 = sp1.getString("vsort_in", "");
                if (bb_sort1.equals("0")) {
                    c4 = indb.rawQuery("select  * from incometable where eDate='" + datefrm + "'and Type='" + str + "'" +
                            "order by eDate asc", null);
                } else if (bb_sort1.equals("1")) {
                    c4 = indb.rawQuery("select  * from incometable where eDate='" + datefrm + "'and Type='" + str + "'" +
                            "order by Type asc", null);
                } else if (bb_sort1.equals("2")) {
                    c4 = indb.rawQuery("select  * from incometable where eDate='" + datefrm + "'and Type='" + str + "'" +
                            "order by eDate desc", null);
                } else if (bb_sort1.equals("3")) {
                    c4 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'and Type='" + str + "'" +
                            "order by Type desc", null);
                } else {
                    c4 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'and Type='" + str + "'" +
                            "order by Type asc", null);
                }

                if (c4.getCount() != 0) {
                    No_r1 = 1;
                    c3.moveToFirst();
                    c4.moveToFirst();
                    card_view2.setVisibility(View.GONE);
                    get_values();
                    lin.setVisibility(View.VISIBLE);
                }
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else if (ch1 == 2) {
            bb_sort1 = sp1.getString("vsort_in", "");
            if (bb_sort1.equals("0")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'and Type in(" + str_one1 + ")order by eDate asc", null);
            } else if (bb_sort1.equals("1")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'and Type in(" + str_one1 + ")order by Type asc", null);
            } else if (bb_sort1.equals("2")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'and Type in(" + str_one1 + ")order by eDate desc", null);
            } else if (bb_sort1.equals("3")) {
                c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'and Type in(" + str_one1 + ")order by Type desc", null);
            } else {
                c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'and Type in(" + str_one1 + ")order by Type asc", null);
            }
            if (c44.getCount() != 0) {
                No_r1 = 1;
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate='" + datefrm + "' and Type in(" + str_one1 + ")", null);

                c33.moveToFirst();
                c44.moveToFirst();
                card_view2.setVisibility(View.GONE);
                get_valuesall1();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        } else {
            Cursor c1 = indb.rawQuery("select Amount from incometable where eDate='" + datefrm + "'order by Type asc", null);

            if (c1.getCount() != 0) {
                c33 = indb.rawQuery("select sum(Amount) from incometable where eDate='" + datefrm + "'", null);

                bb_sort1 = sp1.getString("vsort_in", "");
                if (bb_sort1.equals("0")) {
                    c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'order by eDate asc", null);
                } else if (bb_sort1.equals("1")) {
                    c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'order by Type asc", null);
                } else if (bb_sort1.equals("2")) {
                    c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'order by eDate desc", null);
                } else if (bb_sort1.equals("3")) {
                    c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'order by Type desc", null);
                } else {
                    c44 = indb.rawQuery("select * from incometable where eDate='" + datefrm + "'order by Type asc", null);
                }
                if (c44.getCount() != 0) {
                    No_r1 = 1;
                    c33.moveToFirst();
                    c44.moveToFirst();
                    card_view2.setVisibility(View.GONE);
                    get_valuesall1();
                    lin.setVisibility(View.VISIBLE);
                }
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the one-type table: a header row in tablelayout1 and the data rows plus a total row
     * in tab. Because the header sits in a separate table, column widths are measured and set by
     * hand so the two line up. Rows come from c4 and the total from c3, both already positioned by
     * the callers.
     */
    public void get_values() {
        // Both tables are emptied first so a new query replaces the old rows.
        tablelayout1.removeAllViews();
        tab.removeAllViews();

        // b_ values hold the widest cell seen so far per column, a_ the current row's widths, t_
        // the header widths, and tot_33 and tot_44 the widths of the total label and amount.
        int b_id = 0, b_amt = 0, a_id, a_amt, a_dt, b_dt = 0, b_rmk = 0, a_rmk, t_id, t_amt, t_dt, t_rmk, tot_33, tot_44;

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

        if (c3.getCount() != 0) {
            c3.moveToFirst();
            tot_amt = format.format(c3.getDouble(0));
        }

        txid_t.setText("No.");
        txt2_t.setText("Amount" + curtype);
        txt3_t.setText("Date");
        txt4_t.setText("Remarks");
        txt33.setText("Total:");
        txt44.setText("" + tot_amt);

        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt2_t.setTextColor(Color.parseColor("#F204C6"));
        txt3_t.setTextColor(Color.parseColor("#740995"));
        txt4_t.setTextColor(Color.parseColor("#116212"));
        txt33.setTextColor(Color.parseColor("#136ae4"));
        txt44.setTextColor(Color.parseColor("#116212"));
        txt33.setGravity(Gravity.RIGHT);
        txt44.setGravity(Gravity.RIGHT);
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

        // The total row sits under the first two columns, Total: under No. and the amount under
        // Amount, which is why those columns also weigh tot_33 and tot_44.
        trow1.addView(txt33);
        trow1.addView(txt44);

        tablelayout1.addView(trow);

        // measure(0, 0) passes an unspecified size, so each view reports the width its text needs.
        txt33.measure(0, 0);
        txt44.measure(0, 0);

        tot_33 = txt33.getMeasuredWidth();
        tot_44 = txt44.getMeasuredWidth();


        // Columns are sized to the widest of header, rows and total so they line up across tables
        if (c4.getCount() != 0) {
            // Each row gets four cells: number, amount, day-first date and remarks, on alternating
            // backgrounds.
            for (int i = 0; i < c4.getCount(); i++) {
                c4.moveToPosition(i);

                TableRow trow2 = new TableRow(getActivity());
                TextView txid = new TextView(getActivity());
                TextView txt2 = new TextView(getActivity());
                TextView txt3 = new TextView(getActivity());
                TextView txt4 = new TextView(getActivity());

                if (i % 2 == 0) {
                    trow2.setBackgroundColor(Color.parseColor("#AAF4F7"));
                } else {
                    trow2.setBackgroundColor(Color.parseColor("#D7D8F4"));
                }

                txid.setPadding(5, 5, 5, 5);
                txt2.setPadding(10, 10, 10, 10);
                txt3.setPadding(10, 10, 10, 10);
                txt4.setPadding(10, 10, 10, 10);

                // Amounts are right-aligned within their cell.
                txt2.setGravity(Gravity.RIGHT);

                txid.setText("" + (i + 1));
                String amt = format.format(c4.getDouble(c4.getColumnIndex("Amount")));
                txt2.setText(amt);

                String get_edate = c4.getString(c4.getColumnIndex("eDate"));
                String[] str_date = get_edate.split("\\-");

                str_day = str_date[2];
                str_month = str_date[1];
                str_year = str_date[0];

                txt3.setText(str_day + "-" + str_month + "-" + str_year);
                txt4.setText(c4.getString(c4.getColumnIndex("Remarks")));

                txid.setTextColor(Color.parseColor("#FF0000"));
                txt2.setTextColor(Color.parseColor("#F204C6"));
                txt3.setTextColor(Color.parseColor("#740995"));
                txt4.setTextColor(Color.parseColor("#116212"));


                txid.measure(0, 0);
                txt2.measure(0, 0);
                txt3.measure(0, 0);
                txt4.measure(0, 0);

                a_id = txid.getMeasuredWidth();
                a_amt = txt2.getMeasuredWidth();
                a_dt = txt3.getMeasuredWidth();
                a_rmk = txt4.getMeasuredWidth();

                // Running maxima: each row is sized with the widest value seen up to it, and the
                // header gets the final maximum after the loop.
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
                // Header widths are measured inside the loop too, so each row can be compared with
                // them.
                txid_t.measure(0, 0);
                txt2_t.measure(0, 0);
                txt3_t.measure(0, 0);
                txt4_t.measure(0, 0);

                t_id = txid_t.getMeasuredWidth();
                t_amt = txt2_t.getMeasuredWidth();
                t_dt = txt3_t.getMeasuredWidth();
                t_rmk = txt4_t.getMeasuredWidth();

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

                // The No. column takes the strictly largest of row, header and total-label widths;
                // when the largest value is shared by two of them, no branch fires and the cell
                // keeps its natural width. Rows 30, header 40 and label 60 give 60.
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

                trow2.addView(txid);
                trow2.addView(txt2);
                trow2.addView(txt3);
                trow2.addView(txt4);

                tab.addView(trow2);
            }
            // The total row goes after all data rows, then the header and total cells are sized
            // from the final maxima.
            tab.addView(trow1);

            txid_t.measure(0, 0);
            txt2_t.measure(0, 0);
            txt3_t.measure(0, 0);
            txt4_t.measure(0, 0);

            t_id = txid_t.getMeasuredWidth();
            t_amt = txt2_t.getMeasuredWidth();
            t_dt = txt3_t.getMeasuredWidth();
            t_rmk = txt4_t.getMeasuredWidth();

            txt33.measure(0, 0);
            txt44.measure(0, 0);

            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();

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
            // No rows: the list area is hidden.
            lin.setVisibility(View.GONE);
        }
        // The body table gets its background whether or not rows were found.
        tab.setBackgroundResource(R.drawable.tableback);
    }

    /**
     * Rebuilds the five-column table for all or checked types from c44 and c33, with the same
     * split header and body layout and width matching as get_values. The total row has a blank
     * first cell, so Total: falls under Inc.Type and the amount under Amount.
     */
    public void get_valuesall1() {
        tablelayout1.removeAllViews();
        tab.removeAllViews();

        int b_id = 0, b_ty = 0, b_amt = 0, a_ty, a_id, a_amt, a_dt, b_dt = 0, b_rmk = 0, a_rmk, t_id, t_ty, t_amt, t_dt, t_rmk, tot_33, tot_44;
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

        txt33.setGravity(Gravity.RIGHT);
        txt44.setGravity(Gravity.RIGHT);

        if (c33.getCount() != 0) {
            c33.moveToFirst();
            tot_amt = format.format(c33.getDouble(0));
        }

        txid_t.setText("No.");
        txt1_t.setText("Inc.Type");
        txt2_t.setText("Amount" + curtype);
        txt3_t.setText("Date");
        txt4_t.setText("Remarks");
        txt33.setText("");
        txt33.setText("Total:");
        txt44.setText("" + tot_amt);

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

        // txt11 is an empty cell that keeps Total: in the type column.
        trow1.addView(txt11);
        trow1.addView(txt33);
        trow1.addView(txt44);

        tablelayout1.addView(trow);

        txt33.measure(0, 0);
        txt44.measure(0, 0);

        tot_33 = txt33.getMeasuredWidth();
        tot_44 = txt44.getMeasuredWidth();

        if (c44.getCount() != 0) {

            // Each row gets five cells: number, type, amount, day-first date and remarks.
            for (int i = 0; i < c44.getCount(); i++) {
                c44.moveToPosition(i);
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

                txid.setPadding(10, 10, 10, 10);
                txt1.setPadding(10, 10, 10, 10);
                txt2.setPadding(10, 10, 10, 10);
                txt3.setPadding(10, 10, 10, 10);
                txt4.setPadding(10, 10, 10, 10);
                txt2.setGravity(Gravity.RIGHT);

                txid.setText("" + (i + 1));
                txt1.setText(c44.getString(c44.getColumnIndex("Type")));
                String amt = format.format(c44.getDouble(c44.getColumnIndex("Amount")));
                txt2.setText(amt);

                String get_edate = c44.getString(c44.getColumnIndex("eDate"));
                String[] str_date = get_edate.split("\\-");

                str_day = str_date[2];
                str_month = str_date[1];
                str_year = str_date[0];

                txt3.setText(str_day + "-" + str_month + "-" + str_year);
                txt4.setText(c44.getString(c44.getColumnIndex("Remarks")));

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
                txt1.measure(0, 0);
                txt2.measure(0, 0);
                txt3.measure(0, 0);
                txt4.measure(0, 0);

                a_id = txid.getMeasuredWidth();
                a_ty = txt1.getMeasuredWidth();
                a_amt = txt2.getMeasuredWidth();
                a_dt = txt3.getMeasuredWidth();
                a_rmk = txt4.getMeasuredWidth();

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
                txt1_t.measure(0, 0);
                txt2_t.measure(0, 0);
                txt3_t.measure(0, 0);
                txt4_t.measure(0, 0);

                t_id = txid_t.getMeasuredWidth();
                t_ty = txt1_t.getMeasuredWidth();
                t_amt = txt2_t.getMeasuredWidth();
                t_dt = txt3_t.getMeasuredWidth();
                t_rmk = txt4_t.getMeasuredWidth();

                // The No. column has no total cell to weigh, so it takes the larger of row and
                // header widths.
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

                // The type column weighs the Total: label, since that label sits beneath it.
                if (b_ty > t_ty && b_ty > tot_33) {
                    txt1.setWidth(b_ty);
                } else if (t_ty > b_ty && t_ty > tot_33) {
                    txt1.setWidth(t_ty);
                } else if (tot_33 > b_ty && tot_33 > t_ty) {
                    txt1.setWidth(tot_33);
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
            tab.addView(trow1);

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

            txt33.measure(0, 0);
            txt44.measure(0, 0);

            txt11.getMeasuredWidth();
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();

            // txt11 gets the No. column width so the total row lines up with the body.
            if (b_id > t_id) {
                txid_t.setWidth(b_id);
                txt11.setWidth(b_id);
            } else {
                txid_t.setWidth(t_id);
                txt11.setWidth(t_id);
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
            lin.setVisibility(View.GONE);
        }
        tab.setBackgroundResource(R.drawable.tableback);
    }

    /**
     * Reloads the spinner entries from the distinct types in incometable and installs a new
     * adapter. The two fixed entries are added only when at least one type exists, so an empty
     * table gives an empty spinner.
     */
    public void retrieve() {
        // distinct gives each type once; the spinner keeps the order SQLite returns them in.
        final Cursor c1 = indb.rawQuery("select distinct Type from  incometable", null);
        type.clear();
        if (c1.getCount() != 0) {
            type.add("All");
            type.add("SELECT MULTIPLE INCOME TYPES");
            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);
                type.add(c1.getString(0));
            }
        }

        // The adapter is backed by type itself, the same list mutitype_dialog reads from index 2.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, type) {
            @Override
            public View getDropDownView(int position, View covertView, ViewGroup parent) {
                // super.getView calls ArrayAdapter's own getView, not the override below, so
                // drop-down rows are not forced to the closed-spinner colour.
                View view = super.getView(position, covertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                // Drop-down rows rotate colours by position: multiples of 3 take the first colour,
                // other even positions the second, the rest the third, so positions 0 to 5 come
                // out first, third, second, first, second, third.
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
            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner always shows its text in blue.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLUE);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_incat.setAdapter(adapter);
    }
}
