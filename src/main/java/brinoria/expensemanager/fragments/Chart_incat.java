/*
 * Draws per-type income totals from the incometable table of the "Expense_manage" SQLite database
 * as a horizontal bar chart, with a custom legend row for each bar. A spinner chooses between
 * charting every type and charting a subset picked in a checkbox dialog. A filter popup then
 * limits the chart to today, yesterday, the previous seven days, this month, last month, this year
 * or a picked date span. Every chart method clears the shared lists entries, labels and show_amt,
 * fills them from one grouped SUM query by Type, and hands them to barchart, which draws the bars
 * and rebuilds the legend from the same lists. The fields ch1 and str_one1 carry the type choice
 * from the spinner and dialog into the date queries, and static helpers render the chart area into
 * an image file.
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
 * Most state lives in fields because the spinner, dialog, popup menu and date pickers each run as
 * separate callbacks and have to pass the current mode and selection on to the query methods.
 */
public class Chart_incat extends Fragment {

    /**
     * Distinct income types loaded by retrieve, preceded by the two fixed entries "All" and
     * "SELECT INCOME TYPES", so real types start at index 2; mutitype_dialog relies on that
     * offset.
     */
    ArrayList<String> type = new ArrayList<String>();
    /**
     * Spinner contents; retrieve puts only the two fixed entries here, so the spinner offers the
     * two modes and individual types appear only as checkboxes in the dialog.
     */
    ArrayList<String> sptype = new ArrayList<String>();
    /**
     * Static, so it points at the chart in the most recently created view; barchart draws into it.
     */
    public static HorizontalBarChart mChart;
    /**
     * One bar per result row of the latest query, with the row position as the bar's x index.
     */
    ArrayList<BarEntry> entries;
    /**
     * Type names in the same row order as entries; they become the axis labels and the legend
     * text.
     */
    ArrayList<String> labels;

    /**
     * lin holds the chart and legend and is also read by the static SaveImage1; lin_leg receives
     * the legend cards built in barchart.
     */
    static LinearLayout lin_leg, lin;
    LinearLayout lini;
    TextView title1;
    public static Spinner spin_incat;
    CardView card_view2;
    Button btn_ok1;
    CheckBox cbx_mltype1;
    /**
     * Names of the checked types in the order they were checked; the OK button joins them into
     * str_one1.
     */
    ArrayList<String> cb_id1 = new ArrayList<String>();
    /**
     * flag is 1 while the type dialog is open and unconfirmed and 0 once OK has built a selection;
     * flagc 1 tells mutitype_dialog to restore earlier checks; hide_mul1 1 enables the popup's
     * re-open item.
     */
    int flag, flagc, hide_mul1;
    /**
     * Type names in checkbox order, so a checkbox tag indexes straight into this list.
     */
    ArrayList<String> cb_get1 = new ArrayList<String>();
    LinearLayout lin_cbx1;
    public static DecimalFormat format;
    /**
     * No_r1 is set to 1 after a query produced bars and to 0 when it produced none; Cl1 keeps the
     * row count of incometable found at view creation; ch1 picks the query form, 0 for all types
     * and 2 for the chosen subset.
     */
    public static int No_r1, Cl1, ch1;
    /**
     * str_one1 is the quoted, comma-separated type list placed inside "Type in(...)", or null
     * while no subset is confirmed; str_two1 is only a scratch value while that list is built.
     */
    public static String str_one1, str_two1;
    /**
     * Text of the current mode; the spinner sets it, and the popup's re-open item and the dialog's
     * fallback overwrite it.
     */
    String str;
    ArrayAdapter<String> adapter;
    Dialog d2;
    /**
     * Tags, meaning checkbox positions, of the checked boxes; kept beside cb_id1 so that a
     * reopened dialog can check the same boxes again.
     */
    ArrayList<Integer> cb_getid = new ArrayList<Integer>();
    /**
     * Static handle, opened in onCreateView and closed in onDestroyView; every query method uses
     * it, so they can only run between those two calls.
     */
    public static SQLiteDatabase indb;

    ImageView datepic1, datepic2, filter;
    LinearLayout lindate;
    DateFormat dateFormat;
    int day, month, year;
    public static String ty, str_day, str_month, str_year;
    String[] types;
    DatePickerDialog datePickerDialog;
    TextView txt_getdate1, txt_getdate2, txt_disp1;
    Calendar calendar, cal, cal1;
    LinearLayout left_layout;
    static FileOutputStream outStream;
    /**
     * Rounded totals as doubles, kept parallel to entries and labels; barchart sums them for the
     * percentages and prints them in the amount column.
     */
    ArrayList<Double> show_amt = new ArrayList<Double>();
    /**
     * Prefix printed before every legend amount, rebuilt in onResume from the "ctype" preference.
     */
    String curtype;

    public Chart_incat() {
        // Required empty public constructor
    }

    /**
     * Opens the database and binds the views, and if incometable holds any row it fills the
     * spinner and wires the mode and filter handlers; otherwise only lini is hidden. The four
     * date-picker click handlers are attached in both cases.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chart_incat, container, false);
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE,
                null);


        // The pattern has no grouping and no forced integer digits, and US symbols make the
        // decimal separator a dot, so the output can be fed back into Float.parseFloat: 1234.567
        // formats as "1234.57". A value below one loses its leading zero, so 0.5 formats as ".5",
        // which barchart compensates for.
        format = new DecimalFormat("##########", new DecimalFormatSymbols(Locale.US));
        format.setMaximumFractionDigits(2);

        // The same preferences are read again in onResume for the "ctype" value.
        sp1 = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();
        txt_disp1 = (TextView) view.findViewById(R.id.txt_disp1);
        txt_getdate1 = (TextView) view.findViewById(R.id.txt_getdate1);
        txt_getdate2 = (TextView) view.findViewById(R.id.txt_getdate2);
        datepic1 = (ImageView) view.findViewById(R.id.datepic1);
        datepic2 = (ImageView) view.findViewById(R.id.datepic2);
        filter = (ImageView) view.findViewById(R.id.filter);
        spin_incat = (Spinner) view.findViewById(R.id.spin_incat);
        card_view2 = (CardView) view.findViewById(R.id.card_view2);
        lin = (LinearLayout) view.findViewById(R.id.lin);
        lini = (LinearLayout) view.findViewById(R.id.lini);
        lindate = (LinearLayout) view.findViewById(R.id.lindate);
        lin_leg = (LinearLayout) view.findViewById(R.id.lin_leg);
        mChart = (HorizontalBarChart) view.findViewById(R.id.chart);
        entries = new ArrayList<>();
        labels = new ArrayList<String>();


        // Only the row count is used here: Cl1 keeps it, and a count of zero skips the whole chart
        // setup.
        Cursor c1 = indb.rawQuery("select * from incometable", null);
        Cl1 = c1.getCount();
        if (c1.getCount() != 0) {
            // retrieve has to run before setSelection, because it installs the adapter that the
            // selection refers to.
            retrieve();

            spin_incat.setSelection(0);
            spin_incat.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen text decides the mode: "All" charts every type without a date
                    // limit, and "SELECT INCOME TYPES" resets the picks and opens the checkbox
                    // dialog.
                    str = parent.getItemAtPosition(position).toString();
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);
                    card_view2.setVisibility(View.GONE);
                    if (str != "Choose Income Type") {

                        lindate.setVisibility(View.GONE);
                        card_view2.setVisibility(View.GONE);


                        if (str.equals("All")) {
                            card_view2.setVisibility(View.GONE);
                            lin.setVisibility(View.VISIBLE);

                            // ch1 0 makes every later date filter run its query without a Type
                            // condition; hide_mul1 0 disables the popup's re-open item.
                            ch1 = 0;
                            hide_mul1 = 0;
                            No_r1 = 1;
                            alltypechart();
                        } else if (str.equals("SELECT INCOME TYPES")) {
                            // Both selection lists and str_one1 are cleared so the dialog starts
                            // empty and a cancelled dialog cannot reuse an older list; flagc 0
                            // stops it restoring old checks.
                            cb_id1.clear();
                            cb_getid.clear();
                            str_one1 = null;
                            ch1 = 2;
                            flagc = 0;
                            hide_mul1 = 1;
                            No_r1 = 1;
                            mutitype_dialog();
                            d2.show();
                        }

                        filter.setVisibility(View.VISIBLE);
                        // A new click listener is installed on every spinner selection, and the
                        // menu is rebuilt on every tap, so the enabled state of item 1 always
                        // matches hide_mul1 at that moment.
                        filter.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                IconizedMenu popup = new IconizedMenu(getActivity(),
                                        view);
                                Menu menu = popup.getMenu();
                                getActivity().getMenuInflater().inflate(
                                        R.menu.context_menuchartin, menu);

                                // the second item re-opens the multi-type chooser
                                if (hide_mul1 == 0) {
                                    menu.getItem(1).setEnabled(false);
                                } else {
                                    menu.getItem(1).setEnabled(true);
                                }


                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.custom:
                                                // Custom range: clears both picked dates and the
                                                // caption and shows the date row; the chart is
                                                // redrawn only after both dates are picked, through
                                                // datebetween.
                                                txt_getdate1.setText("");
                                                txt_getdate2.setText("");
                                                txt_disp1.setText("");
                                                lindate.setVisibility(View.VISIBLE);
                                                card_view2.setVisibility(View.GONE);
                                                break;

                                            case R.id.all:
                                                // Drops any date limit and redraws for the current
                                                // mode; with no mode the empty card is shown
                                                // instead.
                                                No_r1 = 1;
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    if (str.equals("All")) {
                                                        alltypechart();
                                                        lin.setVisibility(View.VISIBLE);
                                                        ch1 = 0;
                                                    } else if (str.equals("SELECT INCOME TYPES")) {
                                                        // In subset mode the checkbox bookkeeping is cleared
                                                        // but str_one1 is kept, so chsmultitype_chart
                                                        // redraws the last confirmed subset.
                                                        flagc = 0;
                                                        cb_id1.clear();
                                                        cb_getid.clear();
                                                        ch1 = 2;
                                                        chsmultitype_chart();
                                                    }
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case R.id.remulti_type:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                // str is switched so the later date filters treat
                                                // the view as subset mode; flagc 1 makes the new
                                                // dialog check again the boxes listed in cb_getid,
                                                // which this case leaves in place.
                                                str = "SELECT INCOME TYPES";
                                                str_one1 = null;
                                                ch1 = 2;
                                                flagc = 1;


                                                mutitype_dialog();
                                                d2.show();
                                                ty = null;
                                                No_r1 = 1;
                                                break;

                                            case R.id.today:
                                                // Each preset below hides the custom date row and
                                                // runs one fixed-range chart method, which reads ch1
                                                // and str_one1 to choose between the all-type and
                                                // the subset query.
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    todaychart();
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case R.id.yesterday:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    yesterdaychart();
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case R.id.lastseven:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    lastsevenchart();
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case R.id.thismonth:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    currentmonthchart();
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case R.id.lastmonth:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    lastmonthchart();
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            case R.id.thisyear:
                                                lindate.setVisibility(View.GONE);
                                                card_view2.setVisibility(View.GONE);
                                                if (str != "Choose Income Type") {
                                                    currentyearchart();
                                                } else {
                                                    lin.setVisibility(View.GONE);
                                                    card_view2.setVisibility(View.VISIBLE);
                                                }
                                                break;

                                            default:
                                                break;
                                        }
                                        // Returning false reports the click as not consumed; the
                                        // chosen action has already run by then.
                                        return false;
                                    }
                                });
                                popup.show();
                            }
                        });
                    } else {
                        // With no mode chosen there is nothing to filter, so the filter icon is
                        // hidden.
                        filter.setVisibility(View.INVISIBLE);
                    }
                    // Picked custom dates are cleared whenever the mode changes, so an earlier
                    // range is not combined with the new mode.
                    txt_getdate1.setText("");
                    txt_getdate2.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        } else {
            // No income rows: the whole chart area lini is hidden and no spinner handler is
            // installed.
            lini.setVisibility(View.GONE);
        }
        c1.close();


        // The handle used for the initial query is closed and indb is replaced with a new one; all
        // later queries and onDestroyView use this second handle.
        indb.close();
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE,
                null);


        // The icon and the text field open the same picker; the field is emptied first, so
        // datebetween does nothing until a new date is written back.
        datepic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                txt_getdate1.setText("");
                dpic_datebetweenone();
            }
        });
        txt_getdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                txt_getdate1.setText("");
                dpic_datebetweenone();
            }
        });
        datepic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                txt_getdate2.setText("");
                dpic_datebetweentwo();
            }
        });
        txt_getdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                txt_getdate2.setText("");
                dpic_datebetweentwo();
            }
        });
        return view;
    }

    SharedPreferences sp1;
    SharedPreferences.Editor editor;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the handle opened in onCreateView; any query after this point would run on a
        // closed database.
        indb.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so that a "ctype" changed elsewhere shows in the next legend
        // barchart builds.
        curtype = sp1.getString("ctype", "");
        if (curtype.equals("")) {
            curtype = "  ";
        } else {
            String ctyp = sp1.getString("ctype", "");
            curtype = " (" + ctyp + ")  ";
        }
    }


    /**
     * Builds a full-screen dialog with one checkbox per real type, taken from type starting at
     * index 2. Check changes keep cb_id1 and cb_getid in step; OK joins cb_id1 into str_one1 and
     * draws the subset chart; any dismissal without OK falls back to the all-types chart. The
     * caller has to show the returned-to d2 itself.
     */
    public void mutitype_dialog() {

        d2 = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d2.setContentView(R.layout.multitype_indialg);
        title1 = (TextView) d2.findViewById(R.id.title1);
        btn_ok1 = (Button) d2.findViewById(R.id.btn_ok1);
        lin_cbx1 = (LinearLayout) d2.findViewById(R.id.lin_cbx1);
        // j is the checkbox's position among real types, i minus 2; for type ["All","SELECT INCOME
        // TYPES","Salary","Bonus"] Salary gets tag 0 and Bonus tag 1, and cb_get1 becomes
        // ["Salary","Bonus"].
        int j = 0;
        // flag starts at 1 so that a dismissal before OK counts as a cancel.
        flag = 1;
        cb_get1.clear();
        for (int i = 2; i < type.size(); i++) {

            cbx_mltype1 = new CheckBox(getActivity());
            cbx_mltype1.setText(type.get(i));
            cbx_mltype1.setTextColor(Color.parseColor("#3D51B3"));
            cbx_mltype1.setTextSize(15);
            cbx_mltype1.setPadding(5, 5, 5, 5);
            cbx_mltype1.setTag(j);
            cb_get1.add(type.get(i));
            // Checks are restored before the listener below is attached, so setChecked here does
            // not fire it and the same tag is not added to cb_getid a second time.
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
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        // The tag is the box's index in cb_get1, mapping the box back to its type
                        // name.
                        int ids1 = Integer.parseInt(buttonView.getTag().toString());
                        cb_getid.add(ids1);
                        cb_id1.add(cb_get1.get(ids1));
                    } else {

                        int ids1 = Integer.parseInt(buttonView.getTag().toString());
                        cb_id1.remove(cb_get1.get(ids1));
                        // indexOf turns the tag into a list position; passing the int tag to
                        // remove directly would remove by position instead of by value.
                        cb_getid.remove(cb_getid.indexOf(ids1));
                    }
                }
            });
        }

        btn_ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection keeps the dialog open and only shows a toast.
                if (cb_id1.size() != 0) {
                    // flag is cleared before dismiss so that the dismiss listener does not fall
                    // back to all types.
                    flag = 0;
                    // builds the quoted list used in the "Type in(...)" clauses
                    for (int i = 0; i < cb_id1.size(); i++) {
                        if (i == 0) {
                            // Single quotes inside a name are doubled so they stay inside the SQL
                            // literal: ["Salary","Gift's"] becomes 'Salary','Gift''s'.
                            str_one1 = "'" + cb_id1.get(i).replace("'", "''") + "'";
                        }
                        if (i > 0) {
                            str_two1 = str_one1 + ",'" + cb_id1.get(i).replace("'", "''") + "'";
                            str_one1 = str_two1;
                        }
                    }
                    d2.dismiss();
                    chsmultitype_chart();
                } else {
                    Toast.makeText(getActivity(), "Please choose any income type", Toast.LENGTH_SHORT).show();
                }
            }
        });
        d2.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // dismissed without confirming: fall back to all types
                if (flag == 1) {
                    // Position 0 of the spinner is "All", the first entry of sptype.
                    str = "All";
                    spin_incat.setSelection(0);
                    card_view2.setVisibility(View.GONE);
                    alltypechart();
                    lin.setVisibility(View.VISIBLE);

                    ch1 = 0;
                    ty = null;
                    No_r1 = 1;
                }
            }
        });
    }


    /**
     * Charts the confirmed subset over all dates. With no confirmed list it sets No_r1 to 0 and
     * shows card_view2 in place of lin; when the query returns no rows it calls nothing further.
     */
    public void chsmultitype_chart() {
        txt_disp1.setText("");
        entries.clear();
        labels.clear();
        show_amt.clear();
        if (str_one1 != null) {
            Cursor c22 = indb.rawQuery("select Type,sum(Amount) from incometable where Type in(" + str_one1 + ") group by Type order by Type asc", null);

            if (c22.getCount() != 0) {
                for (int i = 0; i < c22.getCount(); i++) {
                    c22.moveToPosition(i);

                    String type = c22.getString(c22.getColumnIndex("Type"));
                    // The sum goes through format and back, rounding it to at most two decimals
                    // before it becomes a bar: 250.456 becomes 250.46.
                    float amt1 = Float.parseFloat(format.format(c22.getDouble(c22.getColumnIndex("sum(Amount)"))));
                    // BarEntry(value, index) pairs this bar with labels.get(i). entries, labels
                    // and show_amt are filled in the same order and must stay the same length,
                    // because barchart reads all three by index.
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);

                }

                // lin, holding chart and legend, and card_view2, shown whenever there is nothing
                // to chart, always swap visibility together.
                card_view2.setVisibility(View.GONE);
                lin.setVisibility(View.VISIBLE);
                barchart();
            }
            c22.close();
        } else {
            No_r1 = 0;
            lin.setVisibility(View.GONE);
            card_view2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens a date picker starting at today with later days disabled; the pick is written into
     * txt_getdate1 as dd-MM-yyyy, and datebetween then decides whether a chart can be drawn.
     */
    public void dpic_datebetweenone() {
        txt_getdate1.setText("");
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String d = String.valueOf(dayOfMonth);
                // DatePicker months are zero-based, so 1 is added: the first month arrives as 0
                // and is shown as "01".
                String m = String.valueOf(monthOfYear + 1);


                String placeDay;
                // Day and month are padded to two digits; datebw and date rebuild yyyy-MM-dd from
                // these parts, and the fixed width keeps the text comparisons on eDate in calendar
                // order.
                if (d.length() == 1) {
                    placeDay = "0" + d;
                } else {
                    placeDay = d;

                }

                String placeMonth;
                if (m.length() == 1) {
                    placeMonth = "0" + m;
                } else {
                    placeMonth = m;

                }

                txt_getdate1.setText(placeDay + "-" + placeMonth + "-" + year);
                datebetween();


            }
        }, year, month, day);
        // The maximum date is now, so no future date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Same flow as dpic_datebetweenone, for the To date kept in txt_getdate2.
     */
    public void dpic_datebetweentwo() {
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String d = String.valueOf(dayOfMonth);
                String m = String.valueOf(monthOfYear + 1);


                String placeDay;
                if (d.length() == 1) {
                    placeDay = "0" + d;
                } else {
                    placeDay = d;

                }

                String placeMonth;
                if (m.length() == 1) {
                    placeMonth = "0" + m;
                } else {
                    placeMonth = m;

                }

                txt_getdate2.setText(placeDay + "-" + placeMonth + "-" + year);
                datebetween();

            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Runs only when both dates are filled. Equal dates go to date for a one-day chart; otherwise
     * the parts are compared from the largest that differs: a From day 10 in month 3 and To day 5
     * in month 4 of the same year differ in month, 3 is less than 4, so datebw runs. A From date
     * after the To date only shows a toast and leaves the chart as it was.
     */
    public void datebetween() {
        if (txt_getdate1.getText().toString().length() != 0 && txt_getdate2.getText().toString().length() != 0 && str != "Choose Income Category") {
            // Splitting the picker text on "-" gives [day, month, year].
            String str_date[] = txt_getdate1.getText().toString().split("\\-");
            String str_day = str_date[0];
            String str_month = str_date[1];
            String str_year = str_date[2];

            String str_date1[] = txt_getdate2.getText().toString().split("\\-");
            String str_day1 = str_date1[0];
            String str_month1 = str_date1[1];
            String str_year1 = str_date1[2];

            if (((Integer.parseInt(str_day) == Integer.parseInt(str_day1)) && (Integer.parseInt(str_month) == Integer.parseInt(str_month1)) && (Integer.parseInt(str_year) == Integer.parseInt(str_year1)))) {
                date();
            } else if (Integer.parseInt(str_month) == Integer.parseInt(str_month1) && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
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
            } else {
                if (Integer.parseInt(str_year) < Integer.parseInt(str_year1)) {
                    datebw();
                } else {
                    Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Rebuilds both dd-MM-yyyy fields as yyyy-MM-dd and sums each type with eDate between them,
     * both ends included. ch1 picks the all-type or subset query; any other ch1 value runs no
     * query and leaves the chart unchanged.
     */
    public void datebw() {
        entries.clear();
        labels.clear();
        show_amt.clear();
        String str_date[] = txt_getdate1.getText().toString().split("\\-");
        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];
        // The parts are reordered to year-month-day so the string matches the stored eDate format
        // the query compares against.
        String datefrm = str_year + "-" + str_month + "-" + str_day;

        String str_date1[] = txt_getdate2.getText().toString().split("\\-");
        String str_day1 = str_date1[0];
        String str_month1 = str_date1[1];
        String str_year1 = str_date1[2];
        String dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
        txt_disp1.setText("");

        if (ch1 == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto + "'and Type in(" + str_one1 + ")group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                No_r1 = 1;
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                card_view2.setVisibility(View.GONE);
                lin.setVisibility(View.VISIBLE);
                barchart();
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch1 == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                No_r1 = 1;
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    /**
     * One-day chart for the From date, using equality on eDate; datebetween calls it only when
     * From and To are the same day.
     */
    public void date() {
        String str_date[] = txt_getdate1.getText().toString().split("\\-");
        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];
        String datefrm = str_year + "-" + str_month + "-" + str_day;


        entries.clear();
        labels.clear();
        show_amt.clear();

        txt_disp1.setText("");
        if (ch1 == 2) {
            // Same subset and empty-result handling as datebw, with a single date in place of a
            // range.
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate='" + datefrm + "'and Type in(" + str_one1 + ") group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                No_r1 = 1;
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {

                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch1 == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate='" + datefrm + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                No_r1 = 1;
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);

            }
            c11.close();
        }
    }

    /**
     * Today's date is formatted as yyyy-MM-dd for the query and reordered to dd-MM-yyyy for the
     * caption, then each type's total for that one day is charted.
     */
    public void todaychart() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date = dateFormat.format(cal.getTime());
        String str_date[] = today_date.split("\\-");
        // Splitting yyyy-MM-dd gives [year, month, day], hence index 2 for the day and 0 for the
        // year.
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        txt_disp1.setText("Date : " + d_fm);

        entries.clear();
        labels.clear();
        show_amt.clear();
        if (ch1 == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where Type in(" + str_one1 + ") and eDate='" + today_date + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                No_r1 = 1;
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);

                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch1 == 0) {
            Cursor c11 = indb.rawQuery("select  Type,sum(Amount) from incometable where eDate='" + today_date + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                No_r1 = 1;
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String cat = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(cat);
                }

                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    /**
     * Same as todaychart for the day before; Calendar.add crosses month and year boundaries, so on
     * the first of a month it yields the previous month's last day.
     */
    public void yesterdaychart() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cal.add(Calendar.DATE, -1);
        String yesterdayday_date = dateFormat.format(cal.getTime());
        String str_date[] = yesterdayday_date.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;
        txt_disp1.setText("Date : " + d_fm);

        entries.clear();
        labels.clear();
        show_amt.clear();

        if (ch1 == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where Type in(" + str_one1 + ") and eDate='" + yesterdayday_date + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {

                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }
                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch1 == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate='" + yesterdayday_date + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {

                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }
                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }

    /**
     * Range from seven days ago up to yesterday, both included, so today is left out: if today is
     * day 10, the range is days 3 to 9.
     */
    public void lastsevenchart() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cal.add(Calendar.DATE, -7);
        String sevendaysbf_date = dateFormat.format(cal.getTime());
        cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -1);
        String yesterdayday_date = dateFormat.format(cal1.getTime());
        String str_date[] = sevendaysbf_date.split("\\-");
        String gt_day = str_date[2];
        String gt_month = str_date[1];
        String gt_year = str_date[0];
        String d_fm = gt_day + "-" + gt_month + "-" + gt_year;

        String str_date1[] = yesterdayday_date.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        txt_disp1.setText("Date : " + d_fm + "  To  " + d_to1);

        entries.clear();
        labels.clear();
        show_amt.clear();

        // Unlike the other range methods, the else here runs the all-type query for any ch1 other
        // than 2.
        if (ch1 == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount)  from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'and Type in(" + str_one1 + ")group by Type order by Type asc", null);

            if (c11.getCount() != 0) {

                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }
                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + sevendaysbf_date + "'and eDate<='" + yesterdayday_date + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {

                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }
                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }

            c11.close();
        }
    }

    /**
     * Range from the first of the current month up to today, both included; the caption shows the
     * month name and the range.
     */
    public void currentmonthchart() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cal.set(Calendar.DATE, 1);
        String firstDateOfCurrentMonth = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date = dateFormat.format(cal1.getTime());

        // "MMM" gives the month's short name in the default locale; splitting gives [year, name,
        // day] and only the name goes into the caption.
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DATE, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());
        String str_date[] = firstDatetoget_my.split("\\-");
        String s = str_date[2];
        String gt_month = str_date[1];
        String s1 = str_date[0];

        String str_date2[] = firstDateOfCurrentMonth.split("\\-");
        String gt_day2 = str_date2[2];
        String gt_month2 = str_date2[1];
        String gt_year2 = str_date2[0];

        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;
        String str_date1[] = today_date.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;
        String disp = "Month : " + gt_month + "\nDate    : " + d_fm + "  To  " + d_to1;
        txt_disp1.setText(disp);

        entries.clear();
        labels.clear();
        show_amt.clear();

        // In subset mode the type list str_one1 is added to the date range; otherwise every type
        // within the range is summed.
        if (ch1 == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'and Type in(" + str_one1 + ") group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);

                }
                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch1 == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + firstDateOfCurrentMonth + "'and eDate<='" + today_date + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);

            }
            c11.close();
        }
    }

    /**
     * Covers the whole previous calendar month, from its first to its last day.
     */
    public void lastmonthchart() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The month is stepped back before the day is set to 1, giving the first of the previous
        // month; getActualMaximum then gives that month's length, such as 28 for February in a
        // non-leap year.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, 1);
        String firstDateOfPreviousMonth = dateFormat.format(cal.getTime());
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        String lastDateOfPreviousMonth = dateFormat.format(cal.getTime());
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        // Reset to day 1 before formatting with "MMM"; only the month name is read from the
        // result.
        cal.set(Calendar.DATE, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());
        String str_date[] = firstDatetoget_my.split("\\-");
        String s = str_date[2];
        String gt_month = str_date[1];
        String s1 = str_date[0];

        String str_date2[] = firstDateOfPreviousMonth.split("\\-");
        String gt_day2 = str_date2[2];
        String gt_month2 = str_date2[1];
        String gt_year2 = str_date2[0];

        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;
        String str_date1[] = lastDateOfPreviousMonth.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];

        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;

        String disp = "Month : " + gt_month + "\nDate    : " + d_fm + " To " + d_to1;
        txt_disp1.setText(disp);
        entries.clear();
        labels.clear();
        show_amt.clear();

        if (ch1 == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'and Type in(" + str_one1 + ")group by Type order by Type asc", null);

            if (c11.getCount() != 0) {

                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch1 == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + firstDateOfPreviousMonth + "'and eDate<='" + lastDateOfPreviousMonth + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {

                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);
                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);

            }
            c11.close();
        }
    }

    /**
     * Range from the first of January of the current year up to today, both included.
     */
    public void currentyearchart() {
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Day 1 then month 0 gives the first of January of the current year.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, 0);
        String firstDateOfCurrentyear = dateFormat.format(cal.getTime());

        cal1 = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today_date1 = dateFormat.format(cal1.getTime());

        // Only index 0, the year, of this second format is used, for the "Year" caption.
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        cal.set(Calendar.DATE, 1);
        String firstDatetoget_my = dateFormat.format(cal.getTime());
        String str_date[] = firstDatetoget_my.split("\\-");
        String s = str_date[2];
        String s1 = str_date[1];
        String gt_year = str_date[0];

        String str_date2[] = firstDateOfCurrentyear.split("\\-");
        String gt_day2 = str_date2[2];
        String gt_month2 = str_date2[1];
        String gt_year2 = str_date2[0];
        String d_fm = gt_day2 + "-" + gt_month2 + "-" + gt_year2;

        String str_date1[] = today_date1.split("\\-");
        String gt_day1 = str_date1[2];
        String gt_month1 = str_date1[1];
        String gt_year1 = str_date1[0];
        String d_to1 = gt_day1 + "-" + gt_month1 + "-" + gt_year1;

        entries.clear();
        labels.clear();
        show_amt.clear();
        txt_disp1.setText("Year :" + gt_year + "\nDate : " + d_fm + "  To  " + d_to1);

        if (ch1 == 2) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'and Type in(" + str_one1 + ")group by Type order by Type asc", null);

            if (c11.getCount() != 0) {
                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);

                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        } else if (ch1 == 0) {
            Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable where eDate>='" + firstDateOfCurrentyear + "'and eDate<='" + today_date1 + "'group by Type order by Type asc", null);

            if (c11.getCount() != 0) {

                for (int i = 0; i < c11.getCount(); i++) {
                    c11.moveToPosition(i);

                    String type = c11.getString(c11.getColumnIndex("Type"));
                    float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                    entries.add(new BarEntry(amt1, i));
                    show_amt.add(Double.valueOf(amt1));
                    labels.add(type);
                }

                No_r1 = 1;
                card_view2.setVisibility(View.GONE);
                barchart();
                lin.setVisibility(View.VISIBLE);
            } else {
                No_r1 = 0;
                lin.setVisibility(View.GONE);
                card_view2.setVisibility(View.VISIBLE);
            }
            c11.close();
        }
    }


    /**
     * Sums every type with no date or type limit. It changes neither lin nor card_view2, so
     * callers set those; with no rows it only sets No_r1 to 0 and skips barchart.
     */
    public void alltypechart() {
        entries.clear();
        labels.clear();
        show_amt.clear();
        txt_disp1.setText("");
        Cursor c11 = indb.rawQuery("select Type,sum(Amount) from incometable group by Type order by Type asc", null);

        if (c11.getCount() != 0) {
            No_r1 = 1;
            for (int i = 0; i < c11.getCount(); i++) {
                c11.moveToPosition(i);
                String type = c11.getString(c11.getColumnIndex("Type"));
                float amt1 = Float.parseFloat(format.format(c11.getDouble(c11.getColumnIndex("sum(Amount)"))));
                entries.add(new BarEntry(amt1, i));
                show_amt.add(Double.valueOf(amt1));
                labels.add(type);
            }
            barchart();
        } else {
            No_r1 = 0;
        }
        c11.close();
    }

    /**
     * Builds bar data from entries and labels, restyles and animates mChart, then clears lin_leg
     * and adds one card per legend color showing that bar's share, label and amount. It reads
     * entries, labels and show_amt as filled by the caller, so it must run after they are
     * complete.
     */
    public void barchart() {
        BarDataSet dataset = new BarDataSet(entries, "");
        // Bars take their colors from chart_color.Nice_COLORS in order; the legend cards below
        // read the colors back from the chart legend.
        dataset.setColors(chart_color.Nice_COLORS);
        BarData data = new BarData(labels, dataset);
        dataset.setValueTextSize(10f);
        mChart.getAxisLeft();

        // Both value axes hide their labels; the numbers show on the bars, at text size 10, and in
        // the legend rows.
        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisRight().setDrawLabels(false);
        // fitScreen resets any zoom left from the previous chart before the new data is set.
        mChart.fitScreen();
        mChart.setData(data);
        // Bars grow in over 2000 ms on both axes each time the chart is rebuilt.
        mChart.animateXY(2000, 2000);
        mChart.setDescription("");
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // The library legend stays off; a custom legend is built into lin_leg instead.
        mChart.getLegend().setEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.invalidate();

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
        // colorcodes[i] becomes the background of the card for bar i.
        int[] colorcodes = legend.getColors();
        lin_leg.removeAllViews();

        // Total of all bars; each share is amount / sum * 100, so amounts 300 and 100 give 75% and
        // 25%.
        double sum = 0.0;
        for (int i = 0; i < show_amt.size(); i++) {
            sum = sum + show_amt.get(i);
        }

        // one custom legend row per bar: colored percentage, label and amount
        for (int i = 0; i < legend.getColors().length; i++) {
            // Each pass reads show_amt and labels at index i, so the legend's color count must not
            // exceed the number of bars; the display size is measured again on each pass.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            float widthDpi = metrics.xdpi;
            float heightDpi = metrics.ydpi;

            // Diagonal size comes from pixels divided by dots per inch: 1080 by 1920 px at 420 dpi
            // gives 2.57 by 4.57 inches, a diagonal of about 5.24.
            float widthInches = widthPixels / widthDpi;
            float heightInches = heightPixels / heightDpi;
            double diagonalInches = Math.sqrt(
                    (widthInches * widthInches) + (heightInches * heightInches)
            );

            // Smallest width in dp: the same screen at density 2.625 is about 411 by 731 dp, so
            // 411.
            float scaleFactor = metrics.density;
            float widthDp = widthPixels / scaleFactor;
            float heightDp = heightPixels / scaleFactor;
            float smallestWidth = Math.min(widthDp, heightDp);

            android.widget.LinearLayout.LayoutParams parms_left_layout = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            left_layout = new LinearLayout(getActivity());
            left_layout.setOrientation(LinearLayout.HORIZONTAL);
            left_layout.setPadding(5, 5, 5, 5);
            left_layout.setLayoutParams(parms_left_layout);
            left_layout.setBackgroundColor(Color.parseColor("#ffffff"));

            CardView card2 = new CardView(getActivity());
            android.widget.LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 1);
            card2.setLayoutParams(params);
            card2.setCardBackgroundColor(Color.parseColor("#ffffff"));
            card2.setCardElevation(12);

            // larger legend boxes on bigger screens
            android.widget.LinearLayout.LayoutParams parms_legen_layout;
            // The example screen passes both tests, 5.24 >= 4.7 and 411 > 360, and gets
            // 180-px-wide color boxes with wider margins; other screens get 120 px.
            if (diagonalInches >= 4.7 && smallestWidth > 360) {
                parms_legen_layout = new
                        LinearLayout.LayoutParams(180, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms_legen_layout.setMargins(10, 20, 20, 10);
            } else {
                parms_legen_layout = new
                        LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT);
                parms_legen_layout.setMargins(5, 10, 10, 10);
            }


            CardView legend_layout = new CardView(getActivity());
            legend_layout.setRadius(10);
            legend_layout.setCardElevation(9);
            legend_layout.setLayoutParams(parms_legen_layout);
            legend_layout.setCardBackgroundColor(colorcodes[i]);

            String s;
            // format drops the leading zero below 1, so a share of 0.5 would read ".5%"; the added
            // "0" makes it "0.5%".
            if ((show_amt.get(i) / sum) * 100 < 1) {
                s = "0" + format.format((show_amt.get(i) / sum) * 100) + "%";
            } else {

                s = "" + format.format((show_amt.get(i) / sum) * 100) + "%";
            }

            TextView txt_prct = new TextView(getActivity());
            txt_prct.setText(s);
            txt_prct.setTextSize(13);
            txt_prct.setGravity(Gravity.CENTER);
            txt_prct.setTextColor(Color.parseColor("#ffffff"));
            txt_prct.setPadding(5, 5, 5, 5);
            legend_layout.addView(txt_prct);

            left_layout.addView(legend_layout);


            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView txt_unit = new TextView(getActivity());
            lp1.setMargins(0, 15, 0, 10);
            txt_unit.setLayoutParams(lp1);
            txt_unit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // labels.get(i) names the same bar whose color and share were just added.
            txt_unit.setText(labels.get(i));
            txt_unit.setTextSize(13);
            left_layout.addView(txt_unit);

            LinearLayout.LayoutParams layoutParams = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView txt_val = new TextView(getActivity());
            txt_val.setTextSize(13);
            txt_val.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            layoutParams.setMargins(0, 15, 5, 10);
            txt_val.setLayoutParams(layoutParams);
            Double amt_d = show_amt.get(i);
            String amt = format.format(amt_d);
            // curtype is set in onResume and comes before the formatted amount.
            txt_val.setText(curtype + amt);
            left_layout.addView(txt_val);

            // Each row goes into its own elevated card, with a 1-px bottom margin between cards.
            card2.addView(left_layout);
            lin_leg.addView(card2);
        }
    }

    /**
     * Static, so it renders whatever view the static lin points to, the one from the most recent
     * onCreateView; the view must already be laid out. The result is only logged.
     */
    public static void SaveImage1(Context context) {

        File file = saveBitMap(context, lin);
        if (file != null) {
            Log.i("TAG", "Drawing saved to the gallery!");
        } else {
            Log.i("TAG", "Oops! Image could not be saved.");
        }
    }

    /**
     * Creates Pictures/IncomeCharts in shared external storage when missing, renders drawView and
     * writes it as In_chart.jpg. Returns null when the folder cannot be made or writing fails;
     * otherwise returns the file after asking the media scanner to index it.
     */
    public static File saveBitMap(Context context, View drawView) {
        File pictureFile = null;
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IncomeCharts");
        if (!f.exists()) {
            boolean isDirectoryCreated = f.mkdirs();
            if (!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
            }
        }
        if (f.exists()) {
            // The name is fixed, so each save replaces the previous image: createNewFile just
            // returns false for an existing file and FileOutputStream truncates it.
            String filename = f.getPath() + File.separator + "In_chart.jpg";
            pictureFile = new File(filename);
            Bitmap bitmap = getBitmapFromView(drawView);
            try {
                pictureFile.createNewFile();
                FileOutputStream oStream = new FileOutputStream(pictureFile);
                // Encoded as PNG, which is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
                oStream.flush();
                oStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
                return null;
            }
            // Asks the media scanner to index the new file so gallery apps can list it.
            scanGallery(context, pictureFile.getAbsolutePath());
        }
        return pictureFile;
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size, painting its background first,
     * or white when it has none, so empty areas come out white. An unmeasured view has zero size,
     * which Bitmap.createBitmap rejects with an IllegalArgumentException.
     */
    private static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * The completion callback does nothing, and any exception is printed and swallowed, so a
     * failed scan does not undo or stop the save.
     */
    private static void scanGallery(Context cntx, String path) {
        try {
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads type from the distinct Type values and installs a new adapter over sptype on
     * spin_incat. type gets its two fixed entries only when rows exist, so on an empty table it
     * stays empty and mutitype_dialog adds no checkbox.
     */
    public void retrieve() {
        Cursor c1 = indb.rawQuery("select distinct Type from  incometable", null);
        type.clear();

        sptype.clear();

        sptype.add("All");
        sptype.add("SELECT INCOME TYPES");

        if (c1.getCount() != 0) {

            type.add("All");
            type.add("SELECT INCOME TYPES");
            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);

                // Column 0 is the only selected column, Type.
                type.add(c1.getString(0));
            }

        }
        c1.close();
        adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, sptype) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses the layout of the closed spinner row; only its text color
                // is changed afterwards.
                View view = super.getView(position, convertView, parent);
                TextView text = ((TextView) view.findViewById(android.R.id.text1));
                // Dropdown colors follow the position: 0 and 3 are green (divisible by 3), 2 is
                // pink (even), 1 is orange; with the two entries of sptype only green and orange
                // appear.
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
                View view = super.getView(position, convertView, parent);
                TextView text = ((TextView) view.findViewById(android.R.id.text1));
                // The closed spinner always shows its selected text in blue, matching the color
                // set in onItemSelected.
                text.setTextColor(Color.BLUE);
                return view;
            }
        };


        // The same dropdown layout is used for the list rows and for the closed spinner.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_incat.setAdapter(adapter);
    }
}
