/*
 * Draws a horizontal bar chart of expense totals per type from the local SQLite table
 * expense_table, with a legend list showing each type's percentage and amount. onCreateView opens
 * the shared database and, when rows exist, fills the spinner through retrieve. A spinner choice
 * sets the mode field ch: 0 covers every type, and 2 covers a checked subset that a dialog turns
 * into the SQL list str_one. The filter popup then picks a time window, and each window method
 * refills the parallel lists entries, labels and show_amt from one grouped query before handing
 * them to barchart. barchart draws the bars and the legend rows from the same index, and static
 * save methods turn the legend or chart view into an image file.
 */
package brinoria.expensemanager.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import brinoria.expensemanager.IconizedMenu;
import brinoria.expensemanager.R;
import brinoria.expensemanager.chart_color;

/**
 * Many fields are static, so they are shared by every instance: the most recently inflated view
 * sets mChart, lin1, lin_leg and spin_excat, which the static save methods read, and ch, No_r,
 * str_one and indb carry over between instances.
 */
public class Chart_excat extends Fragment {

    public static HorizontalBarChart mChart;
    /**
     * entries, labels and show_amt are parallel lists: index i holds the bar, the type name and
     * the rounded total of the same query row, and barchart relies on that pairing for its legend
     * rows.
     */
    ArrayList<BarEntry> entries;
    ArrayList<String> labels;
    /**
     * lin1 wraps the chart and lin_leg holds the legend rows; both are static so SaveImage and
     * SaveImage1 can reach them without an instance.
     */
    static LinearLayout lin1, lin_leg;
    TextView txt_getdate11, txt_getdate22, txt_disp;
    LinearLayout lindatex, lin3;
    public static Spinner spin_excat;
    String[] types_ex;
    String str1;
    Button btn_ok;
    /**
     * ch is the type mode that every date-window method reads: 0 queries all types, 2 restricts to
     * str_one, and any other value runs no query. No_r is 1 when the last filtered query had rows
     * and 0 when it found none; Cl is the table's row count when the view was created.
     */
    public static int ch, No_r, Cl;
    /**
     * hide_mul is 0 after choosing All and 1 after choosing the multi-type entry; the filter popup
     * uses it to disable or enable its second item.
     */
    int hide_mul;
    /**
     * Holds the two fixed entries "All" and "SELECT EXPENSE TYPES", followed by each distinct
     * Type; the dialog builds its checkboxes from index 2 onward.
     */
    public static ArrayList<String> type_ex = new ArrayList<String>();
    /**
     * cb_id holds the checked type names, cb_get holds every name shown in the dialog in checkbox
     * order, and cb_getid1 holds the checked tags, which are indexes into cb_get.
     */
    ArrayList<String> cb_id = new ArrayList<String>();
    ArrayList<String> cb_get = new ArrayList<String>();
    ArrayList<Integer> cb_getid1 = new ArrayList<Integer>();
    /**
     * Holds the items the spinner actually shows; retrieve puts only the two fixed entries here,
     * while the type names go to type_ex for the dialog.
     */
    ArrayList<String> sptype = new ArrayList<String>();
    Dialog d1;
    /**
     * flag1 is 1 while the dialog is open without a confirmed choice; flagc1 is 1 when the dialog
     * should re-tick the boxes listed in cb_getid1.
     */
    int flag1, flagc1;
    CheckBox cbx_mltype;
    /**
     * Static because SaveImage is static; it opens the stream in one try block and closes it in
     * the next.
     */
    static FileOutputStream outStream;
    CardView card_view1;
    /**
     * One database handle is shared by all instances; onCreateView reopens it only when it is
     * missing or closed.
     */
    public static SQLiteDatabase indb;
    /**
     * Used both for display and for rounding totals before they become bar values; onCreateView
     * sets it up before any chart method can run.
     */
    static public DecimalFormat format;
    Calendar cal, cal1;
    LinearLayout left_layout;
    DateFormat dateFormat;
    /**
     * str_one is the comma-separated, single-quoted list of types placed inside SQL IN (...); null
     * means there is no confirmed multi-type choice.
     */
    public static String str_one, str_two, ty1, tot_amt1;
    LinearLayout lin_cbx;
    ArrayList<Double> show_amt = new ArrayList<Double>();
    TextView title;
    ImageView filterex, datepic11, datepic22;
    /**
     * curtype is the currency text placed before each legend amount; onResume builds it.
     */
    public static String dt1, dt2, str_day1, str_month1, str_year1, curtype;
    RelativeLayout rel;
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    int daye, monthe, yeare;
    ArrayAdapter<String> adapter_ex;
    SharedPreferences sp1;
    SharedPreferences.Editor editor;

    public Chart_excat() {

    }

    /**
     * Wires the views and opens the shared database. Only a non-empty table gets the spinner
     * adapter and the selection and filter logic, while the date pickers are wired in every case.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chart_excat, container, false);
        // The pattern has no grouping, no required integer digit and at most two decimals, so
        // 1234.5678 prints as "1234.57" and 0.5 as ".5". The US symbols keep the decimal point a
        // dot, so Float.parseFloat can read the output back in any locale.
        format = new DecimalFormat("##########", new DecimalFormatSymbols(Locale.US));
        format.setMaximumFractionDigits(2);

        // The preferences hold the currency code that onResume reads under the key "ctype".
        sp1 = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();
        txt_disp = (TextView) view.findViewById(R.id.txt_disp);
        txt_getdate11 = (TextView) view.findViewById(R.id.txt_getdate11);
        txt_getdate22 = (TextView) view.findViewById(R.id.txt_getdate22);
        datepic11 = (ImageView) view.findViewById(R.id.datepic11);
        datepic22 = (ImageView) view.findViewById(R.id.datepic22);
        card_view1 = (CardView) view.findViewById(R.id.card_view1);
        spin_excat = (Spinner) view.findViewById(R.id.spin_excat);
        filterex = (ImageView) view.findViewById(R.id.filterex);
        rel = (RelativeLayout) view.findViewById(R.id.rel);
        lindatex = (LinearLayout) view.findViewById(R.id.lindatex);
        lin1 = (LinearLayout) view.findViewById(R.id.lin1);
        lin3 = (LinearLayout) view.findViewById(R.id.lin3);
        lin_leg = (LinearLayout) view.findViewById(R.id.lin_leg);
        mChart = (HorizontalBarChart) view.findViewById(R.id.chart);
        entries = new ArrayList<>();
        labels = new ArrayList<String>();
        // Because the handle is static, a database left open by an earlier instance is reused
        // instead of opened again.
        if (indb == null || !indb.isOpen())
            indb = getActivity().openOrCreateDatabase("Expense_manage", android.content.Context.MODE_PRIVATE, null);

        //............... To check a database has contain a value or not  .........
        Cursor c1 = indb.rawQuery("select * from expense_table", null);
        Cl = c1.getCount();
        // With an empty table the spinner gets no adapter or listener, and lin3 is hidden in the
        // else branch below.
        if (c1.getCount() != 0) {
            retrieve();
            // Index 0 is the "All" entry of sptype.
            spin_excat.setSelection(0);
            spin_excat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // str1 keeps the chosen entry for later menu clicks; "All" and "SELECT EXPENSE
                    // TYPES" are the only entries retrieve puts in the spinner.
                    str1 = parent.getItemAtPosition(position).toString();
                    ((CheckedTextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#136ae4"));
                    if (str1 != "Choose Expense Type") {
                        // Any new spinner choice hides the custom date row and the no-data card
                        // before the chart is rebuilt.
                        lindatex.setVisibility(View.GONE);
                        card_view1.setVisibility(View.GONE);
                        if (str1.equals("All")) {
                            // Draws the all-types chart over the whole table. ch 0 makes later
                            // time filters query every type, and hide_mul 0 greys out the popup's
                            // second item.
                            alltypechart();
                            ch = 0;
                            No_r = 1;
                            hide_mul = 0;
                        }
                        //chart when user wants to select multi type in spinner
                        else if (str1.equals("SELECT EXPENSE TYPES")) {
                            // Clearing str_one and both selection lists before opening the dialog
                            // means a fresh multi-type choice starts with no boxes ticked (flagc1
                            // 0), and closing it without OK falls back to All.
                            str_one = null;
                            cb_id.clear();
                            cb_getid1.clear();
                            ch = 2;
                            No_r = 1;
                            flagc1 = 0;
                            hide_mul = 1;
                            mutitype_dialog1();
                            d1.show();
                        }
                        filterex.setVisibility(View.VISIBLE);
                        //............... Filter click for the custom & all types ...........
                        filterex.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //creating a popup menu
                                IconizedMenu popup = new IconizedMenu(getActivity(), view);
                                //get the menu from xml
                                Menu menu = popup.getMenu();
                                // The popup menu comes from R.menu.context_menuchartex; its items
                                // are addressed by position here and by id in the click handler.
                                getActivity().getMenuInflater().inflate(R.menu.context_menuchartex, menu);

                                // Item 1 stays disabled in All mode and is enabled only after the
                                // multi-type entry has set hide_mul to 1.
                                if (hide_mul == 0)
                                    menu.getItem(1).setEnabled(false);
                                else
                                    menu.getItem(1).setEnabled(true);

                                //setting menu item click listener
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.custom:
                                                // Clearing both date fields and the caption makes
                                                // datebetween1 wait until the user picks both ends
                                                // again.
                                                txt_getdate11.setText("");
                                                txt_getdate22.setText("");
                                                txt_disp.setText("");
                                                lindatex.setVisibility(View.VISIBLE);
                                                card_view1.setVisibility(View.GONE);
                                                break;
                                            case R.id.all:
                                                // Returns to the whole history for the current mode:
                                                // All redraws every type, while the multi-type
                                                // branch redraws with the str_one list already
                                                // confirmed.
                                                No_r = 1;
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type") {
                                                    if (str1.equals("All")) {
                                                        alltypechart();
                                                        ch = 0;
                                                    } else if (str1.equals("SELECT EXPENSE TYPES")) {
                                                        cb_id.clear();
                                                        cb_getid1.clear();
                                                        ch = 2;
                                                        flagc1 = 0;
                                                        chsmultitype_chart();
                                                    }
                                                } else {
                                                    // With no usable spinner choice, the chart is hidden
                                                    // and the no-data card is shown instead.
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            //getting choose spinner expense select multi type
                                            case R.id.remulti_type:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                // Reopens the dialog in re-tick mode (flagc1 1), so
                                                // the boxes in cb_getid1 come back ticked. str_one
                                                // is cleared, so closing without OK falls back to
                                                // All through the dismiss listener.
                                                str1 = "SELECT EXPENSE TYPES";
                                                str_one = null;
                                                ch = 2;
                                                flagc1 = 1;
                                                mutitype_dialog1();
                                                d1.show();
                                                ty1 = null;
                                                No_r = 1;
                                                break;
                                            case R.id.today:
                                                // Each time window below works in the mode stored in
                                                // ch; its method writes the caption to txt_disp and
                                                // shows either the chart or the no-data card.
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type")
                                                    todaychart1();
                                                else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.yesterday:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type")
                                                    yesterdaychart1();
                                                else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.lastseven:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type")
                                                    lastsevenchart1();
                                                else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.thismonth:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Expense Type")
                                                    currentmonthchart1();
                                                else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                            case R.id.lastmonth:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                lastmonthchart1();
                                                break;
                                            case R.id.thisyear:
                                                lindatex.setVisibility(View.GONE);
                                                card_view1.setVisibility(View.GONE);
                                                if (str1 != "Choose Income Type")
                                                    currentyearchart1();
                                                else {
                                                    lin1.setVisibility(View.GONE);
                                                    card_view1.setVisibility(View.VISIBLE);
                                                }
                                                break;
                                        }
                                        return false;
                                    }
                                });
                                popup.show(); //showing popup menu
                            }
                        });
                    } else
                        filterex.setVisibility(View.INVISIBLE);
                    // Any spinner change also clears the custom dates, so a half-finished range
                    // never carries over to the next choice.
                    txt_getdate11.setText("");
                    txt_getdate22.setText("");
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else
            lin3.setVisibility(View.GONE);
        //...............................Custom(select date one by one)........................
        datepic11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each end of the custom range opens from either its icon or its text. Both
                // handlers clear that end first, so datebetween1 acts only once a new date is set.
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


    @Override
    public void onResume() {
        super.onResume();
        // An empty ctype gives two spaces. Otherwise the code is wrapped, so "$" gives " ($)  ",
        // which barchart puts before each legend amount.
        curtype = sp1.getString("ctype", "");
        if (curtype.equals(""))
            curtype = "  ";
        else {
            String ctyp = sp1.getString("ctype", "");
            curtype = " (" + ctyp + ")  ";
        }
    }

    //...........Custom multi expense type display for chart given as dialog.....
    public void mutitype_dialog1() {
        // A new full-screen dialog is built on every call, so the checkboxes and their listeners
        // are recreated from type_ex each time.
        d1 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d1.setContentView(R.layout.multitype_exdialg);   //...........Fetching selected xml file
        title = (TextView) d1.findViewById(R.id.title);
        btn_ok = (Button) d1.findViewById(R.id.btn_ok);
        lin_cbx = (LinearLayout) d1.findViewById(R.id.lin_cbx);
        int j = 0;
        // flag1 1 marks the dialog as not yet confirmed; only an OK with at least one box ticked
        // clears it.
        flag1 = 1;
        // cb_get is rebuilt in checkbox order, so the tag j on each box is its index in cb_get.
        cb_get.clear();
        // Starting at 2 skips the two fixed entries that retrieve put at the front of type_ex;
        // with no types, this loop adds nothing.
        for (int i = 2; i < type_ex.size(); i++) {
            cbx_mltype = new CheckBox(getActivity());
            cbx_mltype.setText(type_ex.get(i));
            cbx_mltype.setTextColor(Color.parseColor("#3D51B3"));
            cbx_mltype.setTextSize(15);
            cbx_mltype.setPadding(5, 5, 5, 5);    //......Setting padding for checkbox values
            cbx_mltype.setTag(j);             //......Setting tag for checkbox
            cb_get.add(type_ex.get(i));
            // In re-tick mode, a box is ticked when its tag appears in cb_getid1. This runs before
            // the listener is attached below, so restoring a box does not add its tag or name to
            // the lists a second time.
            if (flagc1 == 1) {
                for (int k = 0; k < cb_getid1.size(); k++) {
                    if (cb_getid1.get(k) == j)
                        cbx_mltype.setChecked(true);
                }
            }
            lin_cbx.addView(cbx_mltype);
            j++;
            cbx_mltype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The tag maps back to the name: tag 3 is cb_get.get(3), the fourth type
                        // shown, which is type_ex.get(5).
                        int ids = Integer.parseInt(buttonView.getTag().toString());
                        cb_getid1.add(ids);
                        cb_id.add(cb_get.get(ids));
                    }
                    //...............remove ArrayList values while unchecked a checkbox
                    else {
                        int ids = Integer.parseInt(buttonView.getTag().toString());
                        // cb_id.remove takes the name as an object and drops its first match. For
                        // cb_getid1 the position is looked up first, because remove with a plain
                        // int would delete by index rather than by value: with tags [4, 1],
                        // unchecking 1 finds position 1 and removes it.
                        cb_id.remove(cb_get.get(ids));
                        cb_getid1.remove(cb_getid1.indexOf(ids));
                    }
                }
            });
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, the dialog stays open with a toast and flag1 stays at 1.
                if (cb_id.size() != 0) {
                    // Cleared only for a confirmed choice, so any other close falls back to All.
                    flag1 = 0;
                    // builds a quoted SQL list; single quotes inside type names are doubled
                    for (int i = 0; i < cb_id.size(); i++) {
                        // For cb_id [Food, Rent], str_one becomes 'Food' after the first pass and
                        // 'Food','Rent' after the second.
                        if (i == 0)
                            str_one = "'" + cb_id.get(i).replace("'", "''") + "'";
                        if (i > 0) {
                            str_two = str_one + "," + "'" + cb_id.get(i).replace("'", "''") + "'";
                            str_one = str_two;
                        }
                    }
                    // flag1 is already 0 here, so the dismiss listener leaves the multi-type state
                    // alone and chsmultitype_chart draws the new selection.
                    d1.dismiss();
                    chsmultitype_chart();
                } else
                    Toast.makeText(getActivity(), "Please choose any expense type", Toast.LENGTH_SHORT).show();
            }
        });
        d1.setOnDismissListener(new DialogInterface.OnDismissListener() {    //...If User close dialog set default values
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The fallback sets the same str1, ch and No_r values as the spinner's All branch,
                // selects index 0, and redraws through alltypechart.
                if (flag1 == 1) {
                    spin_excat.setSelection(0);
                    str1 = "All";
                    alltypechart();
                    ch = 0;
                    ty1 = null;
                    No_r = 1;
                }

            }
        });
    }


    /**
     * Redraws the multi-type chart over all dates. A null str_one shows the no-data card, while a
     * list that matches no rows leaves the chart and card visibility as they were.
     */
    public void chsmultitype_chart() {
        ty1 = null;
        txt_disp.setText("");
        // The lists are emptied before the query, so barchart never mixes rows from two
        // selections.
        entries.clear();
        labels.clear();
        show_amt.clear();
        if (str_one != null) {
            // Rows come back grouped and sorted by Type, so row i becomes bar x-index i and labels
            // entry i. The legend rows in barchart rely on that pairing. str_one is the quoted list
            // built when OK is pressed.
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where Type in(" + str_one + ") group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    String tot_amt = format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)")));
                    // Each total passes through format before becoming a float, so a bar shows at
                    // most two decimals: a sum of 12.3456 becomes 12.35, and the same float feeds
                    // show_amt.
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else {
            lin1.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    //........................date pick funct.............................
    public void dpic_datebetweenone1() {
        // The picker opens on today's date and forbids later days, so a range never reaches past
        // today.
        txt_getdate11.setText("");
        calendar = Calendar.getInstance();
        daye = calendar.get(Calendar.DAY_OF_MONTH);
        monthe = calendar.get(Calendar.MONTH);
        yeare = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String placeMonth;
                String d = String.valueOf(dayOfMonth);
                // monthOfYear is zero-based, hence the +1. Day and month are padded to two digits,
                // so the text always reads dd-MM-yyyy, which datebetween1 and datebw1 split on
                // '-'.
                String m = String.valueOf(monthOfYear + 1);
                String placeDay = d.length() == 1 ? "0" + d : d;
                placeMonth = m.length() == 1 ? "0" + m : m;
                txt_getdate11.setText(placeDay + "-" + placeMonth + "-" + year);
                // Runs the range check after every pick; it does nothing until both ends are
                // filled.
                datebetween1();
            }
        }, yeare, monthe, daye);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());// no future dates
        datePickerDialog.show();
    }

    /**
     * Mirrors the first picker, but this method does not clear its own field; the two click
     * handlers do that before calling it.
     */
    public void dpic_datebetweentwo1() {
        calendar = Calendar.getInstance();
        daye = calendar.get(Calendar.DAY_OF_MONTH);
        monthe = calendar.get(Calendar.MONTH);
        yeare = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String placeMonth;
                String d = String.valueOf(dayOfMonth);
                String m = String.valueOf(monthOfYear + 1);
                String placeDay = d.length() == 1 ? "0" + d : d;
                placeMonth = m.length() == 1 ? "0" + m : m;
                txt_getdate22.setText(placeDay + "-" + placeMonth + "-" + year);
                datebetween1();
            }
        }, yeare, monthe, daye);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());// no future dates
        datePickerDialog.show();
    }

    //..................Date between ...........
    public void datebetween1() {
        // Both ends must be set; the check then compares the parts, running from the same day down
        // to different years.
        if (txt_getdate11.getText().toString().length() != 0 && txt_getdate22.getText().toString().length() != 0) {
            if (str1 != "Choose Expense Type") {
                String str_day;
                String str_month;
                String str_year;
                String[] str_date = txt_getdate11.getText().toString().split("\\-");
                str_day = str_date[0];
                str_month = str_date[1];
                str_year = str_date[2];

                String str_day1;
                String str_month1;
                String str_year1;
                String[] str_date1 = txt_getdate22.getText().toString().split("\\-");
                str_day1 = str_date1[0];
                str_month1 = str_date1[1];
                str_year1 = str_date1[2];

                // Identical ends take the single-day query in date1.
                if (Integer.parseInt(str_day) == Integer.parseInt(str_day1) && Integer.parseInt(str_month) == Integer.parseInt(str_month1) && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                    date1();
                } else if (Integer.parseInt(str_month) == Integer.parseInt(str_month1) && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                    if (Integer.parseInt(str_day) < Integer.parseInt(str_day1))
                        datebw1();
                    else
                        Toast.makeText(getActivity(), "To date should be greater than  or equal to From date", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                    if (Integer.parseInt(str_month) < Integer.parseInt(str_month1))
                        datebw1();
                    else
                        Toast.makeText(getActivity(), "To date should be greater than  or equal to From date", Toast.LENGTH_SHORT).show();
                } else {
                    if (Integer.parseInt(str_year) < Integer.parseInt(str_year1))
                        datebw1();
                    else
                        Toast.makeText(getActivity(), "To date should be greater than  or equal to From date", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //......custom chart set------
    public void datebw1() {
        String str_day;
        String str_month;
        String str_year;
        String[] str_date = txt_getdate11.getText().toString().split("\\-");
        str_day = str_date[0];
        str_month = str_date[1];
        str_year = str_date[2];

        // dd-MM-yyyy is rewritten as yyyy-MM-dd because eDate is compared against quoted text, and
        // only the zero-padded year-month-day order makes text order match calendar order.
        String datefrm = str_year + "-" + str_month + "-" + str_day;

        String str_day1;
        String str_month1;
        String str_year1;
        String[] str_date1 = txt_getdate22.getText().toString().split("\\-");
        str_day1 = str_date1[0];
        str_month1 = str_date1[1];
        str_year1 = str_date1[2];

        String dateto = str_year1 + "-" + str_month1 + "-" + str_day1;

        txt_disp.setText("");
        entries.clear();
        labels.clear();
        show_amt.clear();

        //.................selected multiple expense types****************
        if (ch == 2) {
            // Both bounds are inclusive, so a range from day 1 to day 3 sums three days of rows,
            // for the checked types only.
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate>='" + datefrm + "'and eDate<='" + dateto + "'and Type in(" + str_one + ")group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    String tot_amt = format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)")));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                // No_r records whether this range found rows; with none, the chart is hidden and
                // the card is shown.
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
        //........all expense types*****************
        else if (ch == 0) {
            // Runs the same grouped sum without the type filter.
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate>='" + datefrm + "'and eDate<='" + dateto + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    String tot_amt = format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)")));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    //.................single date chart
    public void date1() {
        String str_day;
        String str_month;
        String str_year;
        String[] str_date = txt_getdate11.getText().toString().split("\\-");
        str_day = str_date[0];
        str_month = str_date[1];
        str_year = str_date[2];

        // date1 reads only the first field; datebetween1 calls it only when both fields hold the
        // same day.
        String datefrm = str_year + "-" + str_month + "-" + str_day;
        txt_disp.setText("");
        entries.clear();
        labels.clear();
        show_amt.clear();
        if (ch == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate='" + datefrm + "'and Type in(" + str_one + ")group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    String tot_amt = format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)")));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch == 0) {
            Cursor c11 = indb.rawQuery("select  Type,sum(Amount) from expense_table where eDate='" + datefrm + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    String tot_amt = format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)")));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }

    }

    //.....................Today Chart*********************************
    public void todaychart1() {
        // today_date is the yyyy-MM-dd key matched against eDate, and d_fm is the same day
        // rewritten as dd-MM-yyyy for the caption.
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date = dateFormat.format(cal.getTime());
        String gt_day, gt_month, gt_year;
        String[] str_date = today_date.split("\\-");
        gt_day = str_date[2];
        gt_month = str_date[1];
        gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        txt_disp.setText("Date : " + d_fm + "");
        entries.clear();
        labels.clear();
        show_amt.clear();

        if (ch == 2) {
            // In this branch No_r is set before the query and reset to 0 only when nothing
            // matched.
            No_r = 1;
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where Type in(" + str_one + ")and eDate='" + today_date + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    // Uses the same two-decimal rounding as chsmultitype_chart; the bar value and
                    // the legend amount both come from this one float.
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();

        } else if (ch == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate='" + today_date + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    //............Yesterday Chart*********************************
    public void yesterdaychart1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.add crosses month and year borders, so on the first day of a month this gives
        // the last day of the previous one.
        cal.add(Calendar.DATE, -1);
        String yesterdayday_date = dateFormat.format(cal.getTime());
        String gt_day, gt_month, gt_year;
        String[] str_date = yesterdayday_date.split("\\-");
        gt_day = str_date[2];
        gt_month = str_date[1];
        gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        txt_disp.setText("Date : " + d_fm + "");
        entries.clear();
        labels.clear();
        show_amt.clear();

        if (ch == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where Type in(" + str_one + ")and eDate='" + yesterdayday_date + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate='" + yesterdayday_date + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    //.........last seven days chart set----------------
    public void lastsevenchart1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The window runs from seven days ago through yesterday, both inclusive, and leaves today
        // out: seen from day 10, it covers days 3 to 9, which is seven days.
        cal.add(Calendar.DATE, -7);
        String sevendaysbf_date = dateFormat.format(cal.getTime());
        cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -1);
        String yesterdayday_date = dateFormat.format(cal1.getTime());
        String gt_day, gt_month, gt_year;
        String[] str_date = sevendaysbf_date.split("\\-");
        gt_day = str_date[2];
        gt_month = str_date[1];
        gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;

        String gt_day1, gt_month1, gt_year1;
        String[] str_date1 = yesterdayday_date.split("\\-");
        gt_day1 = str_date1[2];
        gt_month1 = str_date1[1];
        gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        txt_disp.setText("Date : " + d_fm + "  To  " + d_to1 + "");
        entries.clear();
        labels.clear();
        show_amt.clear();
        if (ch == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one + ")group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    //.........current month chart set----------------
    public void currentmonthchart1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // cal is moved to day 1 of this month for the lower bound, while cal1 stays on today for
        // the upper bound.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String firstDateOfCurrentMonth = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date = dateFormat.format(cal1.getTime());

        // MMM gives the month name in the default locale. It is split out of "yyyy-MMM-dd" only to
        // label the caption; the query keeps the numeric bounds.
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String gt_day, gt_month, gt_year;
        String[] str_date = firstDatetoget_my.split("\\-");
        gt_day = str_date[2];
        gt_month = str_date[1];
        gt_year = str_date[0];

        String gt_day2, gt_month2, gt_year2;
        String[] str_date2 = firstDateOfCurrentMonth.split("\\-");
        gt_day2 = str_date2[2];
        gt_month2 = str_date2[1];
        gt_year2 = str_date2[0];
        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;

        String gt_day1, gt_month1, gt_year1;
        String[] str_date1 = today_date.split("\\-");
        gt_day1 = str_date1[2];
        gt_month1 = str_date1[1];
        gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        String disp = "Month : " + gt_month + "\nDate    : " + d_fm + "  To  " + d_to1 + "";
        txt_disp.setText(disp);
        entries.clear();
        labels.clear();
        show_amt.clear();

        if (ch == 2) {
            // Sums from day 1 of this month up to today, both inclusive.
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where " + "eDate>='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one + ")group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where " + "eDate>='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    //...........Last Month Chart*****************
    public void lastmonthchart1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stepping back a month first may clamp the day, for example from day 31 to day 28 or 29.
        // Setting day 1 afterwards makes the start independent of that, and getActualMaximum then
        // gives that month's own length.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, 1);
        String firstDateOfPreviousMonth = dateFormat.format(cal.getTime());
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDateOfPreviousMonth = dateFormat.format(cal.getTime());

        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());

        String gt_day, gt_month, gt_year;
        String[] str_date = firstDatetoget_my.split("\\-");
        gt_day = str_date[2];
        gt_month = str_date[1];
        gt_year = str_date[0];

        String gt_day2, gt_month2, gt_year2;
        String[] str_date2 = firstDateOfPreviousMonth.split("\\-");
        gt_day2 = str_date2[2];
        gt_month2 = str_date2[1];
        gt_year2 = str_date2[0];
        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;

        String gt_day1, gt_month1, gt_year1;
        String[] str_date1 = lastDateOfPreviousMonth.split("\\-");
        gt_day1 = str_date1[2];
        gt_month1 = str_date1[1];
        gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        String disp = "Month : " + gt_month + "\nDate    : " + d_fm + " To " + d_to1 + "";
        txt_disp.setText(disp);
        entries.clear();
        labels.clear();
        show_amt.clear();

        if (ch == 2) {
            // The bounds are the first and last day of the previous month, both inclusive, so the
            // whole month is summed.
            Cursor c11 = indb.rawQuery("select  Type,sum(Amount) from expense_table where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one + ")group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount)from expense_table where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    //............Current Year Chart*****************
    public void currentyearchart1() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Day 1 and January give the first day of the current year; cal1 supplies today as the
        // upper bound.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        String firstDateOfCurrentyear = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date1 = dateFormat.format(cal1.getTime());

        // cal still points at day 1 of January, so the yyyy part of this string is the current
        // year shown in the caption.
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());
        String gt_day, gt_month, gt_year;
        String[] str_date = firstDatetoget_my.split("\\-");
        gt_day = str_date[2];
        gt_month = str_date[1];
        gt_year = str_date[0];

        String gt_day2, gt_month2, gt_year2;
        String[] str_date2 = firstDateOfCurrentyear.split("\\-");
        gt_day2 = str_date2[2];
        gt_month2 = str_date2[1];
        gt_year2 = str_date2[0];
        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;

        String gt_day1, gt_month1, gt_year1;
        String[] str_date1 = today_date1.split("\\-");
        gt_day1 = str_date1[2];
        gt_month1 = str_date1[1];
        gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        txt_disp.setText("Year :" + gt_year + "\nDate : " + d_fm + "  To  " + d_to1 + "");
        entries.clear();
        labels.clear();
        show_amt.clear();

        if (ch == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate>='" + firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one + ")group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table where eDate>='" + firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'group by Type order by Type asc", null);
            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add((double) amt1);
                    labels.add(type);
                }
                No_r = 1;
                card_view1.setVisibility(View.GONE);
                barchart();
                lin1.setVisibility(View.VISIBLE);
            } else {
                No_r = 0;
                lin1.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    /**
     * Sums every row per type with no date filter. It sets neither No_r nor ch; its callers do
     * that.
     */
    public void alltypechart() {
        entries.clear();
        labels.clear();
        show_amt.clear();
        txt_disp.setText("");
        // order by Type asc ties bar i, label i and legend row i to the same type.
        Cursor c11 = indb.rawQuery("select Type,sum(Amount) from expense_table group by Type order by Type asc", null);
        if (c11.getCount() != 0) {
            for (int i = 0; i < c11.getCount(); i++) {
                c11.moveToPosition(i);
                String type = c11.getString(c11.getColumnIndex("Type"));
                float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                entries.add(new BarEntry(amt1, i));
                show_amt.add((double) amt1);
                labels.add(type);
            }
            card_view1.setVisibility(View.GONE);
            barchart();
            lin1.setVisibility(View.VISIBLE);
        } else {
            lin1.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        c11.close();
    }

    //..........Method for chart*************
    public void barchart() {

        // The dataset label is empty because the chart's own legend is switched off and replaced
        // by the rows built below.
        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setColors(chart_color.Nice_COLORS);
        // labels supplies the category text for each bar index. It must be as long as entries,
        // which holds here because every caller adds to both lists in the same loop.
        BarData data = new BarData(labels, dataset);
        dataset.setValueTextSize(10f);
        mChart.setData(data);
        // Both axes animate over 2000 ms. fitScreen resets any zoom left from the previous chart,
        // and the value axes hide their labels because each bar carries its own value text.
        mChart.animateXY(2000, 2000);
        mChart.setDescription("");
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getLegend().setEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.fitScreen();
        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisRight().setDrawLabels(false);

        mChart.invalidate();

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        // Colors are read from the legend after setData. Each pass of the loop below pairs
        // colorcodes[i] with show_amt and labels at i, so the legend must not report more colors
        // than there are bars.
        int[] colorcodes = legend.getColors();
        // Old rows are removed first, so a redraw never stacks two legends.
        lin_leg.removeAllViews();
        double sum = 0;

        // The grand total drives the percentages; because the summed values were already rounded
        // by format, the percentages come from rounded totals.
        for (int i = 0; i < show_amt.size(); i++)
            sum = sum + show_amt.get(i);

//........getting width and height for diff------
        for (int i = 0; i < legend.getColors().length; i++) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            float widthDpi = metrics.xdpi;
            float heightDpi = metrics.ydpi;
            float widthInches = widthPixels / widthDpi;
            float heightInches = heightPixels / heightDpi;
            // Works out the screen size in inches: 1080 by 1920 pixels at 480 dpi gives 2.25 by 4
            // inches, a diagonal of about 4.59, which falls to the smaller layout.
            double diagonalInches = Math.sqrt(
                    (widthInches * widthInches) + (heightInches * heightInches));
            float scaleFactor = metrics.density;
            float widthDp = widthPixels / scaleFactor;
            float heightDp = heightPixels / scaleFactor;
            // smallestWidth is the shorter side in dp; 1080 pixels at density 3 gives 360, which
            // does not pass the > 360 test.
            float smallestWidth = Math.min(widthDp, heightDp);
            // Each legend row is a white card holding one horizontal line: a colored percentage
            // badge, the type name, and a right-aligned amount.
            LinearLayout.LayoutParams parms_left_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            left_layout = new LinearLayout(getActivity());
            left_layout.setOrientation(LinearLayout.HORIZONTAL);
            left_layout.setPadding(5, 5, 5, 5);
            left_layout.setLayoutParams(parms_left_layout);
            left_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            final CardView card2 = new CardView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 1);
            card2.setLayoutParams(params);
            card2.setCardBackgroundColor(Color.parseColor("#ffffff"));
            card2.setCardElevation(12.0f);

            //............For Tablet **** for xlarge
            LinearLayout.LayoutParams parms_legen_layout;

            if (diagonalInches >= 4.7 && smallestWidth > 360) {
                // Badge widths are plain pixel counts: 180 on the larger screens and 120
                // otherwise.
                parms_legen_layout = new LinearLayout.LayoutParams(180, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms_legen_layout.setMargins(10, 20, 20, 10);
            }

            // for large and normal.......
            else {
                parms_legen_layout = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms_legen_layout.setMargins(5, 10, 10, 10);
            }

            final CardView legend_layout = new CardView(getActivity());
            legend_layout.setRadius(10);
            legend_layout.setCardElevation(9.0f);

            legend_layout.setLayoutParams(parms_legen_layout);

            legend_layout.setCardBackgroundColor(colorcodes[i]);
            String s;
            // Because format drops a leading zero, 2 out of 400 (0.5%) prints as ".5" and gets a
            // "0" in front, while 398 out of 400 prints as "99.5%".
            if ((show_amt.get(i) / sum * 100) < 1)
                s = "0" + format.format(show_amt.get(i) / sum * 100) + "%";
            else
                s = "" + format.format(show_amt.get(i) / sum * 100) + "%";

            TextView txt_prct = new TextView(getActivity());
            txt_prct.setText(s);
            txt_prct.setTextSize(13);
            txt_prct.setGravity(Gravity.CENTER);
            txt_prct.setTextColor(Color.parseColor("#ffffff"));
            txt_prct.setPadding(5, 5, 5, 5);
            legend_layout.addView(txt_prct);
            left_layout.addView(legend_layout);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView txt_unit = new TextView(getActivity());
            lp1.setMargins(0, 15, 0, 10);
            txt_unit.setLayoutParams(lp1);
            txt_unit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txt_unit.setText(labels.get(i));
            txt_unit.setTextSize(13);

            left_layout.addView(txt_unit);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView txt_val = new TextView(getActivity());
            txt_val.setTextSize(13);
            txt_val.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            lp.setMargins(0, 15, 5, 10);
            txt_val.setLayoutParams(lp);
            Double amt_d = show_amt.get(i);
            String amt = format.format(amt_d);
            // curtype from onResume goes before the amount, giving for example " ($)  1234.5".
            txt_val.setText(curtype + amt);
            left_layout.addView(txt_val);
            card2.addView(left_layout);
            lin_leg.addView(card2);
        }
    }

    //.............................Save chart in SDCard**************************
    public static void SaveImage(Context context) {
        // Only the legend list is captured, through its drawing cache. If the view yields no
        // cached bitmap, compress fails and the second catch shows the error toast.
        lin_leg.buildDrawingCache();
        Bitmap bm = lin_leg.getDrawingCache();
        try {
            // The file goes into a folder at the external storage root, and each call overwrites
            // the same file name.
            File root = new File(Environment.getExternalStorageDirectory() + File.separator + "PieChartsExample" + File.separator);
            root.mkdirs();
            File sdImageMainDirectory = new File(root, "expensechartlegend.jpg");
            Uri outputFileUri = Uri.fromFile(sdImageMainDirectory);
            outStream = new FileOutputStream(sdImageMainDirectory);
        } catch (Exception e) {
            Toast.makeText(context, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Quality 100 is ignored for PNG, which is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            Toast.makeText(context, "Created successfully!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            try {
                outStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void SaveImage1(Context context) {
        // Saves the whole chart area lin1 and only logs the outcome; no toast is shown.
        File file = saveBitMap(context, lin1);    //which view you want to pass that view as parameter
        if (file != null) {
            Log.i("TAG", "Drawing saved to the gallery!");
        } else {
            Log.i("TAG", "Oops! Image could not be saved.");
        }
    }

    public static File saveBitMap(Context context, View drawView) {
        File pictureFile = null;
        // The target is an ExpenseCharts folder in the shared Pictures directory; if mkdirs fails,
        // the method returns null before any bitmap is made.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExpenseCharts");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if (!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return pictureFile; //returns null
            }
        }
        // The fixed name means each save replaces the previous image: createNewFile leaves an
        // existing file in place, and FileOutputStream then truncates it.
        String filename = pictureFileDir.getPath() + File.separator + "Ex_chart.jpg";
        pictureFile = new File(filename);
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // The scan is requested only after the stream is closed, so the media index sees the
        // finished file.
        scanGallery(context, pictureFile.getAbsolutePath());
        return pictureFile;
    }

    //create bitmap from view and returns it
    private static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // A new ARGB_8888 bitmap starts fully transparent, so without a background drawable the
        // canvas is filled white before the view draws itself.
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    // used for scanning gallery
    private static void scanGallery(Context cntx, String path) {
        try {
            // The completion callback is empty, so the scan is fire-and-forget, and any exception
            // is only printed.
            MediaScannerConnection.scanFile(cntx, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void retrieve() {
        // distinct has no ORDER BY, so checkbox order follows whatever order SQLite returns the
        // types in.
        Cursor c1 = indb.rawQuery("select distinct Type from  expense_table", null);
        type_ex.clear();
        if (c1.getCount() != 0) {
            // sptype gets only the two fixed entries; the type names go to type_ex alone.
            sptype.clear();
            sptype.add("All");
            sptype.add("SELECT EXPENSE TYPES");

            type_ex.add("All");
            type_ex.add("SELECT EXPENSE TYPES");

            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);
                type_ex.add(c1.getString(0));
            }
        }

        adapter_ex = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sptype) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                // Drop-down rows are colored by position: multiples of 3 get the first color,
                // other even positions the second, and the rest the third. With the two fixed
                // entries, row 0 and row 1 therefore differ.
                if (position % 3 == 0)
                    text.setTextColor(Color.parseColor("#116212"));
                else if (position % 2 == 0)
                    text.setTextColor(Color.parseColor("#F204C6"));
                else
                    text.setTextColor(Color.parseColor("#F9760A"));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLUE);
                return view;
            }
        };

        adapter_ex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_excat.setAdapter(adapter_ex);
    }
}
