/*
 * Shows a budget summary screen: the user picks a saved budget from a spinner, and the fragment
 * builds a table that compares each budget type's planned total with what the expense table
 * records for that type between the budget's start and end dates. onCreateView opens the shared
 * database handle, fills the spinner through add_datepair, and on each selection stores the chosen
 * date range, title and id in static fields before get_values draws the rows. get_values leaves
 * its grouped budget cursor in the static field c. generatepdf1 and exportcsv later walk that
 * cursor again to write the same table to a PDF or a CSV file, querying the actual amounts per
 * type again. Because these exporters are static and read the state get_values left behind, a
 * budget must be shown before either one is called.
 */
package brinoria.expensemanager.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.Locale;

import brinoria.expensemanager.R;

/**
 * Fragment whose static fields carry the selected budget from the instance methods that draw the
 * screen to the static methods that export it.
 */
public class Viewsummary extends Fragment {


    /**
     * Adapter over datepairlst; add_datepair replaces it each time it rebuilds the lists.
     */
    ArrayAdapter<String> datepairadapter;
    public static SQLiteDatabase indb;
    SharedPreferences sp1;
    SharedPreferences.Editor editor;
    /**
     * Start and end of the selected budget, taken from the first and second parts of a dbpairdat
     * entry and bound as the eDate bounds of every expense query. Each spinner selection resets
     * both to "" first.
     */
    static String date1, date2;
    String startdate, enddate;
    Spinner spin_datepair;
    LinearLayout lin_main, lin, lin_tit;
    /**
     * No_r is set to 1 when the chosen budget has rows and to 0 otherwise. Cl holds the
     * budgettable row count taken when the view is created.
     */
    public static int pdfi1, No_r, Cl;
    /**
     * saveFile1 is set by exportcsv; file and myDir are set by generatepdf1 to the report file and
     * its folder.
     */
    public static File saveFile1, file, myDir;
    /**
     * Total is the formatted sum of all budget amounts for the selected budget, written by
     * seltotal1. curtype is the currency suffix appended to amount headers.
     */
    public static String Total, curtype, Total1;
    public static int ch;
    /**
     * These four lists run in parallel. datepairlst also holds the "Choose budget" prompt at index
     * 0, so spinner position p maps to index p-1 in dbpairdat, titlelst and tid.
     */
    ArrayList<String> datepairlst = new ArrayList<>();
    ArrayList<String> titlelst = new ArrayList<>();
    ArrayList<String> dbpairdat = new ArrayList<>();
    ArrayList<Integer> tid = new ArrayList<>();
    /**
     * c holds the grouped budget cursor from get_values and stays open so the exporters can reread
     * it; get_values closes the old one before replacing it. c1 holds the per-type expense cursor
     * and is closed after each use.
     */
    public static Cursor c, c1;
    public static DecimalFormat format;
    CardView card_view1;
    /**
     * pdftitle is the spinner text used as the PDF heading. title and t_bid select the budget rows
     * in every budgettable query.
     */
    static String pdftitle, title, t_bid;
    /**
     * tablelayout1 receives only the header row; tab receives the data rows and the totals row.
     * Because they are separate tables, get_values sets column widths by hand to line them up.
     */
    TableLayout tab, tablelayout1;
    TextView txt_title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_viewsummary, container, false);
        // All static methods reach the database through indb. It is reopened on every view
        // creation.
        if (indb != null && indb.isOpen()) {
            indb.close();
        }
        // Opens the "Expense_manage" database in private mode, creating it if it does not exist,
        // and stores the handle in the static field used everywhere below.
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        // The pattern has no grouping separator and at most two fraction digits, so 1250.0 prints
        // as "1250" and 99.5 as "99.5". The balance and status code parses these strings back
        // as doubles and prints its results through the same format.
        format = new DecimalFormat("##########", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMaximumFractionDigits(2);
        // The "ctype" preference supplies the currency label; editor is obtained here but nothing
        // in this class writes through it.
        sp1 = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();
        spin_datepair = (Spinner) v.findViewById(R.id.spin_datepair);
        lin_main = v.findViewById(R.id.lin_main);
        lin = v.findViewById(R.id.lin);
        lin_tit = v.findViewById(R.id.lin_tit);
        tab = v.findViewById(R.id.tab);
        tablelayout1 = v.findViewById(R.id.table_layout1);
        card_view1 = v.findViewById(R.id.card_view1);
        txt_title = v.findViewById(R.id.txt_title);


        // Counts all budget rows only to decide between the main layout and the empty card; the
        // cursor is closed right after.
        Cursor cf = indb.rawQuery("select * from budgettable",null);
        Cl = cf.getCount();
        if(cf.getCount()!=0) {
            // An empty preference gives a two-space suffix. Otherwise the value is wrapped in
            // brackets, so a stored "USD" makes the headers read "Balance (USD)".
            curtype = sp1.getString("ctype", "");
            if (curtype.equals("")) {
                curtype = "  ";
            } else if (curtype.equals(null)) {
                curtype = "  ";
            } else {
                curtype = sp1.getString("ctype", "");
                curtype = " (" + curtype + ")";
            }
            // With at least one budget row the main layout shows and the empty card hides; the
            // else branch does the reverse.
            lin_main.setVisibility(View.VISIBLE);
            card_view1.setVisibility(View.GONE);

        }else {
            lin_main.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
        }
        cf.close();




        // The spinner is filled before the listener is attached. Position 0 is the prompt, and
        // selecting it only clears the fields and sets No_r to 0.
        add_datepair();
        spin_datepair.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Cleared on every selection so that picking the prompt leaves no earlier date
                // range, title or id in the static fields.
                date1 = "";
                date2 = "";
                title = "";
                t_bid="";
                if (position >= 1) {
                    // Each dbpairdat entry has the form "sdate,edate", so splitting on the comma
                    // gives the start in part 0 and the end in part 1.
                    String dtspilt[] = dbpairdat.get(position - 1).split("\\,");
                    date1 = (dtspilt[0]);
                    date2 = (dtspilt[1]);
                    title = titlelst.get(position - 1);
                    // The numeric id is turned into a string so that it can be bound as a query
                    // argument alongside the title.
                    t_bid=String.valueOf(tid.get(position - 1));
                    if (title != null && t_bid != null) {

                        // The same spinner text, "title (start To end)", is shown above the table
                        // and stored for the PDF heading.
                        txt_title.setText("" + spin_datepair.getSelectedItem());
                        pdftitle = ""+spin_datepair.getSelectedItem();
                        lin_tit.setVisibility(View.VISIBLE);


                        // This local cursor hides the static c; it only checks whether the budget
                        // has any rows and is closed below.
                        Cursor c=indb.rawQuery("select * from budgettable where title=? and bid=?", new String[]{title, t_bid});

                        if(c.getCount()!=0) {
                            // The currency suffix is rebuilt here so that a preference change made
                            // since the view was created appears in the new headers.
                            curtype = sp1.getString("ctype", "");
                            if (curtype.equals("")) {
                                curtype = "  ";
                            } else if (curtype.equals(null)) {
                                curtype = "  ";
                            } else {
                                curtype = sp1.getString("ctype", "");
                                curtype = " (" + curtype + ")";
                            }

                            card_view1.setVisibility(View.GONE);
                            lin.setVisibility(View.VISIBLE);
                            // No_r is set to 1 before drawing; get_values sets it again, or sets
                            // it to 0 if the grouped query returns nothing.
                            No_r = 1;
                            get_values(title, t_bid);
                        }else {
                            // The budget has no rows, so the table is hidden and the empty card
                            // shows instead.
                            No_r = 0;
                            lin.setVisibility(View.GONE);
                            card_view1.setVisibility(View.VISIBLE);
                        }
                        // Only the local cursor is closed; the static c from a previous get_values
                        // stays open for the exporters.
                        c.close();
                    }
                } else {
                    No_r = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return v;
    }



    /**
     * Rebuilds both tables for one budget. It first creates the header and totals rows, then adds
     * one row per budget type, keeping running maximum widths per column. Header, data and totals
     * cells are then widened to matching sizes, since they live in separate TableLayouts that do
     * not align on their own.
     */
    public void get_values(String title,String t_bid) {

        card_view1.setVisibility(View.GONE);
        lin.setVisibility(View.VISIBLE);
        // Rows from an earlier selection are removed so a new selection does not stack a second
        // table under the first.
        tablelayout1.removeAllViews();
        tab.removeAllViews();


        // Running maxima of the measured width of each data column, raised row by row in the loop.
        int b_id = 0, b_ty = 0, b_amt = 0, b_dt = 0, b_bal = 0, b_rmk = 0;
        // Running total of the actual amounts of all types processed so far.
        double tot2 = 0;
        TableRow trow = new TableRow(getActivity());
        TableRow trow1 = new TableRow(getActivity());
        TextView txid_t = new TextView(getActivity());
        TextView txt1_t = new TextView(getActivity());
        TextView txt2_t = new TextView(getActivity());
        TextView txt3_t = new TextView(getActivity());
        TextView txt4_t = new TextView(getActivity());
        TextView txt5_t = new TextView(getActivity());
        TextView txt11 = new TextView(getActivity());
        TextView txt22 = new TextView(getActivity());
        TextView txt33 = new TextView(getActivity());
        TextView txt44 = new TextView(getActivity());
        TextView txt55 = new TextView(getActivity());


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

        // Must run before txt33 is filled, since it sets Total. It reads the static title and
        // t_bid set by the listener, not this method's parameters.
        seltotal1();

        txid_t.setText("No.");
        txt1_t.setText("Type");
        txt2_t.setText("Budget Amount"+curtype);
        txt3_t.setText("Actual Amount"+curtype);
        txt4_t.setText("Balance"+curtype);
        txt5_t.setText("Status");
        txt11.setText(" ");
        txt22.setText("Total Amount :");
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


        // Only the header row gets the line background; data rows get alternating colours below.
        trow.setBackgroundResource(R.drawable.tab_line);

        trow1.addView(txt11);
        trow1.addView(txt22);
        trow1.addView(txt33);
        trow1.addView(txt44);
        trow1.addView(txt55);


        // The header goes into tablelayout1 now; the totals row is added to tab only after every
        // data row.
        tablelayout1.addView(trow);


        // measure(0, 0) passes an unspecified size spec, so each view reports the natural width of
        // its text. These totals widths are lower bounds for the columns above them.
        txt22.measure(0, 0);
        txt33.measure(0, 0);
        txt44.measure(0, 0);
        txt55.measure(0, 0);

        int tot_22 = txt22.getMeasuredWidth();
        int tot_33 = txt33.getMeasuredWidth();
        int tot_44 = txt44.getMeasuredWidth();
        int tot_55 = txt55.getMeasuredWidth();



        // The previous grouped cursor is closed before the static field is replaced.
        if (c != null) {
            c.close();
        }
        // One row per btype with its summed budget amount, ordered alphabetically by btype, so row
        // numbers follow that order.
        c = indb.rawQuery("select btype,sum(amount) from budgettable where title=? and bid=? group by btype order by btype asc", new String[]{title, t_bid});
        if (c.getCount() != 0) {
            No_r = 1;
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                TableRow trow2 = new TableRow(getActivity());
                TextView txid = new TextView(getActivity());
                TextView txt1 = new TextView(getActivity());
                TextView txt2 = new TextView(getActivity());
                TextView txt3 = new TextView(getActivity());
                TextView txt4 = new TextView(getActivity());
                TextView txt5 = new TextView(getActivity());


                // Even rows (0, 2, 4) get the first background and odd rows the second;
                // generatepdf1 uses the same pair.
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

                txid.setText("" + (i + 1));
                String type = c.getString(c.getColumnIndex("btype"));
                txt1.setText(c.getString(c.getColumnIndex("btype")));
                // The sum is formatted to at most two decimals and parsed back at the balance
                // step. For example, a sum of 1250.456 becomes "1250.46", so the balance is
                // computed from the rounded value.
                String amt = format.format(c.getDouble(c.getColumnIndex("sum(amount)")));
                txt2.setText("" + amt);
                // Sums the expense_table rows whose eDate lies between date1 and date2 inclusive
                // and whose type equals this btype. Grouping by type gives at most one row, so the
                // inner loop runs once or not at all.
                c1 = indb.rawQuery("select type,sum(amount) from expense_table where eDate>=? and eDate<=? and type=? group by type", new String[]{date1, date2, String.valueOf(type)});
                // Stays "0" when no expenses match, so the arithmetic treats the type as unspent
                // while the cell shows "---".
                String amt2="0";
                if (c1.getCount() != 0) {
                    for (int j = 0; j < c1.getCount();j++){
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
                tot2 = tot2 + actamt;


                // Remaining overall budget after the types seen so far; the totals cells are
                // overwritten on every row, so the last row leaves the final figures. With Total
                // "1000" and actual amounts 300 and 450, tot2 ends at 750 and txt55 shows 250.
                double tot3 = Double.parseDouble(Total)-tot2;
                txt44.setText(format.format(tot2));
                txt55.setText(format.format(tot3));


                // Per-type balance. It is negative when spending exceeds the budget, for example
                // 500 - 600 gives -100.
                double budbal = bamt - actamt;

                txt4.setText(format.format(budbal));


                // The order of tests decides the label: equal first, then overspent, then "Nil"
                // when nothing was spent, then "Less". With a budget of 500, spending 0 gives
                // "Nil", 200 gives "Less" and 600 gives "Exceeds".
                if (bamt == actamt) {
                    txt5.setText("Equal");
                } else if (bamt < actamt) {
                    txt5.setText("Exceeds");
                } else if (actamt == 0 && bamt > actamt) {
                    txt5.setText("Nil");
                }else if (bamt > actamt) {
                    txt5.setText("Less");
                }else {
                    txt5.setText("---");
                }




                txid.setTextColor(Color.parseColor("#FF0000"));
                txt1.setTextColor(Color.parseColor("#116212"));
                txt2.setTextColor(Color.parseColor("#F204C6"));
                txt3.setTextColor(Color.parseColor("#c91b42"));
                txt4.setTextColor(Color.parseColor("#740995"));
                txt5.setTextColor(Color.parseColor("#F9760A"));

                //set column size(width) based on the text in the column.................
                txid.measure(0, 0);
                txt1.measure(0, 0);
                txt2.measure(0, 0);
                txt3.measure(0, 0);
                txt4.measure(0, 0);
                txt5.measure(0, 0);

                // Natural widths of this row's cells, measured after their text is set.
                int a_id = txid.getMeasuredWidth();
                int a_ty = txt1.getMeasuredWidth();
                int a_amt = txt2.getMeasuredWidth();
                int a_dt = txt3.getMeasuredWidth();
                int a_bal = txt4.getMeasuredWidth();
                int a_rmk = txt5.getMeasuredWidth();



                // Each maximum only grows, so a later row is at least as wide as the widest
                // earlier row in that column.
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


                // The header widths are measured again on each pass; their text does not change
                // inside the loop.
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



                // Each cell gets the largest of the running maximum, the header width and, for the
                // middle columns, the width of the totals cell under it. If b_ty is 120, t_ty 90
                // and tot_22 150, the type cell gets 150. When two of the three share the top
                // value, no branch matches and the cell keeps its natural width.
                if (b_id > t_id) {
                    txid.setWidth(b_id);

                } else {
                    txid.setWidth(t_id);

                }
                // The type column lines up with the "Total Amount :" label, the budget column with
                // Total, actual with the summed actual amount, and balance with the remaining
                // overall amount.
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

                // Each finished data row goes into tab, below which the totals row is appended
                // after the loop.
                tab.addView(trow2);


            }
            // The totals row is added last, so it sits under every data row in tab.
            tab.addView(trow1);

            // Header and totals widths are measured again here because txt44 and txt55 only got
            // their final text inside the loop.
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


            txt11.measure(0, 0);
            txt22.measure(0, 0);
            txt33.measure(0, 0);
            txt44.measure(0, 0);
            txt55.measure(0, 0);

            // The id cell of the totals row is blank, so its width follows the id column width set
            // below.
            txt11.getMeasuredWidth();
            tot_22 = txt22.getMeasuredWidth();
            tot_33 = txt33.getMeasuredWidth();
            tot_44 = txt44.getMeasuredWidth();
            tot_55 = txt55.getMeasuredWidth();

            // The header and totals cells use the final maxima, so they match the widest data
            // cell. Data rows added early in the loop were sized only from the maxima known at
            // that point.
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


        }else {
            // No grouped rows: No_r is set to 0 and the empty card replaces the table.
            No_r = 0;
            lin.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Sums every budget amount for the static title and t_bid and stores the formatted result in
     * Total, or "0" when the cursor has no rows. get_values calls it before drawing the totals,
     * and generatepdf1 calls it on the last data row.
     */
    public static void seltotal1() {
        Cursor c5 = indb.rawQuery("select sum(amount) from budgettable where title=? and bid=?", new String[]{String.valueOf(title), String.valueOf(t_bid)});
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
     * Date parts of the current budget row, reused on each pass of add_datepair's loop.
     */
    String str_day,str_month,str_year,str_day1,str_month1,str_year1;
    /**
     * Rebuilds the four parallel lists from budgettitle_table, newest id first, then installs a
     * new adapter on the spinner. The prompt entry is added before any budget, so list indexes
     * stay one behind spinner positions.
     */
    public void add_datepair() {
        datepairlst.clear();
        dbpairdat.clear();
        titlelst.clear();
        tid.clear();

        Cursor c1 = indb.rawQuery("select * from budgettitle_table order by id desc", null);
        if (c1.getCount() != 0) {
            datepairlst.add("Choose budget");
            for (int i = 0; i < c1.getCount(); i++) {
                c1.moveToPosition(i);
                // The raw dates are kept as "sdate,edate" for the listener to split; only the
                // display label uses the reordered form.
                dbpairdat.add(c1.getString(c1.getColumnIndex("sdate")) +","+ c1.getString(c1.getColumnIndex("edate")));

                // Stored dates are split on '-' and read as year, month, day, then rejoined day
                // first, so "YYYY-MM-DD" is displayed as "DD-MM-YYYY".
                String str_date[] = c1.getString(c1.getColumnIndex("sdate")).split("\\-");
                str_day = str_date[2];
                str_month = str_date[1];
                str_year = str_date[0];
                String str_date1[] = c1.getString(c1.getColumnIndex("edate")).split("\\-");
                str_day1 = str_date1[2];
                str_month1 = str_date1[1];
                str_year1 = str_date1[0];
                startdate = str_day+"-"+str_month+"-"+str_year;
                enddate = str_day1+"-"+str_month1+"-"+str_year1;

                titlelst.add(c1.getString(c1.getColumnIndex("budtitle")));
                String t = (c1.getString(c1.getColumnIndex("budtitle")));
                int id1 = (c1.getInt(c1.getColumnIndex("id")));
                tid.add(id1);
                // Spinner label format: "title (start To end)", which the listener also copies to
                // the screen title and PDF heading.
                datepairlst.add(t+" ("+startdate+" To "+enddate+")");
            }

        } else {
            // With no budgets the spinner holds only the prompt, and the title text is cleared.
            datepairlst.add("Choose budget");
           txt_title.setText("");

        }
        c1.close();

        datepairadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, datepairlst) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The dropdown row is built through super.getView, which inflates the layout given
                // to the constructor; that is the same layout set as the dropdown resource below.
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);

                // Positions divisible by three take the first colour (0, 3, 6, 9), other even
                // positions the second (2, 4, 8), and the rest the third (1, 5, 7).
                if (position % 3 == 0) {
                    //Set the colour of the text you want here based on the position
                    text.setTextColor(Color.parseColor("#116212"));
                } else if (position % 2 == 0) {
                    //Set the colour of the alternate text you want here based on the position
                    text.setTextColor(Color.parseColor("#F204C6"));
                } else {
                    text.setTextColor(Color.parseColor("#F9760A"));
                }

                return view;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                // The closed spinner always shows its selected text in blue, whatever its
                // position.
                tv.setTextColor(Color.BLUE);
                return view;
            }
        };
        datepairadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_datepair.setAdapter(datepairadapter);


    }




    /**
     * Writes the last shown summary to Pdf/viewsummary_report.pdf under external storage.
     * get_values must have run first, since this reads c, curtype and Total as it left them.
     */
    public static void generatepdf1(Context con_ex) {
        // The document is built in memory first; it is bound to a file and opened only after the
        // table is complete.
        Document document = new Document();





        // Header fonts are bold 14, row fonts normal 12, and totals fonts bold 16 and 17, with one
        // colour per column matching the on-screen table.
        Font font_h = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, BaseColor.WHITE);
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
        Font font_balam = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#740995")));
        Font font_rmks = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, new BaseColor(Color.parseColor("#F9760A")));



        Font font_totxt = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(Color.parseColor("#136ae4")));
        Font font_tot_amt = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD, new BaseColor(Color.parseColor("#116212")));




        // An 18-column grid: the column spans 2 + 4 + 3 + 3 + 3 + 3 add up to 18, so each logical
        // row fills exactly one table row.
        PdfPTable table = new PdfPTable(18);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        //add table header

        Phrase colHeader1 = new Phrase("S.no.", font_idt);
        PdfPCell colCell1 = new PdfPCell(colHeader1);
        colCell1.setColspan(2);
        table.addCell(colCell1);

        Phrase colHeader2 = new Phrase("Type", font_typet);
        PdfPCell colCell2 = new PdfPCell(colHeader2);
        colCell2.setColspan(4);
        table.addCell(colCell2);


        Phrase colHeader3 = new Phrase("Budget Amount", font_amtt);
        PdfPCell colCell3 = new PdfPCell(colHeader3);
        colCell3.setColspan(3);
        table.addCell(colCell3);

        Phrase colHeader4 = new Phrase("Actual Amount"+curtype, font_actamt);
        PdfPCell colCell4 = new PdfPCell(colHeader4);
        colCell4.setColspan(3);
        table.addCell(colCell4);


        Phrase colHeader5 = new Phrase("Balance"+curtype, font_balamt);
        PdfPCell colCell5 = new PdfPCell(colHeader5);
        colCell5.setColspan(3);
        table.addCell(colCell5);

        Phrase colHeader6 = new Phrase("Status", font_rmkst);
        PdfPCell colCell6 = new PdfPCell(colHeader6);
        colCell6.setColspan(3);
        table.addCell(colCell6);


        // Marks the first row as a header so iText repeats it at the top of each page.
        table.setHeaderRows(1);
        // Reads the static cursor get_values left open; its rows and position are reused here, and
        // moveToPosition sets the position for each row.
        if(c.getCount()!=0) {
            double tot2=0;
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);


                Phrase p1 = new Phrase(("" + (i + 1)), font_id);
                PdfPCell cell1 = new PdfPCell(p1);
                cell1.setColspan(2);
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                //set background color
                if (i % 2 == 0) {
                    cell1.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));

                } else {
                    cell1.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));

                }
                table.addCell(cell1);

                String type = c.getString(c.getColumnIndex("btype"));
                Phrase p2 = new Phrase(type, font_type);
                PdfPCell cell2 = new PdfPCell(p2);
                cell2.setColspan(4);
                if (i % 2 == 0) {
                    cell2.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));

                } else {
                    cell2.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));

                }
                table.addCell(cell2);


                // Formatted the same way as on screen and parsed back below, so the PDF shows the
                // same rounded figures.
                String amt1 = format.format(c.getDouble(c.getColumnIndex("sum(amount)")));
                Phrase p3 = new Phrase(amt1, font_amt);
                PdfPCell cell3 = new PdfPCell(p3);
                cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell3.setColspan(3);
                if (i % 2 == 0) {
                    cell3.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));

                } else {
                    cell3.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));

                }
                table.addCell(cell3);

                // The same expense query as the screen, bound to the static date range, so the PDF
                // shows what the screen showed.
                c1 = indb.rawQuery("select type,sum(amount) from expense_table where eDate>=? and eDate<=? and type=? group by type", new String[]{date1, date2, String.valueOf(type)});
                String amt2 = "0";
                if (c1.getCount() != 0) {
                    for (int j = 0; j < c1.getCount(); j++) {
                        c1.moveToPosition(j);
                        amt2 = format.format(c1.getDouble(c1.getColumnIndex("sum(amount)")));

                        Phrase p4 = new Phrase("" + amt2, font_actam);
                        // cell3 is reused for the actual-amount cell; its span, alignment and
                        // background are set after the branch.
                        cell3 = new PdfPCell(p4);


                    }
                } else {
                    Phrase p4 = new Phrase("---", font_actamt);
                    cell3 = new PdfPCell(p4);

                }
                c1.close();
                cell3.setColspan(3);
                cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i % 2 == 0) {
                    cell3.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));

                } else {
                    cell3.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));

                }
                table.addCell(cell3);

                double bamt = Double.parseDouble(amt1);
                double actamt = Double.parseDouble(amt2);
                tot2 = tot2 + actamt;

                // Remaining overall budget after this row; only the value from the last row is
                // written, in the totals row.
                double tot3 = Double.parseDouble(Total)-tot2;

                double budbal = bamt - actamt;
                Phrase b3 = new Phrase(format.format(budbal), font_balamt);
                PdfPCell cell4 = new PdfPCell(b3);
                cell4.setColspan(3);
                cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                if (i % 2 == 0) {
                    cell4.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));

                } else {
                    cell4.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));

                }
                table.addCell(cell4);


                // Same status rule as the screen: equal, then overspent, then "Nil" for no
                // spending, then "Less".
                if (bamt == actamt) {
                    Phrase p5 = new Phrase("Equal", font_rmks);
                    cell4 = new PdfPCell(p5);
                } else if (bamt < actamt) {
                    Phrase p5 = new Phrase("Exceeds", font_rmks);
                    cell4 = new PdfPCell(p5);
                } else if (actamt == 0 && bamt > actamt) {
                    Phrase p5 = new Phrase("Nil", font_rmks);
                    cell4 = new PdfPCell(p5);
                }else if (bamt > actamt) {
                    Phrase p5 = new Phrase("Less", font_rmks);
                    cell4 = new PdfPCell(p5);
                }else {
                    Phrase p5 = new Phrase("---", font_rmks);
                    cell4 = new PdfPCell(p5);
                }


                cell4.setColspan(3);
                if (i % 2 == 0) {
                    cell4.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));

                } else {
                    cell4.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));

                }
                table.addCell(cell4);


                // After the last data row the totals row is added. Its label spans the S.no and
                // Type columns (2 + 4 = 6), followed by four 3-wide cells that complete the 18
                // columns.
                if (i == c.getCount() - 1) {
                    // Recomputes Total from the static title and t_bid just before it is written.
                    seltotal1();









                        Phrase p10 = new Phrase("Total Amount:", font_totxt);
                        PdfPCell cell9 = new PdfPCell(p10);
                        cell9.setColspan(6);
                        cell9.setBorderColorRight(BaseColor.WHITE);
                        table.addCell(cell9);

                        String t = (""+Total);
                        Phrase p11 = new Phrase(t, font_tot_amt);
                        PdfPCell cell10 = new PdfPCell(p11);
                        cell10.setColspan(3);
                        cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell10.setBorderColorLeft(BaseColor.WHITE);
                        table.addCell(cell10);

                        Phrase p12 = new Phrase(format.format(tot2), font_tot_amt);
                        PdfPCell cell11 = new PdfPCell(p12);
                        cell11.setColspan(3);
                        cell11.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell11.setBorderColorLeft(BaseColor.WHITE);
                        table.addCell(cell11);

                        Phrase p13 = new Phrase(format.format(tot3), font_tot_amt);
                        PdfPCell cell12 = new PdfPCell(p13);
                        cell12.setColspan(3);
                        cell12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell12.setBorderColorLeft(BaseColor.WHITE);
                        table.addCell(cell12);

                        // A blank cell under the Status column, so the totals row still fills all
                        // 18 columns.
                        Phrase p14 = new Phrase("", font_tot_amt);
                        PdfPCell cell13 = new PdfPCell(p14);
                        cell13.setColspan(3);
                        cell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell13.setBorderColorLeft(BaseColor.WHITE);
                        table.addCell(cell13);




                }

            }
        }



        // The report goes to a "Pdf" folder at the root of external storage; mkdirs does nothing
        // if the folder already exists.
        String extstoragedir = Environment.getExternalStorageDirectory().toString();
        myDir = new File(extstoragedir + "/Pdf");
        myDir.mkdirs();

        file = new File(myDir, "viewsummary_report.pdf");

        // Any earlier report is deleted so the file is written fresh each time.
        if (file.exists())
            file.delete();
        try {
            //create instance of PDF document

            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.addCreationDate();

            document.addTitle("Expense Report");

            document.open();
            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            // All content is collected in paragraph1, which is added to the document once:
            // heading, subtitle, budget title, then the table.
            Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
            paragraph1.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.setFont(paraFont);

            //add an empty line to paragraph
            addEmptyLine(paragraph1, 1);


            Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
            Paragraph parin_t = new Paragraph("Budget Report", paran);
            parin_t.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.add(parin_t);

            addEmptyLine(paragraph1, 1);

            Font parad = new Font(Font.FontFamily.TIMES_ROMAN,14, Font.BOLD,new BaseColor(Color.parseColor("#FA0577")));
            Font pardt = new Font(Font.FontFamily.TIMES_ROMAN,15, Font.BOLD,new BaseColor(Color.parseColor("#680909")));
            Font parid = new Font(Font.FontFamily.TIMES_ROMAN,14, Font.BOLD,new BaseColor(Color.parseColor("#035D61")));


            // pdftitle is only set when a budget is picked in the spinner; without one the budget
            // title line is left out.
            if(pdftitle!=null){
                paragraph1.add(new Paragraph("             "+pdftitle, parad));
            }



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
     * Appends the given number of single-space paragraphs as vertical gaps; zero or a negative
     * number adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }


    /**
     * Writes the last shown summary as MyBackUp.csv at the external storage root, one line per
     * type. It reads c and curtype as get_values left them.
     */
    public static void exportcsv(Context con_xlc) {


        // One try block covers file creation, the cursor reads and the expense queries, so any
        // failure in them ends in the toast handler below.
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            String filename = "MyBackUp.csv";

            saveFile1 = new File(sdCardDir, filename);

            // FileWriter truncates an existing MyBackUp.csv, so each export replaces the previous
            // one.
            FileWriter fw = new FileWriter(saveFile1);
            BufferedWriter bw = new BufferedWriter(fw);



            int rowcount = 0;
            int colcount = 0;


            rowcount = c.getCount();
            // Six output columns regardless of the cursor, which itself has two: btype and
            // sum(amount).
            colcount = 6;


            if (rowcount > 0) {
                c.moveToFirst();


                // Writes the header S.no, Type, Budget Amount, Actual Amount, Balance and Status,
                // with a comma after every field except the last.
                for (int i = 0; i < colcount; i++) {
                    if (i != colcount - 1) {
                        if(i == 0)
                        {
                            bw.write("S.no"+ ",");
                        }
                        else if(i == 1)
                        {
                            bw.write("Type"+ ",");
                        }
                        else if(i == 2)
                        {
                            bw.write("Budget Amount"+curtype+ ",");
                        }
                        else if(i == 3)
                        {
                            bw.write("Actual Amount"+curtype+ ",");
                        }
                        else if(i == 4)
                        {
                            bw.write("Balance"+curtype+ ",");
                        }

                        else
                        {
                            bw.write(c.getColumnName(i) +  ",");
                        }

                    } else {
                        bw.write("Status");
                    }

                }

                bw.newLine();
                // Each line holds the row number, type, budget sum, actual sum or "---", balance
                // and status, in the same order as the header.
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);

                    bw.write((i + 1) + ",");


                    String type = c.getString(c.getColumnIndex("btype"));
                    bw.write(type + ",");

                    String amt1 = format.format(c.getDouble(c.getColumnIndex("sum(amount)")));
                    bw.write(amt1 + ",");



                    c1 = indb.rawQuery("select type,sum(amount) from expense_table where eDate>=? and eDate<=? and type=? group by type", new String[]{date1, date2, String.valueOf(type)});
                    // As on screen, it stays "0" when no expenses match, while the CSV cell reads
                    // "---".
                    String amt2 = "0";
                    if (c1.getCount() != 0) {
                        for (int j = 0; j < c1.getCount(); j++) {
                            c1.moveToPosition(j);
                            amt2 = format.format(c1.getDouble(c1.getColumnIndex("sum(amount)")));
                            bw.write(amt2 + ",");

                        }
                    } else {
                        bw.write("---" + ",");



                    }
                    // Both amounts are parsed from the formatted strings, so the balance and
                    // status use the same rounded values as the screen.
                    double bamt = Double.parseDouble(amt1);
                    double actamt = Double.parseDouble(amt2);

                    double budbal = bamt - actamt;

                    bw.write(format.format(budbal) + ",");



                    if (bamt == actamt) {
                        bw.write("Equal");
                    } else if (bamt < actamt) {
                        bw.write("Exceeds");
                    } else if (actamt == 0 && bamt > actamt) {
                        bw.write("Nil");
                    }else if (bamt > actamt) {
                        bw.write("Less");
                    }else {
                        bw.write("---");
                    }
                    bw.newLine();
                }
                // The success toast appears only when there were rows. With none, the file is
                // still created but left empty, and no message is shown.
                bw.flush();


                Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();

            }
            // Closing the buffered writer also closes the FileWriter beneath it.
            bw.close();

        } catch (Exception ex) {
            // On any failure the message is shown if the shared database is open.
            if (indb.isOpen()) {
                Toast.makeText(con_xlc, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }
    }




}
