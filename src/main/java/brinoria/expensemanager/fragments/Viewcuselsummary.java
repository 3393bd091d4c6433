/*
 * Builds a budget-versus-spending summary for one saved budget and can export the same figures as
 * a PDF table or a CSV file. The user picks a from date and a to date. datebetween checks their
 * order, date or datebw turn them into yyyy-MM-dd bounds, and add_datepair fills the spinner with
 * budgets whose period lies inside those bounds. Choosing a spinner entry stores the budget's
 * dates, title and id in static fields and calls get_values, which draws the on-screen table and
 * leaves the grouped budget cursor in the static field c. The static generatepdf1 and exportcsv
 * read that cursor and those static fields again, so they depend on get_values having run for the
 * current selection.
 */
package brinoria.expensemanager.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import brinoria.expensemanager.R;

/**
 * Fragment whose screen holds a header table and a separate body table; column widths are copied
 * between them by hand so the columns line up.
 */
public class Viewcuselsummary extends Fragment {

    TextView txt_title;
    TextView txt_getdate1;
    TextView txt_getdate2;
    ImageView datepic1;
    ImageView datepic2;
    Spinner spin_datepair;
    TableLayout tablelayout1;
    TableLayout tab;
    LinearLayout lin_main;
    LinearLayout lin;
    LinearLayout lin_tit;
    LinearLayout lin_spin;
    CardView card_view1;

    int day, month, year;
    Calendar calendar;
    /**
     * Database handle opened in onCreateView and shared with the static total and export methods,
     * which have no fragment instance of their own.
     */
    public static SQLiteDatabase indb;
    DatePickerDialog datePickerDialog;

    /**
     * Currency suffix appended to column headings. It is two spaces when the "ctype" preference is
     * empty or absent; otherwise it is the stored value in parentheses with a leading space, so a
     * stored "X" gives " (X)".
     */
    public static String curtype;

    String startdate, enddate;
    String str_day, str_month, str_year;
    String str_day1, str_month1, str_year1;
    /**
     * date1 and date2 hold the chosen budget's start and end dates exactly as stored in
     * budgettitle_table and bound the expense_table queries; title and t_bid select that budget's
     * rows in budgettable.
     */
    public static String date1, date2, title, t_bid;

    /**
     * Set to 1 when the chosen budget has rows to show and to 0 when the summary is hidden or the
     * prompt entry is selected.
     */
    public static int No_r;
    /**
     * Grouped per-type budget cursor left assigned by get_values; generatepdf1 and exportcsv walk
     * its rows again instead of re-querying.
     */
    public static Cursor c;
    /**
     * Holds the most recent per-type expense query in get_values, generatepdf1 and exportcsv; each
     * use closes it before the next type is queried.
     */
    public static Cursor c1;
    /**
     * Formatted sum of every budgettable amount for the current title and bid, written by
     * seltotal1. It is read back with Double.parseDouble, which works because format always uses
     * '.' as the decimal point.
     */
    public static String Total;
    public static String Total1;
    /**
     * Row count of budgettable when the view is created; zero keeps the summary area hidden in
     * favour of card_view1.
     */
    public static int Cl;

    /**
     * Spinner labels. Index 0 is the "Choose budget" prompt, so label n lines up with entry n-1 of
     * dbpairdat, titlelst and tid; all four lists must be filled and cleared together.
     */
    ArrayList<String> datepairlst = new ArrayList<>();
    ArrayList<String> titlelst = new ArrayList<>();
    /**
     * Each entry is "sdate,edate" as stored, split on the comma again by the selection listener.
     */
    ArrayList<String> dbpairdat = new ArrayList<>();
    /**
     * Budget ids from budgettitle_table, passed on as the bid value when a budget is chosen.
     */
    ArrayList<Integer> tid = new ArrayList<>();
    ArrayAdapter<String> datepairadapter;
    /**
     * Shared formatter with no grouping separator. It is configured in onCreateView, which must
     * run before any static method that formats a value.
     */
    static DecimalFormat format;
    public static int pdfi1, ch = 0;
    public static String pdftitle;
    /**
     * Output files of the latest PDF and CSV exports, kept in static fields after the export
     * methods return.
     */
    public static File file, myDir, saveFile1;

    SharedPreferences sp1;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.viewcuselsummary, container, false);

        // The pattern has no decimal point, so maximum fraction digits starts at 0. Raising it to
        // 2 makes 1234.567 print as "1234.57" and 1200.0 as "1200". Locale.US fixes '.' as the
        // separator, so the text parses back with Double.parseDouble whatever the device locale
        // is.
        format = new DecimalFormat("##########", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMaximumFractionDigits(2);

        sp1 = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();

        // Opened, or created when absent, in private mode under the name "Expense_manage"; the
        // static field keeps it reachable from the export methods.
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);

        lin_main = (LinearLayout) v.findViewById(R.id.lin_main);
        lin = (LinearLayout) v.findViewById(R.id.lin);
        lin_tit = (LinearLayout) v.findViewById(R.id.lin_tit);
        lin_spin = (LinearLayout) v.findViewById(R.id.lin_spin);
        tab = (TableLayout) v.findViewById(R.id.tab);
        tablelayout1 = (TableLayout) v.findViewById(R.id.table_layout1);
        card_view1 = (CardView) v.findViewById(R.id.card_view1);
        txt_title = (TextView) v.findViewById(R.id.txt_title);
        txt_getdate1 = (TextView) v.findViewById(R.id.txt_getdate1);
        txt_getdate2 = (TextView) v.findViewById(R.id.txt_getdate2);
        datepic1 = (ImageView) v.findViewById(R.id.datepic1);
        datepic2 = (ImageView) v.findViewById(R.id.datepic2);

        spin_datepair = (Spinner) v.findViewById(R.id.spin_datepair);

        // Only the count is needed here. With no budget rows at all, lin_main is hidden and
        // card_view1 is shown instead.
        Cursor cf = indb.rawQuery("select * from budgettable", null);
        Cl = cf.getCount();
        if (cf.getCount() != 0) {
            // Builds the heading suffix from the "ctype" preference; the same choice is repeated
            // when a budget is selected, so a changed preference is picked up then.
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
        } else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        cf.close();

        // Each selection first resets date1, date2, title, t_bid and the heading, so choosing the
        // prompt leaves none of the previous budget's values behind.
        spin_datepair.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                date1 = "";
                date2 = "";
                title = "";
                t_bid = "";
                txt_title.setText("");
                // Position 0 is the "Choose budget" prompt and real budgets start at 1, hence the
                // position - 1 index into the parallel lists.
                if (position >= 1) {

                    // Splits the stored "sdate,edate" pair; both parts keep the database's own
                    // format for the expense range query.
                    String[] dtspilt = dbpairdat.get(position - 1).toString().split("\\,");
                    date1 = dtspilt[0];
                    date2 = dtspilt[1];
                    title = (String) titlelst.get(position - 1);
                    t_bid = String.valueOf(tid.get(position - 1));

                    if (title != null && t_bid != null) {
                        // The spinner label, a title plus a dd-MM-yyyy range, serves both as the
                        // on-screen heading and as the PDF subtitle.
                        txt_title.setText("" + spin_datepair.getSelectedItem());
                        pdftitle = "" + spin_datepair.getSelectedItem();

                        lin_tit.setVisibility(View.VISIBLE);
                        // This local cursor shadows the static c. It only checks that budgettable
                        // has rows for the chosen title and id, so closing it below leaves the
                        // static c from get_values untouched.
                        Cursor c = indb.rawQuery("select * from budgettable where title=? and bid=?",
                                new String[]{title, t_bid});

                        if (c.getCount() != 0) {

                            curtype = sp1.getString("ctype", "");
                            if (curtype.equals("")) {
                                curtype = "  ";
                            } else if (curtype.equals(null)) {
                                curtype = "  ";
                            } else {
                                sp1.getString("ctype", "");
                                curtype = " (" + curtype + ")";
                            }

                            No_r = 1;

                            card_view1.setVisibility(View.GONE);
                            lin.setVisibility(View.VISIBLE);
                            // get_values builds the table and reassigns the static cursor c, which
                            // outlives this callback so the exports can read it.
                            get_values(title, t_bid);
                        } else {
                            // No budget rows exist for this title and id, so the table area is
                            // hidden and the empty-state card is shown.
                            No_r = 0;
                            lin.setVisibility(View.GONE);
                            card_view1.setVisibility(View.VISIBLE);
                        }
                        c.close();
                    }

                } else if (spin_datepair.getSelectedItemPosition() == 0) {
                    // The prompt entry is selected, so the flag records that nothing is shown.
                    No_r = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        datepic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the table and clears the field before opening the picker, so the spinner
                // is only refilled after datebetween checks the new pair.
                lin.setVisibility(View.GONE);
                txt_getdate1.setText("");
                dpic_datebetweenone();
            }
        });
        txt_getdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin.setVisibility(View.GONE);
                txt_getdate1.setText("");
                dpic_datebetweenone();
            }
        });
        //date 2
        datepic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the from-date handlers, but for the to-date field and its picker.
                lin.setVisibility(View.GONE);
                txt_getdate2.setText("");
                dpic_datebetweentwo();
            }
        });
        txt_getdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin.setVisibility(View.GONE);
                txt_getdate2.setText("");
                dpic_datebetweentwo();
            }
        });


        return v;
    }

    /**
     * Opens a date picker preset to today. It writes the chosen date into txt_getdate1 as
     * zero-padded dd-MM-yyyy and then re-checks the range.
     */
    public void dpic_datebetweenone() {
        txt_getdate1.setText("");
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String day = String.valueOf(dayOfMonth);
                // DatePicker months are 0-based, so monthOfYear 2 becomes "03". Single-digit day
                // and month values are left-padded, so day 5 reads "05".
                String month = String.valueOf(monthOfYear + 1);
                if (day.length() == 1) {
                    day = "0" + day;
                }
                if (month.length() == 1) {
                    month = "0" + month;
                }
                // The fixed-width dd-MM-yyyy text is what datebetween, date and datebw split on
                // '-'.
                txt_getdate1.setText(day + "-" + month + "-" + year);
                // datebetween does nothing until both fields hold a date, so picking only the
                // first date changes nothing else.
                datebetween();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Counterpart of dpic_datebetweenone for txt_getdate2; here only the click handlers clear the
     * field before the picker opens.
     */
    public void dpic_datebetweentwo() {
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String day = String.valueOf(dayOfMonth);
                String month = String.valueOf(monthOfYear + 1);
                if (day.length() == 1) {
                    day = "0" + day;
                }
                if (month.length() == 1) {
                    month = "0" + month;
                }
                txt_getdate2.setText(day + "-" + month + "-" + year);
                datebetween();

            }
        }, year, month, day);
        datePickerDialog.show();
    }


    /**
     * Accepts the pair only when the to date is on or after the from date, comparing year, month
     * and day as integers. An equal pair goes to date() and a later one to datebw(); an earlier
     * one shows a toast and leaves the spinner as it was.
     */
    public void datebetween() {
        if (txt_getdate1.getText().toString().length() != 0 && txt_getdate2.getText().toString().length() != 0) {

            String a = txt_getdate1.getText().toString();
            String[] str_date = a.split("\\-");
            String str_day = str_date[0];
            String str_month = str_date[1];
            String str_year = str_date[2];

            String b = txt_getdate2.getText().toString();
            String[] str_date1 = b.split("\\-");
            String str_day1 = str_date1[0];
            String str_month1 = str_date1[1];
            String str_year1 = str_date1[2];

            // Example: day 10 to day 3 of the same month and year reaches the same-month branch
            // and fails the day test, so the toast appears. Day 28 of one month to day 3 of a
            // later month in the same year passes the month test even though its day is smaller.
            if (Integer.parseInt(str_day) == Integer.parseInt(str_day1)
                    && Integer.parseInt(str_month) == Integer.parseInt(str_month1)
                    && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                date();
            } else if (Integer.parseInt(str_month) == Integer.parseInt(str_month1)
                    && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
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
                // Different years: only the year decides, so December of one year to January of
                // the next is accepted.
                datebw();
            } else {
                Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same-day range: both bounds become that single day in yyyy-MM-dd form.
     */
    public void date() {
        String a = txt_getdate1.getText().toString();
        String[] str_date = a.split("\\-");
        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];
        // Reordering dd-MM-yyyy into yyyy-MM-dd makes plain text comparison in SQL follow calendar
        // order, because each part is zero-padded to a fixed width.
        String datefrm = str_year + "-" + str_month + "-" + str_day;
        String dateto = str_year + "-" + str_month + "-" + str_day;
        add_datepair(datefrm, dateto);
    }

    /**
     * Builds yyyy-MM-dd bounds from both fields after datebetween has checked their order.
     */
    public void datebw() {
        String a = txt_getdate1.getText().toString();
        String[] str_date = a.split("\\-");
        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];
        String datefrm = str_year + "-" + str_month + "-" + str_day;

        String b = txt_getdate2.getText().toString();
        String[] str_date1 = b.split("\\-");
        String str_day1 = str_date1[0];
        String str_month1 = str_date1[1];
        String str_year1 = str_date1[2];
        String dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
        add_datepair(datefrm, dateto);
    }

    /**
     * Refills the spinner with budgets whose whole period lies within stdate..endate. A budget's
     * start must be on or after stdate and its end on or before endate, both compared as
     * yyyy-MM-dd text, and the newest ids come first.
     */
    public void add_datepair(String stdate, String endate) {
        // The four lists are cleared together so their indices keep matching.
        datepairlst.clear();
        dbpairdat.clear();
        titlelst.clear();
        tid.clear();
        {

            Cursor c1 = indb.rawQuery("select * from budgettitle_table where sdate>='" + stdate + "'and edate<='" + endate + "'  order by id desc ", null);

            if (c1.getCount() != 0) {
                // The prompt is added only when at least one budget matches, and it shifts every
                // label by one relative to the other lists.
                datepairlst.add("Choose budget");
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    dbpairdat.add(c1.getString(c1.getColumnIndex("sdate")) + "," + c1.getString(c1.getColumnIndex("edate")));
                    // Stored year-month-day dates are reversed to day-month-year for the label
                    // only; dbpairdat keeps the stored form.
                    String[] str_date = c1.getString(c1.getColumnIndex("sdate")).split("\\-");
                    str_day = str_date[2];
                    str_month = str_date[1];
                    str_year = str_date[0];
                    String[] str_date1 = c1.getString(c1.getColumnIndex("edate")).split("\\-");
                    str_day1 = str_date1[2];
                    str_month1 = str_date1[1];
                    str_year1 = str_date1[0];
                    startdate = str_day + "-" + str_month + "-" + str_year;
                    enddate = str_day1 + "-" + str_month1 + "-" + str_year1;
                    titlelst.add(c1.getString(c1.getColumnIndex("budtitle")));
                    String t = c1.getString(c1.getColumnIndex("budtitle"));
                    int id = c1.getInt(c1.getColumnIndex("id"));
                    tid.add(id);
                    // The label takes the form "title (start To end)", which the selection
                    // listener later copies into txt_title and pdftitle.
                    datepairlst.add(t + " (" + startdate + " To " + enddate + ")");
                }
                lin_spin.setVisibility(View.VISIBLE);
            } else {
                // No budget fits the range: the spinner, title and table are hidden and the
                // empty-state card is shown. The adapter below is still set, with an empty list.
                txt_title.setText("");
                lin_spin.setVisibility(View.GONE);
                lin.setVisibility(View.GONE);
                card_view1.setVisibility(View.VISIBLE);
            }
            c1.close();
        }

        // Text in the closed spinner is blue, while dropdown rows cycle their colours by position.
        datepairadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, datepairlst) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Dropdown rows are built through the base adapter's getView, so they use the same
                // row layout as the closed spinner before being recoloured.
                View view = super.getView(position, convertView, parent);

                TextView text = (TextView) view.findViewById(android.R.id.text1);

                // Position 0 and every multiple of 3 is green; other even positions are pink and
                // odd ones orange. Positions 0 to 6 therefore run green, orange, pink, green,
                // pink, orange, green.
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

                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setTextColor(Color.BLUE);

                return view;
            }
        };

        // Each call installs a new adapter, replacing the spinner's previous list.
        datepairadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_datepair.setAdapter(datepairadapter);
    }

    /**
     * Draws the summary for one budget. A header row goes in tablelayout1; tab gets one row per
     * budget type with budget sum, actual spending between date1 and date2, balance and status,
     * then a totals row. Because the header and body sit in different TableLayouts, each column's
     * width is set by hand to the widest measured cell.
     */
    public void get_values(String title, String Tbid) {

        card_view1.setVisibility(View.GONE);
        lin.setVisibility(View.VISIBLE);

        // Both tables are emptied first, so reselecting a budget does not stack rows.
        tablelayout1.removeAllViews();
        tab.removeAllViews();

        // Running maxima of the measured data-cell widths per column, across the rows built so
        // far.
        int b_id = 0;
        int b_ty = 0;
        int b_amt = 0;
        int b_dt = 0;
        int b_bal = 0;
        int b_rmk = 0;

        // trow is the header row, trow1 the totals row appended after all data rows, and trow2 a
        // fresh row for each budget type.
        TableRow trow = new TableRow(getActivity());
        TableRow trow1 = new TableRow(getActivity());
        TableRow trow2;

        TextView txid_t, txt1_t, txt2_t, txt3_t, txt4_t, txt5_t;
        TextView txid, txt1, txt2, txt3, txt4, txt5, txt11, txt22, txt33, txt44, txt55;

        txid_t = new TextView(getActivity());
        txt1_t = new TextView(getActivity());
        txt2_t = new TextView(getActivity());
        txt3_t = new TextView(getActivity());
        txt4_t = new TextView(getActivity());
        txt5_t = new TextView(getActivity());

        txt11 = new TextView(getActivity());
        txt22 = new TextView(getActivity());
        txt33 = new TextView(getActivity());
        txt44 = new TextView(getActivity());
        txt55 = new TextView(getActivity());

        txid_t.setPadding(5, 5, 5, 5);
        txt1_t.setPadding(10, 10, 10, 10);
        txt2_t.setPadding(10, 10, 10, 10);
        txt3_t.setPadding(10, 10, 10, 10);
        txt4_t.setPadding(10, 10, 10, 10);
        txt5_t.setPadding(10, 10, 10, 10);

        txt11.setPadding(10, 10, 10, 10);
        txt22.setPadding(10, 10, 10, 10);
        txt33.setPadding(10, 10, 10, 10);
        txt44.setPadding(10, 10, 10, 10);
        txt55.setPadding(10, 10, 10, 10);

        txt33.setGravity(Gravity.RIGHT);
        txt44.setGravity(Gravity.RIGHT);
        txt55.setGravity(Gravity.RIGHT);

        // Runs before the totals text is set, since it fills Total from the title and t_bid
        // statics of the current selection.
        seltotal1();
        // tot2 accumulates actual spending over all types; tot_22 to tot_55 hold the measured
        // widths of the totals cells.
        double tot2 = 0;
        int tot_22 = 0;
        int tot_33 = 0;
        int tot_44 = 0;
        int tot_55 = 0;

        txid_t.setText("No.");
        txt1_t.setText("Type");
        txt2_t.setText("Budget Amount" + curtype);
        txt3_t.setText("Actual Amount" + curtype);
        txt4_t.setText("Balance" + curtype);
        txt5_t.setText("Status");

        txt11.setText(" ");
        txt22.setText("Total Amount :");
        // Budget total for the whole budget; the running actual and remaining values go in txt44
        // and txt55 inside the loop.
        txt33.setText("" + Total);


        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt1_t.setTextColor(Color.parseColor("#116212"));
        txt2_t.setTextColor(Color.parseColor("#F204C6"));
        txt3_t.setTextColor(Color.parseColor("#c91b42"));
        txt4_t.setTextColor(Color.parseColor("#740995"));
        txt5_t.setTextColor(Color.parseColor("#F9760A"));

        txt22.setTextColor(Color.parseColor("#136ae4"));
        txt33.setTextColor(Color.parseColor("#116212"));
        txt44.setTextColor(Color.parseColor("#116212"));
        txt55.setTextColor(Color.parseColor("#116212"));

        txid_t.setTypeface(null, Typeface.BOLD);
        txt1_t.setTypeface(null, Typeface.BOLD);
        txt2_t.setTypeface(null, Typeface.BOLD);
        txt3_t.setTypeface(null, Typeface.BOLD);
        txt4_t.setTypeface(null, Typeface.BOLD);
        txt5_t.setTypeface(null, Typeface.BOLD);

        txt44.setTypeface(null, Typeface.BOLD);
        txt55.setTypeface(null, Typeface.BOLD);

        trow.addView(txid_t);
        trow.addView(txt1_t);
        trow.addView(txt2_t);
        trow.addView(txt3_t);
        trow.addView(txt4_t);
        trow.addView(txt5_t);

        trow.setBackgroundResource(R.drawable.tab_line);

        trow1.addView(txt11);
        trow1.addView(txt22);
        trow1.addView(txt33);
        trow1.addView(txt44);
        trow1.addView(txt55);

        // Only the header goes into tablelayout1; data and totals rows go into tab.
        tablelayout1.addView(trow);

        // measure(0, 0) passes an unspecified spec, so getMeasuredWidth returns each view's
        // natural width without a parent.
        txt22.measure(0, 0);
        txt33.measure(0, 0);
        txt44.measure(0, 0);
        txt55.measure(0, 0);

        tot_22 = txt22.getMeasuredWidth();
        tot_33 = txt33.getMeasuredWidth();
        tot_44 = txt44.getMeasuredWidth();
        tot_55 = txt55.getMeasuredWidth();

        // Returns one row per budget type with that type's summed budget, sorted by type name. The
        // cursor stays in the static c for the export methods.
        c = indb.rawQuery("select btype,sum(amount) from budgettable where " +
                "title=? and bid=? group by btype order by btype asc", new String[]{title, Tbid});

        if (c.getCount() != 0) {
            No_r = 1;

            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                trow2 = new TableRow(getActivity());

                txid = new TextView(getActivity());
                txt1 = new TextView(getActivity());
                txt2 = new TextView(getActivity());
                txt3 = new TextView(getActivity());
                txt4 = new TextView(getActivity());
                txt5 = new TextView(getActivity());

                // Rows alternate between two background colours, starting with the first row.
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
                txt5.setPadding(10, 10, 10, 10);

                txt2.setGravity(Gravity.RIGHT);
                txt3.setGravity(Gravity.RIGHT);
                txt4.setGravity(Gravity.RIGHT);


                int ii = i + 1;
                txid.setText("" + ii);
                String type = c.getString(c.getColumnIndex("btype"));
                txt1.setText(c.getString(c.getColumnIndex("btype")));

                // Budget amount for this type, formatted to at most two decimals; the text is
                // parsed back below to compare it with the actual amount.
                String amt = format.format(c.getDouble(c.getColumnIndex("sum(amount)")));
                txt2.setText("" + amt);

                // Actual spending for this type within the budget's stored start and end dates,
                // inclusive at both ends.
                c1 = indb.rawQuery("select type,sum(amount) from expense_table where eDate>=? and eDate<=? " +
                        "and type=? group by type", new String[]{date1, date2, String.valueOf(type)});

                // Defaults to "0" so the arithmetic below works when the type has no expenses,
                // while the cell shows "---".
                String amt2 = "0";
                // Grouping by a single type yields at most one row, so the loop sets amt2 at most
                // once.
                if (c1.getCount() != 0) {
                    for (int j = 0; j < c1.getCount(); j++) {
                        c1.moveToPosition(j);
                        amt2 = format.format(c1.getDouble(c1.getColumnIndex("sum(amount)")));
                        txt3.setText("" + amt2);
                    }
                } else {
                    txt3.setText("---");
                }
                c1.close();

                double bamt = Double.parseDouble(amt);
                double actamt = Double.parseDouble(amt2);
                // Running total: after the last type, txt44 shows all actual spending and txt55
                // shows Total minus that. Example: Total 1000 with Food (budget 600, actual 450)
                // and Rent (budget 400, actual 500) ends with txt44 at 950 and txt55 at 50.
                tot2 = tot2 + actamt;
                double tot3 = Double.parseDouble(Total) - tot2;
                txt44.setText(format.format(tot2));
                txt55.setText(format.format(tot3));

                // Per-type balance; in the example above Food shows 150 and Rent shows -100.
                double budbal = bamt - actamt;
                txt4.setText(format.format(budbal));

                // Status order: equal amounts give "Equal", overspending gives "Exceeds", no
                // spending against a positive budget gives "Nil", and any other underspending
                // gives "Less". In the example Food is "Less" and Rent "Exceeds"; a type with
                // budget 200 and no expenses is "Nil".
                if (bamt == actamt) {
                    txt5.setText("Equal");
                } else if (bamt < actamt) {
                    txt5.setText("Exceeds");
                } else if (actamt == 0 && bamt > actamt) {
                    txt5.setText("Nil");
                } else if (bamt > actamt) {
                    txt5.setText("Less");
                } else {
                    txt5.setText("---");
                }


                txid.setTextColor(Color.parseColor("#FF0000"));
                txt1.setTextColor(Color.parseColor("#116212"));
                txt2.setTextColor(Color.parseColor("#F204C6"));
                txt3.setTextColor(Color.parseColor("#c91b42"));
                txt4.setTextColor(Color.parseColor("#740995"));
                txt5.setTextColor(Color.parseColor("#F9760A"));

                // Measures this row's cells to update the per-column maxima.
                txid.measure(0, 0);
                txt1.measure(0, 0);
                txt2.measure(0, 0);
                txt3.measure(0, 0);
                txt4.measure(0, 0);
                txt5.measure(0, 0);


                int a_id = txid.getMeasuredWidth();
                int a_ty = txt1.getMeasuredWidth();
                int a_amt = txt2.getMeasuredWidth();
                int a_dt = txt3.getMeasuredWidth();
                int a_bal = txt4.getMeasuredWidth();
                int a_rmk = txt5.getMeasuredWidth();

                // The b_ values only grow, so a row's widths reflect that row and the rows before
                // it, not rows added later.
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
                if (a_bal > b_bal) {
                    b_bal = a_bal;
                }
                if (a_rmk > b_rmk) {
                    b_rmk = a_rmk;
                }
                //Width Control

                txid_t.measure(0, 0);
                // Header widths are measured again on each pass to compare them with the data
                // maxima.
                txt1_t.measure(0, 0);
                txt2_t.measure(0, 0);
                txt3_t.measure(0, 0);
                txt4_t.measure(0, 0);
                txt5_t.measure(0, 0);

                int t_id = txid_t.getMeasuredWidth();
                int t_ty = txt1_t.getMeasuredWidth();
                int t_amt = txt2_t.getMeasuredWidth();
                int t_dt = txt3_t.getMeasuredWidth();
                int t_bal = txt4_t.getMeasuredWidth();
                int t_rmk = txt5_t.getMeasuredWidth();

                // The number and status columns take the larger of the data and header widths; the
                // middle columns also weigh the matching totals cell.
                if (b_id > t_id) {
                    txid.setWidth(b_id);
                } else {
                    txid.setWidth(t_id);
                }

                // The widest of data, header and totals wins. When two of the three tie for
                // largest, no branch matches and the cell keeps its own measured width.
                if (b_ty > t_ty && b_ty > tot_22) {
                    txt1.setWidth(b_ty);
                } else if (t_ty > b_ty && t_ty > tot_22) {
                    txt1.setWidth(t_ty);
                } else if (tot_22 > b_ty && tot_22 > t_ty) {
                    txt1.setWidth(tot_22);
                }

                if (b_amt > t_amt && b_amt > tot_33) {
                    txt2.setWidth(b_amt);
                } else if (t_amt > b_amt && t_amt > tot_33) {
                    txt2.setWidth(t_amt);
                } else if (tot_33 > b_amt && tot_33 > t_amt) {
                    txt2.setWidth(tot_33);
                }

                if (b_dt > t_dt && b_dt > tot_44) {
                    txt3.setWidth(b_dt);
                } else if (t_dt > b_dt && t_dt > tot_44) {
                    txt3.setWidth(t_dt);
                } else if (tot_44 > b_dt && tot_44 > t_dt) {
                    txt3.setWidth(tot_44);
                }

                if (b_bal > t_bal && b_bal > tot_55) {
                    txt4.setWidth(b_bal);
                } else if (t_bal > b_bal && t_bal > tot_55) {
                    txt4.setWidth(t_bal);
                } else if (tot_55 > b_bal && tot_55 > t_bal) {
                    txt4.setWidth(tot_55);
                }

                if (b_rmk > t_rmk) {
                    txt5.setWidth(b_rmk);
                } else {
                    txt5.setWidth(t_rmk);
                }


                trow2.addView(txid);
                trow2.addView(txt1);
                trow2.addView(txt2);
                trow2.addView(txt3);
                trow2.addView(txt4);
                trow2.addView(txt5);

                tab.addView(trow2);

            }
            // The totals row goes after all data rows. Header and totals widths are then set from
            // the final maxima so the three kinds of row share column widths.
            tab.addView(trow1);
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
            int t_bal = txt4_t.getMeasuredWidth();
            int t_rmk = txt5_t.getMeasuredWidth();

            // txt11's width is measured but not stored; the number column uses only the data and
            // header widths.
            txt11.measure(0, 0);
            txt22.measure(0, 0);
            txt33.measure(0, 0);
            txt44.measure(0, 0);
            txt55.measure(0, 0);

            txt11.getMeasuredWidth();
            tot_22 = txt22.getMeasuredWidth();
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();
            tot_55 = txt55.getMeasuredWidth();

            // txt11 sits under the number column and txt22 to txt55 under the type, budget, actual
            // and balance columns, taking the same widths as their header cells. The totals row
            // has no status cell.
            if (b_id > t_id) {
                txid_t.setWidth(b_id);
                txt11.setWidth(b_id);
            } else {
                txid_t.setWidth(t_id);
                txt11.setWidth(t_id);
            }

            if (b_ty > t_ty && b_ty > tot_22) {
                txt1_t.setWidth(b_ty);
                txt22.setWidth(b_ty);
            } else if (t_ty > b_ty && t_ty > tot_22) {
                txt1_t.setWidth(t_ty);
                txt22.setWidth(t_ty);
            } else if (tot_22 > b_ty && tot_22 > t_ty) {
                txt1_t.setWidth(tot_22);
                txt22.setWidth(tot_22);
            }

            if (b_amt > t_amt && b_amt > tot_33) {
                txt2_t.setWidth(b_amt);
                txt33.setWidth(b_amt);
            } else if (t_amt > b_amt && t_amt > tot_33) {
                txt2_t.setWidth(t_amt);
                txt33.setWidth(t_amt);
            } else if (tot_33 > b_amt && tot_33 > t_amt) {
                txt2_t.setWidth(tot_33);
                txt33.setWidth(tot_33);
            }

            if (b_dt > t_dt && b_dt > tot_44) {
                txt3_t.setWidth(b_dt);
                txt44.setWidth(b_dt);
            } else if (t_dt > b_dt && t_dt > tot_44) {
                txt3_t.setWidth(t_dt);
                txt44.setWidth(t_dt);
            } else if (tot_44 > b_dt && tot_44 > t_dt) {
                txt3_t.setWidth(tot_44);
                txt44.setWidth(tot_44);
            }

            if (b_bal > t_bal && b_bal > tot_55) {
                txt4_t.setWidth(b_bal);
                txt55.setWidth(b_bal);
            } else if (t_bal > b_bal && t_bal > tot_55) {
                txt4_t.setWidth(t_bal);
                txt55.setWidth(t_bal);
            } else if (tot_55 > b_bal && tot_55 > t_bal) {
                txt4_t.setWidth(tot_55);
                txt55.setWidth(tot_55);
            }

            if (b_rmk > t_rmk) {
                txt5_t.setWidth(b_rmk);
            } else {
                txt5_t.setWidth(t_rmk);
            }


        } else {
            // The budget has no per-type rows, so the table area is hidden and the empty-state
            // card is shown.
            No_r = 0;
            lin.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums every budgettable amount for the static title and t_bid and stores it, formatted, in
     * Total; it is static so the PDF export can call it.
     */
    public static void seltotal1() {
        Cursor c5 = indb.rawQuery("select " +
                        "sum(amount) from budgettable where title=? and bid=?",
                new String[]{String.valueOf(title), String.valueOf(t_bid)});
        // An aggregate query without GROUP BY returns exactly one row whenever it runs, so this
        // branch is the one taken.
        if (c5.getCount() != 0) {
            c5.moveToFirst();
            String total = format.format(c5.getDouble(0));
            Total = total;
        } else {
            Total = "0";
        }
        c5.close();
    }

    /**
     * Same spinner setup as add_datepair(String, String), but over every budget with no date
     * filter. With no budgets the label list holds only the prompt, and the date, title and id
     * lists stay empty.
     */
    public void add_datepair() {
        datepairlst.clear();
        dbpairdat.clear();
        titlelst.clear();
        tid.clear();
        {

            Cursor c1 = indb.rawQuery("select * from budgettitle_table order by id desc", null);

            if (c1.getCount() != 0) {
                datepairlst.add("Choose budget");
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    dbpairdat.add(c1.getString(c1.getColumnIndex("sdate")) + "," + c1.getString(c1.getColumnIndex("edate")));
                    String[] str_date = c1.getString(c1.getColumnIndex("sdate")).split("\\-");
                    str_day = str_date[2];
                    str_month = str_date[1];
                    str_year = str_date[0];
                    String[] str_date1 = c1.getString(c1.getColumnIndex("edate")).split("\\-");
                    str_day1 = str_date1[2];
                    str_month1 = str_date1[1];
                    str_year1 = str_date1[0];
                    startdate = str_day + "-" + str_month + "-" + str_year;
                    enddate = str_day1 + "-" + str_month1 + "-" + str_year1;
                    titlelst.add(c1.getString(c1.getColumnIndex("budtitle")));
                    String t = c1.getString(c1.getColumnIndex("budtitle"));
                    int id = c1.getInt(c1.getColumnIndex("id"));
                    tid.add(id);
                    datepairlst.add(t + " (" + startdate + " To " + enddate + ")");
                }

            } else {
                datepairlst.add("Choose budget");
                txt_title.setText("");
            }
            c1.close();
        }

        datepairadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, datepairlst) {
            @Override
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
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setTextColor(Color.BLUE);

                return view;
            }
        };

        datepairadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_datepair.setAdapter(datepairadapter);

    }


    /**
     * Writes the current summary to customselectionsummary.pdf. It rebuilds the rows from the
     * static cursor c and re-queries actual spending per type, so get_values must have run and c,
     * date1, date2, title and t_bid must describe the selected budget.
     */
    public static void generatepdf1(Context con_ex) {
        Document document = new Document();

        new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BaseColor.WHITE);

        // Bold 14-point fonts style the header cells and normal 12-point fonts the data cells,
        // each in the colour of the matching on-screen column.
        Font font_idt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FF0000")));
        Font font_typet = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#116212")));
        Font font_amtt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#F204C6")));
        Font font_actamt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#c91b42")));
        Font font_balamt = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#740995")));
        Font font_rmkst = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#F9760A")));

        Font font_id = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#FF0000")));
        Font font_type = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#116212")));
        Font font_amt = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#F204C6")));
        Font font_actam = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#c91b42")));
        new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#740995")));
        Font font_rmks = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#F9760A")));

        Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(Color.parseColor("#136ae4")));
        Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17f, Font.BOLD, new BaseColor(Color.parseColor("#116212")));

        PdfPCell pCell;
        PdfPCell pCell_tot;
        // The table has 18 grid columns. Each row's spans add up to 18, 2+4+3+3+3+3 for header and
        // data rows and 6+3+3+3+3 for the totals row, which makes the type column twice as wide as
        // the number column.
        PdfPTable table = new PdfPTable(9 * 2);

        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

        Phrase p_id = new Phrase("S.no.", font_idt);
        pCell = new PdfPCell(p_id);
        pCell.setColspan(2);
        table.addCell(pCell);

        Phrase p_ty = new Phrase("Type", font_typet);
        pCell = new PdfPCell(p_ty);
        pCell.setColspan(4);
        table.addCell(pCell);

        Phrase p_amt = new Phrase("Budget Amount", font_amtt);
        pCell = new PdfPCell(p_amt);
        pCell.setColspan(3);
        table.addCell(pCell);


        Phrase p_actam = new Phrase("Actual Amount" + curtype, font_actamt);
        pCell = new PdfPCell(p_actam);
        pCell.setColspan(3);
        table.addCell(pCell);


        Phrase p_bal = new Phrase("Balance" + curtype, font_balamt);
        pCell = new PdfPCell(p_bal);
        pCell.setColspan(3);
        table.addCell(pCell);

        Phrase p_rmksh = new Phrase("Status", font_rmkst);
        pCell = new PdfPCell(p_rmksh);
        pCell.setColspan(3);
        table.addCell(pCell);


        // The first row is marked as a header, so iText repeats it on every page the table spans.
        table.setHeaderRows(1);
        String amt;
        String type;
        double bamt, actamt, budbal, tot2 = 0, tot3 = 0;

        // With no rows, only the header is written.
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                // Each data cell gets the same alternating background as the on-screen row.
                String ii = "" + (i + 1);
                p_id = new Phrase(ii, font_id);
                pCell = new PdfPCell(p_id);
                pCell.setColspan(2);
                pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                if (i % 2 == 0) {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(pCell);

                type = c.getString(c.getColumnIndex("btype"));

                p_ty = new Phrase(type, font_type);
                pCell = new PdfPCell(p_ty);
                pCell.setColspan(4);
                if (i % 2 == 0) {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(pCell);


                amt = format.format(c.getDouble(c.getColumnIndex("sum(amount)")));
                p_amt = new Phrase(amt, font_amt);
                pCell = new PdfPCell(p_amt);
                pCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pCell.setColspan(3);
                if (i % 2 == 0) {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(pCell);

                // actual spending for this row's type
                c1 = indb.rawQuery("select type,sum(amount) from expense_table where eDate>=? and eDate<=? " +
                        "and type=? group by type", new String[]{date1, date2, String.valueOf(type)});

                // The "0" default keeps the balance arithmetic valid for types without expenses,
                // while the cell shows "---".
                String amt2 = "0";
                if (c1.getCount() != 0) {
                    for (int j = 0; j < c1.getCount(); j++) {
                        c1.moveToPosition(j);
                        amt2 = format.format(c1.getDouble(c1.getColumnIndex("sum(amount)")));

                        p_actam = new Phrase("" + amt2, font_actam);
                        pCell = new PdfPCell(p_actam);
                    }
                } else {
                    // An empty result writes "---" in the bold header font.
                    p_actam = new Phrase("---", font_actamt);
                    pCell = new PdfPCell(p_actam);
                }
                c1.close();
                // pCell here is whichever actual-amount cell the branch above created.
                pCell.setColspan(3);
                pCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                if (i % 2 == 0) {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(pCell);


                // Refreshes Total for the remaining-amount calculation; its inputs, title and
                // t_bid, do not change inside the loop.
                seltotal1();

                bamt = Double.parseDouble(amt);
                actamt = Double.parseDouble(amt2);
                tot2 = tot2 + actamt;
                // Same running totals as get_values: tot2 is the actual spending so far and tot3
                // what remains of the whole budget.
                tot3 = Double.parseDouble(Total) - tot2;
                budbal = bamt - actamt;

                p_bal = new Phrase(format.format(budbal), font_balamt);
                pCell = new PdfPCell(p_bal);
                pCell.setColspan(3);
                pCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i % 2 == 0) {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }

                table.addCell(pCell);


                // Same status rules as on screen: Equal, Exceeds, Nil for no spending, and Less
                // for other underspending.
                if (bamt == actamt) {
                    p_rmksh = new Phrase("Equal", font_rmks);
                    pCell = new PdfPCell(p_rmksh);
                } else if (bamt < actamt) {
                    p_rmksh = new Phrase("Exceeds", font_rmks);
                    pCell = new PdfPCell(p_rmksh);
                } else if (actamt == 0 && bamt > actamt) {
                    p_rmksh = new Phrase("Nil", font_rmks);
                    pCell = new PdfPCell(p_rmksh);
                } else if (bamt > actamt) {
                    p_rmksh = new Phrase("Less", font_rmks);
                    pCell = new PdfPCell(p_rmksh);
                } else {
                    p_rmksh = new Phrase("---", font_rmks);
                    pCell = new PdfPCell(p_rmksh);
                }
                pCell.setColspan(3);
                if (i % 2 == 0) {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                } else {
                    pCell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                }
                table.addCell(pCell);

                // The totals row is appended only after the last data row, so it never appears
                // when there are no rows.
                if (i == c.getCount() - 1) {
                    //Total
                    seltotal1();
                    Phrase p_tot = new Phrase("Total Amount:", font_totxt);
                    pCell_tot = new PdfPCell(p_tot);
                    // The label spans the number and type columns (6). The budget total, actual
                    // total and remaining amount sit under their columns, followed by an empty
                    // cell under status. White inner borders make the row read as one strip.
                    pCell_tot.setColspan(6);
                    pCell_tot.setBorderColorRight(BaseColor.WHITE);
                    table.addCell(pCell_tot);

                    p_tot = new Phrase("" + Total, font_tot_amt);
                    pCell_tot = new PdfPCell(p_tot);
                    pCell_tot.setColspan(3);
                    pCell_tot.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pCell_tot.setBorderColorLeft(BaseColor.WHITE);
                    table.addCell(pCell_tot);

                    p_tot = new Phrase(format.format(tot2), font_tot_amt);
                    pCell_tot = new PdfPCell(p_tot);
                    pCell_tot.setColspan(3);
                    pCell_tot.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pCell_tot.setBorderColorLeft(BaseColor.WHITE);
                    table.addCell(pCell_tot);

                    p_tot = new Phrase(format.format(tot3), font_tot_amt);
                    pCell_tot = new PdfPCell(p_tot);
                    pCell_tot.setColspan(3);
                    pCell_tot.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pCell_tot.setBorderColorLeft(BaseColor.WHITE);
                    pCell_tot.setBorderColorRight(BaseColor.WHITE);
                    table.addCell(pCell_tot);


                    p_tot = new Phrase("", font_tot_amt);
                    pCell_tot = new PdfPCell(p_tot);
                    pCell_tot.setColspan(3);
                    pCell_tot.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    pCell_tot.setBorderColorLeft(BaseColor.WHITE);
                    table.addCell(pCell_tot);


                }

            }
        }

        // The file goes in a Pdf folder at the root of external storage, and an existing file of
        // the same name is deleted first.
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/Pdf");
        myDir.mkdirs();
        file = new File(myDir, "customselectionsummary.pdf");
        if (file.exists())
            file.delete();

        try {
            // The writer must be attached before document.open, and content can only be added
            // between open and close.
            PdfWriter.getInstance(document, new FileOutputStream(file));

            document.addCreationDate();
            document.addTitle("Expense Report");

            document.open();

            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            // Everything is nested in one centred paragraph: the app title, "Budget Report", the
            // selected budget label when there is one, and the table, each separated by a blank
            // line.
            Paragraph paradata = new Paragraph("Expense Manager", paraFont);

            paradata.setAlignment(Element.ALIGN_CENTER);
            paradata.setFont(paraFont);

            addEmptyLine(paradata, 1);
            Font paraf = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
            Paragraph parin_t = new Paragraph("Budget Report", paraf);
            parin_t.setAlignment(Element.ALIGN_CENTER);
            paradata.add(parin_t);

            addEmptyLine(paradata, 1);
            Font paraftit = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#FA0577")));
            new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD, new BaseColor(Color.parseColor("#035D61")));

            // pdftitle is set only when a spinner entry is chosen, so without a selection no
            // subtitle line appears.
            if (pdftitle != null) {
                String all = "             " + pdftitle;
                paradata.add(new Paragraph(all, paraftit));
            }
            addEmptyLine(paradata, 1);
            paradata.add(table);

            document.add(paradata);

            // Closing the document finishes the PDF. Errors in either catch are printed to the
            // stack trace and not rethrown.
            document.close();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends `number` paragraphs, each holding a single space, which render as blank lines.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Writes the same summary as CSV to MyBackUp.csv at the root of external storage, replacing
     * any earlier file. Rows come from the static cursor c plus a fresh expense query per type, so
     * get_values must have run first. A toast reports success only when rows were written.
     */
    public static void exportcsv(Context con_xlc) {

        try {

            File sdCardDir = Environment.getExternalStorageDirectory();
            final String filename = "MyBackUp.csv";

            saveFile1 = new File(sdCardDir, filename);

            // FileWriter truncates the file, so an empty cursor still leaves an empty file behind.
            FileWriter fw = new FileWriter(saveFile1);

            BufferedWriter bw = new BufferedWriter(fw);
            try {
            int rowcount = 0;


            rowcount = c.getCount();
            // Six columns: number, type, budget, actual, balance and status. The header loop
            // writes a comma after every name except the last.
            int colcount = 6;


            // With no rows nothing is written, not even the header, and no success toast appears.
            if (rowcount > 0) {
                c.moveToFirst();
                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        if (i == 0) {
                            bw.write("S.no" + ",");
                        } else if (i == 1) {
                            bw.write("Type" + ",");
                        } else if (i == 2) {
                            bw.write("Budget Amount" + curtype + ",");
                        } else if (i == 3) {
                            bw.write("Actual Amount" + curtype + ",");
                        } else if (i == 4) {
                            bw.write("Balance" + curtype + ",");
                        } else {
                            bw.write(c.getColumnName(i) + ",");
                        }
                    } else {
                        bw.write("Status");
                    }
                }
                bw.newLine();



                // Each line holds the row number, type, budget sum, actual spending or "---",
                // balance and status, matching the on-screen table.
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    bw.write((i + 1) + ",");
                    String type = c.getString(c.getColumnIndex("btype"));
                    bw.write(type + ",");

                    // The amount is formatted without grouping separators, so it adds no extra
                    // comma to the line.
                    String amt = format.format(c.getDouble(c.getColumnIndex("sum(amount)")));
                    bw.write(amt + ",");

                    // actual spending for this row's type
                    c1 = indb.rawQuery("select type,sum(amount) from expense_table where eDate>=? and eDate<=? " +
                            "and type=? group by type", new String[]{date1, date2, String.valueOf(type)});

                    // The "0" default keeps the balance valid when the type had no expenses.
                    String amt2 = "0";

                    if (c1.getCount() != 0) {
                        for (int j = 0; j < c1.getCount(); j++) {
                            c1.moveToPosition(j);
                            amt2 = format.format(c1.getDouble(c1.getColumnIndex("sum(amount)")));
                            bw.write(amt2 + ",");

                        }
                    } else {
                        // Writes the same text as the on-screen cell when there are no expenses.
                        bw.write("---" + ",");
                    }

                    double bamt = Double.parseDouble(amt);
                    double actamt = Double.parseDouble(amt2);

                    // Example: budget 600 and actual 450 write "150" and then "Less".
                    double budbal = bamt - actamt;
                    bw.write(format.format(budbal) + ",");

                    if (bamt == actamt) {
                        bw.write("Equal");
                    } else if (bamt < actamt) {
                        bw.write("Exceeds");
                    } else if (actamt == 0 && bamt > actamt) {
                        bw.write("Nil");
                    } else if (bamt > actamt) {
                        bw.write("Less");
                    } else {
                        bw.write("---");
                    }

                    bw.newLine();


                }

                // Flushes the buffered text before the success toast is shown.
                bw.flush();
                Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();
            }
            } finally {
                // Closing in finally releases the file even when writing fails; the failure then
                // reaches the outer catch.
                bw.close();
            }

        } catch (Exception ex) {
            // Any failure leaves the shared static database open. The message
            // only shows when the database was still open.
            if (indb.isOpen()) {
                Toast.makeText(con_xlc, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }


}
