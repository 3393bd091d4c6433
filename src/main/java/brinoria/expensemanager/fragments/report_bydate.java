/*
 * Builds an income and expense report for one day or for a span of days, picked with two date
 * pickers, from incometable and expense_table in the app's local SQLite database. Picking a date
 * calls datebetween, which checks the order of the two dates and then calls date for a single day
 * or datebw for a span. Those methods fill the static fields in, ex, bal, op_bal, date_st,
 * op_date, d_bw and expenseBeanList and show the totals. The details button then calls
 * get_valuesall1, which lays out one table row per entry with a running balance. The static
 * generatepdf and exportcsv write the same list to a PDF or CSV file, so they only have data after
 * date or datebw has run, and they need format (set in onCreateView) and curtype (set in
 * onResume).
 */
package brinoria.expensemanager.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brinoria.expensemanager.ExpenseBean;
import brinoria.expensemanager.R;
import brinoria.expensemanager.Utils;

/**
 * The instance methods drive the pickers and the on-screen report, while the static members keep
 * the last computed report so that generatepdf and exportcsv, being static, can read it without a
 * reference to the fragment.
 */
public class report_bydate extends Fragment {
    /**
     * txt_getdate1 and txt_getdate2 hold dd-MM-yyyy text written by the picker callbacks;
     * datebetween, date and datebw split that text on '-' and index the parts, so any other text
     * in these views breaks the parsing.
     */
    TextView txt_report, txt_getdate1, txt_getdate2, txt_income, txt_income_rst, txt_expense, txt_opbal,
            txt_expense_rst, txt_balance, txt_balance_rst;
    ImageView datepic1, datepic2;
    /**
     * One shared handle, opened in onCreateView and used by date and datebw for every query, view
     * and insert; exportcsv only checks whether it is still open.
     */
    public static SQLiteDatabase indb;
    /**
     * Holds the per-date income and expense totals joined by datebw from fntable_in and
     * fntable_ex; nothing in this class reads it afterwards.
     */
    public static Cursor c_rst;
    DatePickerDialog datePickerDialog;
    Dialog dialog;
    Calendar calendar;
    int year, month, day;
    CardView card_view1, cardview;
    Button btn_detl;
    TableLayout tablelayout1, tab;
    LinearLayout lin, lin_main, lin_detl;
    /**
     * Results of the last report: in, ex and bal are formatted totals and op_bal is the balance
     * before the first day. All are set to null when the chosen period has no rows, and the PDF
     * and CSV writers read them as they stand.
     */
    public static String date_st, in, ex, bal, op_bal;
    Animation anim;
    /**
     * Created in onCreateView and used by the static writers too, so generatepdf and exportcsv
     * depend on the fragment view having been created at least once.
     */
    public static DecimalFormat format;
    /**
     * myDir and file are the folder and file written by generatepdf; saveFile2 is the file written
     * by exportcsv.
     */
    public static File myDir, file, saveFile2;
    /**
     * Combined row count of expense_table and incometable, set once when the view is created.
     */
    public static int Cl2;
    SharedPreferences sp1;
    SharedPreferences.Editor editor;
    /**
     * Prefix put in front of each shown amount and inside the amount column titles; onResume sets
     * it from the stored ctype value.
     */
    public static String curtype;

    public report_bydate() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_bydate, container, false);
        // The pattern has no decimal point, so the minimum fraction digits stays 0 and only the
        // maximum is raised to 2: 1200.0 prints as 1200 and 1234.567 as 1234.57. The pattern has
        // no comma either, so no grouping separators appear.
        format = new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);

        txt_getdate1 = (TextView) view.findViewById(R.id.txt_getdate1);
        txt_getdate2 = (TextView) view.findViewById(R.id.txt_getdate2);
        datepic1 = (ImageView) view.findViewById(R.id.datepic1);
        datepic2 = (ImageView) view.findViewById(R.id.datepic2);
        txt_opbal = (TextView) view.findViewById(R.id.txt_opbal);
        txt_income = (TextView) view.findViewById(R.id.txt_income);
        txt_income_rst = (TextView) view.findViewById(R.id.txt_income_rst);
        txt_expense = (TextView) view.findViewById(R.id.txt_expense);
        txt_expense_rst = (TextView) view.findViewById(R.id.txt_expense_rst);
        txt_balance = (TextView) view.findViewById(R.id.txt_balance);
        txt_balance_rst = (TextView) view.findViewById(R.id.txt_balance_rst);
        txt_report = (TextView) view.findViewById(R.id.txt_report);
        cardview = (CardView) view.findViewById(R.id.card_view);
        card_view1 = (CardView) view.findViewById(R.id.card_view1);
        lin_main = (LinearLayout) view.findViewById(R.id.lin_main);
        tablelayout1 = (TableLayout) view.findViewById(R.id.table_layout1);
        tab = (TableLayout) view.findViewById(R.id.tab);
        lin = (LinearLayout) view.findViewById(R.id.lin);
        lin_detl = (LinearLayout) view.findViewById(R.id.lin_detl);
        btn_detl = (Button) view.findViewById(R.id.btn_detl);
        // The same preference store is read again in onResume for ctype, so a changed value shows
        // on the next report.
        sp1 = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp1.edit();


        // openOrCreateDatabase creates the database file if it is missing; the two full-table
        // queries below are used only for their row counts.
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        Cursor c1 = indb.rawQuery("select * from expense_table", null);
        Cursor c2 = indb.rawQuery("select * from incometable", null);
        // Both tables empty gives 0; otherwise the counts are added, e.g. 3 expense rows and 2
        // income rows give 5.
        if (c1.getCount() == 0 && c2.getCount() == 0) {
            Cl2 = 0;
        } else {
            Cl2 = c1.getCount() + c2.getCount();
        }

        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        // Each touch on the totals card starts the shake animation; returning false does not
        // consume the event, so the card's other touch handling still runs.
        cardview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cardview.startAnimation(anim);
                return false;
            }
        });

        // The handle is closed and opened again, so indb is an open connection when the listeners
        // below and the report methods run.
        indb.close();
        indb = getActivity().openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        btn_detl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // d_bw becomes 1 only inside date or datebw, so the details table is built only
                // after a report has been computed; before that a tap on the button does nothing.
                if (d_bw == 1) {
                    lin_detl.setVisibility(View.GONE);
                    lin.setVisibility(View.VISIBLE);
                    get_valuesall1();
                }

            }
        });
        datepic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the start date again hides the details and blanks the old totals, so no
                // figures from the previous period stay on screen while a new period is chosen.
                lin.setVisibility(View.GONE);
                txt_income_rst.setText("");
                txt_expense_rst.setText("");
                txt_balance_rst.setText("");
                txt_getdate1.setText("");
                in = null;
                ex = null;
                bal = null;
                dpic_datebetweenone();
            }
        });

        // Tapping the start-date text reopens the same picker as the icon after blanking the shown
        // totals.
        txt_getdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin.setVisibility(View.GONE);
                txt_income_rst.setText("");
                txt_expense_rst.setText("");
                txt_balance_rst.setText("");
                txt_getdate1.setText("");
                in = null;
                ex = null;
                dpic_datebetweenone();
            }
        });
        // The end-date icon and text mirror the start-date handlers but clear txt_getdate2 and
        // open the second picker.
        datepic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin.setVisibility(View.GONE);
                txt_income_rst.setText("");
                txt_expense_rst.setText("");
                txt_balance_rst.setText("");
                txt_getdate2.setText("");
                in = null;
                ex = null;
                dpic_datebetweentwo();
            }
        });
        txt_getdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin.setVisibility(View.GONE);
                txt_income_rst.setText("");
                txt_expense_rst.setText("");
                txt_balance_rst.setText("");
                txt_getdate2.setText("");
                in = null;
                ex = null;
                dpic_datebetweentwo();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume. A stored value such as X becomes "X ", so a balance of 900
        // shows as "X 900"; an empty value becomes two spaces, so the amount texts are never
        // empty.
        curtype = sp1.getString("ctype", "");
        if (curtype.equals("")) {
            curtype = "  ";
        } else {
            curtype = sp1.getString("ctype", "") + " ";
        }

    }

    /**
     * Opens a date picker set to today for the start date. When the user confirms, it writes the
     * padded dd-MM-yyyy text into txt_getdate1 and calls datebetween, which does nothing until the
     * end date is present as well.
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
                String d = String.valueOf(dayOfMonth);
                // DatePicker months are zero-based, so 1 is added: monthOfYear 2 is written as 03.
                String m = String.valueOf(monthOfYear + 1);
                String placeDay = d, placeMonth = m;

                // Single digits are padded so day and month always have two characters; e.g. day 5
                // and monthOfYear 2 give 05-03-YYYY. The report methods rebuild this text as
                // YYYY-03-05, and only with this fixed width do the year-first strings sort in
                // calendar order when compared as text.
                if (d.length() == 1)
                    placeDay = "0" + d;
                else
                    placeDay = d;

                if (m.length() == 1)
                    placeMonth = "0" + m;
                else
                    placeMonth = m;

                txt_getdate1.setText(placeDay + "-" + placeMonth + "-" + year);
                datebetween();
            }
        }, year, month, day);

        // The latest selectable day is today, with the time pushed to 23:59:59 so that today
        // itself can still be picked; no future date is offered.
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Same as dpic_datebetweenone but for the end date, writing into txt_getdate2. It does not
     * blank that text itself; both click handlers already do this before calling it.
     */
    public void dpic_datebetweentwo() {
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same zero padding as in the start-date picker, so both texts have the same fixed
                // layout.
                String d = String.valueOf(dayOfMonth);
                String m = String.valueOf(monthOfYear + 1);
                String placeDay, placeMonth;

                if (d.length() == 1)
                    placeDay = "0" + d;
                else
                    placeDay = d;

                if (m.length() == 1)
                    placeMonth = "0" + m;
                else
                    placeMonth = m;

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

    /**
     * Compares the two dates field by field after splitting each dd-MM-yyyy text. Identical dates
     * go to date, a start before the end goes to datebw, and a later start shows a toast. Nothing
     * happens until both texts are non-empty, so the first pick alone never runs a query.
     */
    public void datebetween() {
        if (txt_getdate1.getText().toString().length() != 0 && txt_getdate2.getText().toString().length() != 0) {

            String[] str_date = txt_getdate1.getText().toString().split("\\-");
            String str_day = str_date[0];
            String str_month = str_date[1];
            String str_year = str_date[2];
            String[] str_date1 = txt_getdate2.getText().toString().split("\\-");
            String str_day1 = str_date1[0];
            String str_month1 = str_date1[1];
            String str_year1 = str_date1[2];


            // Equal day, month and year means a report for one day.
            if ((Integer.parseInt(str_day) == Integer.parseInt(str_day1))
                    && (Integer.parseInt(str_month) == Integer.parseInt(str_month1))
                    && (Integer.parseInt(str_year) == Integer.parseInt(str_year1))) {
                date();
            } else if ((Integer.parseInt(str_month) == Integer.parseInt(str_month1))
                    && (Integer.parseInt(str_year) == Integer.parseInt(str_year1))) {
                // Same month and year, so only the day decides: from 10 to 25 runs datebw, and
                // from 25 to 10 shows the toast.
                if (Integer.parseInt(str_day) < Integer.parseInt(str_day1)) {
                    datebw();
                } else {
                    Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                }
            } else if ((Integer.parseInt(str_year) == Integer.parseInt(str_year1))) {
                // Same year but a different month, so the month alone decides: 28-02 to 03-04 runs
                // datebw even though the start day is larger.
                if (Integer.parseInt(str_month) < Integer.parseInt(str_month1)) {
                    datebw();
                } else {
                    Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Different years, so the year alone decides, whatever the month and day.
                if (Integer.parseInt(str_year) < Integer.parseInt(str_year1)) {
                    datebw();
                } else {
                    Toast.makeText(getActivity(), "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the report for the inclusive range between the two dates. It collects every income
     * and expense row in the range into expenseBeanList in date order and computes the range
     * totals. It also computes the opening balance from all rows dated before the start, then
     * shows the figures with curtype in front. When neither table has a row in the range, it sets
     * the totals to null and shows card_view1 instead of cardview.
     */
    public void datebw() {
        // Marks that a report exists; btn_detl, generatepdf and exportcsv all check this flag
        // before using the list.
        d_bw = 1;
        // A new list on each run, so get_valuesall1 and the static writers see only the rows of
        // this report.
        expenseBeanList = new ArrayList<>();
        expenseBeanList.clear();
        String[] str_date = txt_getdate1.getText().toString().split("\\-");
        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];
        // dd-MM-yyyy is turned into year-month-day text for the eDate comparisons below, e.g.
        // 05-03-YYYY becomes YYYY-03-05.
        String datefrm = str_year + "-" + str_month + "-" + str_day;
        String[] str_date1 = txt_getdate2.getText().toString().split("\\-");
        String str_day1 = str_date1[0];
        String str_month1 = str_date1[1];
        String str_year1 = str_date1[2];
        String dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
        // date_st becomes the period line in the PDF, and op_date names the day of the opening
        // balance there.
        date_st = txt_getdate1.getText().toString() + "  To  " + txt_getdate2.getText().toString();
        op_date = txt_getdate1.getText().toString();

        // These two queries only test whether the range has any income or expense row; their
        // Amount values are not read.
        Cursor c1 = indb.rawQuery("select Amount from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto + "'", null);
        Cursor c2 = indb.rawQuery("select Amount from expense_table where eDate>='" + datefrm + "'and eDate<='" + dateto + "'", null);
        if (c1.getCount() == 0 && c2.getCount() == 0) {
            in = null;
            ex = null;
            bal = null;
            op_bal = null;
            card_view1.setVisibility(View.VISIBLE);
            cardview.setVisibility(View.GONE);
            lin_detl.setVisibility(View.GONE);

        } else {

            // Each view tags its rows with cat 'inc' or 'exp', and that tag later decides the
            // amount, remarks and balance columns for each row. CREATE VIEW fails if a view of
            // that name already exists, so the drops below must run before the next report.
            indb.execSQL("CREATE VIEW INCOME_VIEW AS select ID, iID, eDate, Type, Amount, Remarks, 'inc' as cat from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto + "' order by eDate ");
            indb.execSQL("CREATE VIEW EXPENCE_VIEW AS select  ID, eID, eDate,Type, Amount, Remarks, 'exp' as cat from expense_table where eDate>='" + datefrm + "'and eDate<='" + dateto + "' order by eDate ");
            // UNION ALL keeps every row from both views, and the final order by eDate interleaves
            // income and expense by date. The seven selected columns line up, in order, with the
            // ExpenseBean constructor arguments.
            Cursor readData = indb.rawQuery("SELECT * FROM INCOME_VIEW UNION All  SELECT * FROM EXPENCE_VIEW order by eDate  ", null);
            if (readData.getCount() != 0) {
                for (int i = 0; i < readData.getCount(); i++) {
                    readData.moveToPosition(i);
                    // Amount is read as a string here; every later balance step turns it back into
                    // a number with Double.valueOf.
                    ExpenseBean expenseBean = new ExpenseBean(readData.getInt(0), readData.getInt(1), readData.getString(2), readData.getString(3), readData.getString(4), readData.getString(5), readData.getString(6));
                    expenseBeanList.add(expenseBean);
                }
            }
            readData.close();

            indb.execSQL("DROP VIEW EXPENCE_VIEW");
            indb.execSQL("DROP VIEW INCOME_VIEW");
            // Prints the cat and amount of each collected row to standard output.
            for (int i = 0; i < expenseBeanList.size(); i++) {
                System.out.println(expenseBeanList.get(i).getCat() + " -- " + expenseBeanList.get(i).getAmount());
            }
            // c3 and c4 total the range itself, while c11 and c22 sum every row dated strictly
            // before the start date, which gives the opening balance.
            Cursor c3 = indb.rawQuery("select sum(Amount) from incometable where eDate>='" + datefrm + "'and eDate<='" + dateto + "'", null);
            Cursor c4 = indb.rawQuery("select sum(Amount) from expense_table where eDate>='" + datefrm + "'and eDate<='" + dateto + "'", null);
            Cursor c11 = indb.rawQuery("select sum(Amount) from incometable where eDate<'" + datefrm + "'", null);
            Cursor c22 = indb.rawQuery("select sum(Amount) from expense_table where eDate<'" + datefrm + "'", null);


            // table_in and table_ex get one row per date and type with its summed amount.
            // fntable_in and fntable_ex then get one row per date, summed over all types.
            indb.execSQL("insert into table_in(date_in,amount_in)  select  eDate,sum(Amount) as amt from incometable where  eDate>='" + datefrm + "'and eDate<='" + dateto + "' group by eDate,Type order by eDate desc");
            indb.execSQL("insert into table_ex(date_ex,amount_ex)  select  eDate,sum(Amount) as amt1 from expense_table where  eDate>='" + datefrm + "'and eDate<='" + dateto + "' group by eDate,Type order by eDate desc");
            indb.execSQL("insert into fntable_in(date_fnin,amount_fnin)  select date_in,sum(amount_in) as amount_i from table_in where date_in>='" + datefrm + "' and date_in<='" + dateto + "' group by date_in order by date_in desc");
            indb.execSQL("insert into fntable_ex(date_fnex,amount_fnex)  select  date_ex,sum(amount_ex) as amount_e from table_ex where  date_ex>='" + datefrm + "'and date_ex<='" + dateto + "' group by date_ex order by date_ex desc");

            // Each half of the union joins the two per-date tables from one side, so a date that
            // has only income or only expense still gets a row, with NULL on the other side.
            c_rst = indb.rawQuery("select fntable_in.*,fntable_ex.* from fntable_ex left join fntable_in on date_fnin=date_fnex  union select fntable_in.*,fntable_ex.* from fntable_in left join fntable_ex on  date_fnin=date_fnex", null);

            // A sum query returns one row even when nothing matches, so this check and the one
            // below pass whenever the queries ran. op_bal is prior income minus prior expense,
            // e.g. 500 - 200 gives 300.
            if (c11.getCount() != 0 || c22.getCount() != 0) {
                c11.moveToFirst();
                c22.moveToFirst();
                op_bal = format.format(c11.getDouble(0) - c22.getDouble(0));
            }
            if (c3.getCount() != 0 || c4.getCount() != 0) {
                c3.moveToFirst();
                c4.moveToFirst();
                in = format.format(c3.getDouble(0));
                ex = format.format(c4.getDouble(0));
                // bal is the closing balance: the net of the range plus the opening balance, e.g.
                // income 1000, expense 400 and opening 300 give 900.
                bal = format.format((c3.getDouble(0) - c4.getDouble(0)) + (c11.getDouble(0) - c22.getDouble(0)));
                lin_detl.setVisibility(View.VISIBLE);
                txt_income_rst.setText((curtype + in));
                txt_expense_rst.setText((curtype + ex));
                txt_balance_rst.setText((curtype + bal));

                // Each text starts with curtype, which is at least two spaces after onResume, so
                // all three are non-empty here and the totals card replaces card_view1.
                if (txt_income_rst.getText().toString().length() != 0
                        && txt_expense_rst.getText().toString().length() != 0
                        && txt_balance_rst.getText().toString().length() != 0) {
                    cardview.setVisibility(View.VISIBLE);
                    card_view1.setVisibility(View.GONE);
                }
            }
            c3.close();
            c4.close();
            c11.close();
            c22.close();
        }
        c1.close();
        c2.close();
    }

    /**
     * Single-day form of datebw: the same steps with eDate equal to the chosen day, but without
     * filling the per-date summary tables. The opening balance still sums every row dated before
     * that day.
     */
    public void date() {
        d_bw = 1;
        expenseBeanList = new ArrayList<>();
        expenseBeanList.clear();
        String[] str_date = txt_getdate1.getText().toString().split("\\-");
        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];
        String datefrm = str_year + "-" + str_month + "-" + str_day;
        // For a single day, the PDF period line shows just that date.
        date_st = txt_getdate1.getText().toString();
        op_date = txt_getdate1.getText().toString();

        Cursor c1 = indb.rawQuery("select Amount from incometable where eDate='" + datefrm + "'", null);
        Cursor c2 = indb.rawQuery("select Amount from expense_table where eDate='" + datefrm + "'", null);

        if (c1.getCount() == 0 && c2.getCount() == 0) {
            cardview.setVisibility(View.GONE);
            card_view1.setVisibility(View.VISIBLE);
            in = null;
            ex = null;
            bal = null;
            op_bal = null;
            lin_detl.setVisibility(View.GONE);

        } else {

            // The same tagged views as in datebw, limited to the one day; they are dropped again
            // right after their rows are read.
            indb.execSQL("CREATE VIEW INCOME_VIEW AS select ID, iID, eDate, Type, Amount, Remarks, 'inc' as cat from incometable where eDate='" + datefrm + "' order by eDate ");
            indb.execSQL("CREATE VIEW EXPENCE_VIEW AS select  ID, eID, eDate,Type, Amount, Remarks, 'exp' as cat from expense_table where eDate='" + datefrm + "'order by eDate ");
            Cursor readData = indb.rawQuery("SELECT * FROM INCOME_VIEW UNION All  SELECT * FROM EXPENCE_VIEW order by eDate ", null);
            if (readData.getCount() != 0) {
                for (int i = 0; i < readData.getCount(); i++) {
                    readData.moveToPosition(i);
                    ExpenseBean expenseBean = new ExpenseBean(readData.getInt(0), readData.getInt(1), readData.getString(2), readData.getString(3), readData.getString(4), readData.getString(5), readData.getString(6));
                    expenseBeanList.add(expenseBean);
                }
            }
            readData.close();
            indb.execSQL("DROP VIEW EXPENCE_VIEW");
            indb.execSQL("DROP VIEW INCOME_VIEW");
            for (int i = 0; i < expenseBeanList.size(); i++) {
                System.out.println(expenseBeanList.get(i).getCat() + " -- " + expenseBeanList.get(i).getAmount());
            }
            // c3 and c4 total the chosen day; c11 and c22 total all earlier days for the opening
            // balance.
            Cursor c3 = indb.rawQuery("select sum(Amount) from incometable where eDate='" + datefrm + "'", null);
            Cursor c4 = indb.rawQuery("select sum(Amount) from expense_table where eDate='" + datefrm + "'", null);
            Cursor c11 = indb.rawQuery("select sum(Amount) from incometable where eDate<'" + datefrm + "'", null);
            Cursor c22 = indb.rawQuery("select sum(Amount) from expense_table where eDate<'" + datefrm + "'", null);

            if (c11.getCount() != 0 || c22.getCount() != 0) {
                c11.moveToFirst();
                c22.moveToFirst();
                op_bal = format.format(c11.getDouble(0) - c22.getDouble(0));
            }
            if (c3.getCount() != 0 || c4.getCount() != 0) {
                c3.moveToFirst();
                c4.moveToFirst();
                in = format.format(c3.getDouble(0));
                ex = format.format(c4.getDouble(0));
                // Closing balance for the day, e.g. day income 200, day expense 50 and opening 300
                // give 450.
                bal = format.format((c3.getDouble(0) - c4.getDouble(0)) + (c11.getDouble(0) - c22.getDouble(0)));
                lin_detl.setVisibility(View.VISIBLE);
                txt_income_rst.setText((curtype + in));
                txt_expense_rst.setText((curtype + ex));
                txt_balance_rst.setText((curtype + bal));


                if (txt_income_rst.getText().toString().length() != 0
                        && txt_expense_rst.getText().toString().length() != 0
                        && txt_balance_rst.getText().toString().length() != 0) {
                    card_view1.setVisibility(View.GONE);
                    cardview.setVisibility(View.VISIBLE);
                }
            }
            c3.close();
            c4.close();
            c11.close();
            c22.close();
        }
        c1.close();
        c2.close();
    }

    /**
     * Rows of the last report in date order, shared by get_valuesall1, generatepdf and exportcsv;
     * it is null until date or datebw runs for the first time.
     */
    static List<ExpenseBean> expenseBeanList;


    /**
     * Set to 1 by date and datebw and never set back in this class, so after the first report the
     * writers always use the latest list.
     */
    public static int d_bw;
    public static String op_date;

    /**
     * Writes the last report to reportby_date.pdf in a Pdf folder under the external storage root.
     * A ten-column summary table holds the three totals. When d_bw is 1 and the list has rows, a
     * 37-column detail table follows, listing each entry with a running balance that starts from
     * op_bal. All content is nested in one paragraph, added to the A3 document just before it is
     * closed.
     */
    public static void generatepdf(Context con_d) {
        Document document = new Document(PageSize.A3);
        // Ten columns, so that the Income, Expense and balance cells with spans 3, 3 and 4 fill
        // exactly one row.
        PdfPTable table = new PdfPTable(10);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        // The 16-point fonts are for title cells; the 14-point fonts further down use the same
        // colour per column for the data rows.
        Font font_idt = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#F3424F")));
        Font font_datet = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#5905B1")));
        Font font_incomet = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#116212")));
        Font font_expenset = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#960909")));
        Font font_ie_tyt = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#F707EF")));
        Font font_balt = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#5C01C3")));
        Font font_r = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#091EEE")));
        Font font_exrmkt = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#F9760A")));
        Font font_inrmkt = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#091EEE")));
        Font font_bal2t = new Font(Font.FontFamily.TIMES_ROMAN,
                16, Font.BOLD,
                new BaseColor(Color.parseColor("#FA0577")));
        Font font_id = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#F3424F")));
        Font font_date = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#5905B1")));
        Font font_income = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#116212")));
        Font font_expense = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#960909")));
        Font font_ie_ty = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#F707EF")));
        Font font_bal = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#5C01C3")));
        Font font_exrmk = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#F9760A")));
        Font font_inrmk = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#091EEE")));
        Font font_bal2 = new Font(Font.FontFamily.TIMES_ROMAN,
                14, Font.BOLD,
                new BaseColor(Color.parseColor("#FA0577")));
        PdfPCell cell;

        cell = new PdfPCell(new Phrase("Income", font_incomet));
        cell.setColspan(3);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Expense", font_expenset));
        cell.setColspan(3);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Over all Balance", font_balt));
        cell.setColspan(4);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);

        //To force the table to repeat its headers
        table.setHeaderRows(1);

        // The second row holds the formatted totals from the last report, each under its matching
        // title.
        cell = new PdfPCell(new Phrase(in, font_incomet));
        cell.setColspan(3);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(ex, font_expenset));
        cell.setColspan(3);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(bal, font_balt));
        cell.setColspan(4);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);


        // 37 columns is the sum of the spans used in each detail row: 2 + 5 + 7 + 5 + 5 + 4 + 4 +
        // 5.
        PdfPTable table1 = new PdfPTable(37);
        if (d_bw == 1) {
            if (expenseBeanList.size() != 0) {
                table1.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

                cell = new PdfPCell(new Phrase("S.no.", font_idt));
                cell.setColspan(2);
                table1.addCell(cell);

                cell = new PdfPCell(new Phrase("Date", font_datet));
                cell.setColspan(5);
                table1.addCell(cell);

                cell = new PdfPCell(new Phrase("Inc/Exp Type", font_ie_tyt));
                cell.setColspan(7);
                table1.addCell(cell);

                cell = new PdfPCell(new Phrase("Inc. Amount (" + curtype + ")", font_incomet));
                cell.setColspan(5);
                table1.addCell(cell);

                cell = new PdfPCell(new Phrase("Exp. Amount (" + curtype + ")", font_expenset));
                cell.setColspan(5);
                table1.addCell(cell);

                cell = new PdfPCell(new Phrase("Inc. Remarks", font_inrmkt));
                cell.setColspan(4);
                table1.addCell(cell);

                cell = new PdfPCell(new Phrase("Exp. Remarks", font_exrmkt));
                cell.setColspan(4);
                table1.addCell(cell);


                cell = new PdfPCell(new Phrase("Balance", font_bal2t));
                cell.setColspan(5);
                table1.addCell(cell);


                Double amt;
                int i;
                // The running balance starts at the opening balance, so each row's Balance cell
                // shows the balance after that entry; e.g. op_bal 300 followed by inc 100 and exp
                // 50 shows 400, then 350.
                Double bal = parseAmount(op_bal);
                for (i = 0; i < expenseBeanList.size(); i++) {
                    // eDate from the views is year-first; the three parts are reversed to
                    // dd-MM-yyyy for display.
                    String[] str_date = expenseBeanList.get(i).geteDate().split("\\-");
                    String str_day = str_date[2];
                    String str_month = str_date[1];
                    String str_year = str_date[0];
                    String eDate = str_day + "-" + str_month + "-" + str_year;
                    String type = expenseBeanList.get(i).getType();
                    amt = Double.valueOf(expenseBeanList.get(i).getAmount());
                    String amount = format.format(amt);
                    String remarks = expenseBeanList.get(i).getRemarks();
                    String cat = expenseBeanList.get(i).getCat();

                    cell = new PdfPCell(new Phrase("" + (i + 1), font_id));
                    cell.setColspan(2);
                    // Even and odd rows get two alternating background colours; every cell of a
                    // row repeats the same choice.
                    if (i % 2 == 0) {
                        cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table1.addCell(cell);

                    cell = new PdfPCell(new Phrase(eDate, font_date));
                    cell.setColspan(5);
                    if (i % 2 == 0) {
                        cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table1.addCell(cell);

                    // The first letter of cat is capitalised, so the column reads Inc- or Exp-
                    // followed by the type.
                    cell = new PdfPCell(new Phrase(cat.substring(0, 1).toUpperCase() + cat.substring(1) + "-" + type, font_ie_ty));
                    cell.setColspan(7);
                    if (i % 2 == 0) {
                        cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                    } else {
                        cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                    }
                    table1.addCell(cell);

                    // An income row puts its amount under the income column and '---' under the
                    // expense column; expense rows do the reverse, and the remarks columns are
                    // split the same way.
                    if (cat.equals("inc")) {
                        cell = new PdfPCell(new Phrase(amount, font_income));
                        cell.setColspan(5);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    } else {
                        cell = new PdfPCell(new Phrase("---", font_income));
                        cell.setColspan(5);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    }
                    if (cat.equals("exp")) {
                        cell = new PdfPCell(new Phrase(amount, font_expense));
                        cell.setColspan(5);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    } else {
                        cell = new PdfPCell(new Phrase("---", font_expense));
                        cell.setColspan(5);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    }
                    if (cat.equals("inc")) {
                        cell = new PdfPCell(new Phrase(remarks, font_inrmk));
                        cell.setColspan(4);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    } else {
                        cell = new PdfPCell(new Phrase("---", font_inrmk));
                        cell.setColspan(4);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    }

                    if (cat.equals("exp")) {
                        cell = new PdfPCell(new Phrase(remarks, font_exrmk));
                        cell.setColspan(4);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    } else {
                        cell = new PdfPCell(new Phrase("---", font_exrmk));
                        cell.setColspan(4);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    }
                    // The balance cell is added only for 'inc' or 'exp', the two cat values the
                    // views produce, so every detail row fills all 37 columns.
                    if (cat.equals("inc")) {
                        bal = bal + amt;

                        String balance = format.format(bal);
                        cell = new PdfPCell(new Phrase(balance, font_bal2));
                        cell.setColspan(5);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    }

                    if (cat.equals("exp")) {
                        bal = bal - amt;
                        String balance = format.format(bal);
                        cell = new PdfPCell(new Phrase(balance, font_bal2));
                        cell.setColspan(5);
                        if (i % 2 == 0) {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#AAF4F7")));
                        } else {
                            cell.setBackgroundColor(new BaseColor(Color.parseColor("#D7D8F4")));
                        }
                        table1.addCell(cell);
                    }
                }
            }
        }
        // The folder is created if it is missing, and any earlier report file is deleted, so each
        // call writes a fresh file.
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/Pdf");
        myDir.mkdirs();

        file = new File(myDir, "reportby_date.pdf");
        if (file.exists())
            file.delete();

        // getInstance binds the document to the file stream; content added after open is written
        // out, and the file is finished when close is called.
        try {
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.addCreationDate();
            document.addTitle("Income Record");
            document.open();

            Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 20.0f, Font.BOLD, new BaseColor(Color.parseColor("#680909")));
            Paragraph paragraph1 = new Paragraph("Expense Manager", paraFont);
            paragraph1.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.setFont(paraFont);

            addEmptyLine(paragraph1, 1);

            Font paran = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD, new BaseColor(Color.parseColor("#0000FF")));
            Paragraph parin_t = new Paragraph("Report By Date", paran);
            parin_t.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph1.add(parin_t);

            addEmptyLine(paragraph1, 1);


            Font parad = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD, new BaseColor(Color.parseColor("#FA0577")));

            // date_st is null until a report has run, and in that case the period line is left
            // out.
            if (date_st != null) {
                paragraph1.add(new Paragraph("                     Date : " + date_st, parad));
            }

            addEmptyLine(paragraph1, 1);

            paragraph1.add(table);
            // The opening balance line and the detail table appear only after a report has run;
            // table1 has no cells when the list was empty.
            if (d_bw == 1) {
                addEmptyLine(paragraph1, 1);
                paragraph1.add(new Paragraph("                     Details :                                                                              Opening Balance on " + op_date + "  :  " + op_bal, parad));
                addEmptyLine(paragraph1, 1);
                paragraph1.add(table1);
            }
            document.add(paragraph1);
            document.close();
        } catch (DocumentException e) {
            // Both exceptions are only printed to the stack trace; the caller gets no return value
            // or toast either way.
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the given number of one-space paragraphs to put blank lines between blocks; a number of
     * zero adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Reads back an amount written by format, in the same locale. A missing value counts as 0.
     */
    private static Double parseAmount(String s) {
        // op_bal is null after a period with no rows, and this then counts as an opening balance
        // of 0.
        if (s == null) {
            return 0.0;
        }
        try {
            // If format cannot parse the text, Double.valueOf tries it as a plain Java number, and
            // that throws NumberFormatException if it fails too.
            return format.parse(s).doubleValue();
        } catch (ParseException e) {
            return Double.valueOf(s);
        }
    }

    /**
     * Writes the last report's rows to MyBackUp.csv at the external storage root: an eight-column
     * header, then one line per entry with the same running balance as the PDF. Nothing is written
     * unless d_bw is 1. The file is opened before the list is checked, so with an empty list it is
     * created or emptied but gets no lines. Any exception is caught below.
     */
    public static void exportcsv(Context con_xlc) {
        BufferedWriter bw = null;
        try {
            if (d_bw == 1) {
                String row = "";
                Double amt, bal = parseAmount(op_bal);
                File sdCardDir = Environment.getExternalStorageDirectory();
                String filename = "MyBackUp.csv";
                saveFile2 = new File(sdCardDir, filename);
                FileWriter fw = new FileWriter(saveFile2);
                bw = new BufferedWriter(fw);
                if (expenseBeanList.size() != 0) {
                    int rowcount = expenseBeanList.size();
                    int colcount = 8;

                    if (rowcount > 0) {
                        // The loop writes the eight titles in order, with a comma after each title
                        // except Balance.
                        for (int i = 0; i < colcount; i++) {
                            if (i != 7) {
                                if (i == 0) {
                                    bw.write("S.no,");
                                } else if (i == 1) {
                                    bw.write("Date,");
                                } else if (i == 2) {
                                    bw.write("Inc/Exp Type,");
                                } else if (i == 3) {
                                    bw.write("Inc.Amount (" + curtype + "),");
                                } else if (i == 4) {
                                    bw.write("Exp. Amount (" + curtype + "),");
                                } else if (i == 5) {
                                    bw.write("Inc. Remarks,");
                                } else if (i == 6) {
                                    bw.write("Exp. Remarks,");
                                }
                            } else {
                                bw.write("Balance");
                            }
                        }

                        bw.newLine();
                        for (int i = 0; i < expenseBeanList.size(); i++) {
                            String[] str_date = expenseBeanList.get(i).geteDate().split("\\-");
                            String str_day = str_date[2];
                            String str_month = str_date[1];
                            String str_year = str_date[0];
                            String eDate = str_day + "-" + str_month + "-" + str_year;
                            String type = expenseBeanList.get(i).getType();
                            amt = Double.valueOf(expenseBeanList.get(i).getAmount());
                            String amount = format.format(amt);
                            // Line breaks are removed and commas turned into spaces, so a remark
                            // can neither end the line early nor add a column.
                            String remarks = expenseBeanList.get(i).getRemarks().replace("\n", "").replace(",", " ");
                            String cat = expenseBeanList.get(i).getCat();

                            row = "" + (i + 1) + ",";
                            bw.write(row);
                            row = eDate + ",";
                            bw.write(row);
                            row = cat.substring(0, 1).toUpperCase() + cat.substring(1) + "-" + type + ",";
                            bw.write(row);
                            // Same column split as the PDF: inc rows fill the income columns and
                            // put '---' in the expense ones, and exp rows do the reverse.
                            if (cat.equals("inc")) {
                                row = amount + ",";
                            } else {
                                row = "---" + ",";
                            }
                            bw.write(row);
                            if (cat.equals("exp")) {
                                row = amount + ",";
                            } else {
                                row = "---" + ",";
                            }
                            bw.write(row);
                            if (cat.equals("inc")) {
                                row = remarks + ",";
                            } else {
                                row = "---" + ",";
                            }
                            bw.write(row);
                            if (cat.equals("exp")) {
                                row = remarks + ",";
                            } else {
                                row = "---" + ",";
                            }
                            bw.write(row);

                            if (cat.equals("inc")) {
                                // The running balance follows the PDF: it starts at op_bal, adds
                                // each income and subtracts each expense.
                                bal = bal + amt;
                                String balance = format.format(bal);
                                row = balance + ",";
                                bw.write(row);
                            }

                            if (cat.equals("exp")) {
                                bal = bal - amt;
                                String balance = format.format(bal);
                                row = balance + ",";
                                bw.write(row);
                            }
                            bw.newLine();
                        }
                        bw.flush();
                        // The success toast appears only when the list had rows, after the
                        // buffered lines have been flushed to the file.
                        Toast.makeText(con_xlc, "Exported Successfully.", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        } catch (Exception ex) {
            // The shared database handle, which the report methods also use, stays open. The
            // message is only shown if the handle is open.
            if (indb.isOpen()) {
                Toast.makeText(con_xlc, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } finally {
            Utils.closeQuietly(bw);
        }
    }

    /**
     * Builds the on-screen detail table: a header row in tablelayout1 and one row per report entry
     * in tab, with the same columns and running balance as the PDF. Header and body are separate
     * tables, so it aligns them by hand. Each cell is measured at its natural width, and each
     * column gets the larger of the widest value so far and its header's width.
     */
    public void get_valuesall1() {
        tablelayout1.removeAllViews();
        tab.removeAllViews();
        // Widest measured width per column over the rows handled so far; each starts at 0.
        int b_id = 0, b_ty = 0, bi_amt = 0, be_amt = 0, b_dt = 0, bi_rmk = 0, be_rmk = 0, b_bal = 0;
        TableRow trow = new TableRow(getActivity()), trow1 = new TableRow(getActivity());
        TextView txid_t = new TextView(getActivity()), txt1_t = new TextView(getActivity()),
                txt2_t = new TextView(getActivity()), txt2e_t = new TextView(getActivity()),
                txt3_t = new TextView(getActivity()), txt4_t = new TextView(getActivity()),
                txt4e_t = new TextView(getActivity()), txt5_t = new TextView(getActivity());
        txid_t.setPadding(10, 10, 10, 10);
        txt1_t.setPadding(10, 10, 10, 10);
        txt2_t.setPadding(10, 10, 10, 10);
        txt2e_t.setPadding(10, 10, 10, 10);
        txt3_t.setPadding(10, 10, 10, 10);
        txt4_t.setPadding(10, 10, 10, 10);
        txt4e_t.setPadding(10, 10, 10, 10);
        txt5_t.setPadding(10, 10, 10, 10);
        txid_t.setText("No.");
        txt1_t.setText("Inc/Exp Type");
        txt2_t.setText("Inc.Amount (" + curtype + ")");
        txt2e_t.setText("Exp.Amount (" + curtype + ")");
        txt3_t.setText("Date");
        txt4_t.setText("Inc.Remarks");
        txt4e_t.setText("Exp.Remarks");
        txt5_t.setText("Balance");
        txid_t.setTextColor(Color.parseColor("#FF0000"));
        txt1_t.setTextColor(Color.parseColor("#F204C6"));
        txt2_t.setTextColor(Color.parseColor("#116212"));
        txt2e_t.setTextColor(Color.parseColor("#960909"));
        txt3_t.setTextColor(Color.parseColor("#740995"));
        txt4_t.setTextColor(Color.parseColor("#091EEE"));
        txt4e_t.setTextColor(Color.parseColor("#F9760A"));
        txt5_t.setTextColor(Color.parseColor("#FA0577"));
        txid_t.setTypeface(null, Typeface.BOLD);
        txt1_t.setTypeface(null, Typeface.BOLD);
        txt2_t.setTypeface(null, Typeface.BOLD);
        txt3_t.setTypeface(null, Typeface.BOLD);
        txt4_t.setTypeface(null, Typeface.BOLD);
        trow.addView(txid_t);
        trow.addView(txt3_t);
        trow.addView(txt1_t);
        trow.addView(txt2_t);
        trow.addView(txt2e_t);
        trow.addView(txt4_t);
        trow.addView(txt4e_t);
        trow.addView(txt5_t);
        trow.setBackgroundResource(R.drawable.tab_line);
        // The header row goes into its own table, apart from the body rows added to tab.
        tablelayout1.addView(trow);

        // With no rows, the details area lin is hidden instead.
        if (expenseBeanList.size() != 0) {
            Double amt;
            Double bal = parseAmount(op_bal);
            // The opening balance is shown as Double text rather than through format, e.g. 300.0
            // for an op_bal of 300.
            txt_opbal.setText("Opening Balance :" + bal + " ");
            for (int i = 0; i < expenseBeanList.size(); i++) {
                TableRow trow2 = new TableRow(getActivity());
                TextView txid = new TextView(getActivity()), txt1 = new TextView(getActivity()),
                        txt2 = new TextView(getActivity()), txt2e = new TextView(getActivity()),
                        txt3 = new TextView(getActivity()), txt4 = new TextView(getActivity()),
                        txt4e = new TextView(getActivity()), txt5 = new TextView(getActivity());
                // Rows alternate between two background colours, the same two as in the PDF.
                if (i % 2 == 0) {
                    trow2.setBackgroundColor(Color.parseColor("#AAF4F7"));
                } else {
                    trow2.setBackgroundColor(Color.parseColor("#D7D8F4"));
                }

                txid.setPadding(10, 10, 10, 10);
                txt1.setPadding(10, 10, 10, 10);
                txt2.setPadding(10, 10, 10, 10);
                txt2e.setPadding(10, 10, 10, 10);
                txt3.setPadding(10, 10, 10, 10);
                txt4.setPadding(10, 10, 10, 10);
                txt4e.setPadding(10, 10, 10, 10);
                txt5.setPadding(10, 10, 10, 10);
                // The two amount columns are right-aligned, so the numbers line up on their last
                // digit.
                txt2e.setGravity(Gravity.RIGHT);
                txt2.setGravity(Gravity.RIGHT);

                String[] str_date = expenseBeanList.get(i).geteDate().split("\\-");
                String str_day = str_date[2];
                String str_month = str_date[1];
                String str_year = str_date[0];
                String eDate = str_day + "-" + str_month + "-" + str_year;
                String type = expenseBeanList.get(i).getType();
                // Same conversion as in the PDF; the running balance below starts from the opening
                // balance.
                amt = Double.valueOf(expenseBeanList.get(i).getAmount());
                String amount = format.format(amt);
                String remarks = expenseBeanList.get(i).getRemarks();
                String cat = expenseBeanList.get(i).getCat();

                txid.setText((i + 1) + "");
                txt3.setText(eDate);
                txt1.setText(cat.substring(0, 1).toUpperCase() + cat.substring(1) + "-" + type);

                if (cat.equals("inc")) {
                    txt2.setText(amount);
                } else {
                    txt2.setText("---");
                }

                if (cat.equals("exp")) {
                    txt2e.setText(amount);
                } else {
                    txt2e.setText("---");
                }

                if (cat.equals("inc")) {
                    txt4.setText(remarks);
                } else {
                    txt4.setText("---");
                }

                if (cat.equals("exp")) {
                    txt4e.setText(remarks);
                } else {
                    txt4e.setText("---");
                }

                if (cat.equals("inc")) {
                    bal = bal + amt;

                    String balance = format.format(bal);
                    txt5.setText(balance);
                }

                if (cat.equals("exp")) {
                    bal = bal - amt;
                    String balance = format.format(bal);
                    txt5.setText(balance);
                }

                txid.setTextColor(Color.parseColor("#FF0000"));
                txt1.setTextColor(Color.parseColor("#F204C6"));
                txt2.setTextColor(Color.parseColor("#116212"));
                txt2e.setTextColor(Color.parseColor("#960909"));
                txt3.setTextColor(Color.parseColor("#740995"));
                txt4.setTextColor(Color.parseColor("#091EEE"));
                txt4e.setTextColor(Color.parseColor("#F9760A"));
                txt5.setTextColor(Color.parseColor("#FA0577"));

                trow2.addView(txid);
                trow2.addView(txt3);
                trow2.addView(txt1);
                trow2.addView(txt2);
                trow2.addView(txt2e);
                trow2.addView(txt4);
                trow2.addView(txt4e);
                trow2.addView(txt5);

                // measure(0, 0) passes an unspecified size, so each view reports the width its own
                // text needs.
                txid.measure(0, 0);
                txt3.measure(0, 0);
                txt1.measure(0, 0);
                txt2.measure(0, 0);
                txt2e.measure(0, 0);
                txt4.measure(0, 0);
                txt4e.measure(0, 0);
                txt5.measure(0, 0);

                int a_id = txid.getMeasuredWidth();
                int a_dt = txt3.getMeasuredWidth();
                int a_ty = txt1.getMeasuredWidth();
                int ai_amt = txt2.getMeasuredWidth();
                int ae_amt = txt2e.getMeasuredWidth();
                int ai_rmk = txt4.getMeasuredWidth();
                int ae_rmk = txt4e.getMeasuredWidth();
                int a_bal = txt5.getMeasuredWidth();
                // These are running maxima, so a row's widths come from the widest values up to
                // and including that row.
                if (a_id > b_id) {
                    b_id = a_id;
                }
                if (a_dt > b_dt) {
                    b_dt = a_dt;
                }
                if (a_ty > b_ty) {
                    b_ty = a_ty;
                }
                if (ai_amt > bi_amt) {
                    bi_amt = ai_amt;
                }
                if (ae_amt > be_amt) {
                    be_amt = ae_amt;
                }
                if (ai_rmk > bi_rmk) {
                    bi_rmk = ai_rmk;
                }
                if (ae_rmk > be_rmk) {
                    be_rmk = ae_rmk;
                }
                if (a_bal > b_bal) {
                    b_bal = a_bal;
                }
                txid_t.measure(0, 0);
                txt3_t.measure(0, 0);
                txt1_t.measure(0, 0);
                txt2_t.measure(0, 0);
                txt2e_t.measure(0, 0);
                txt4_t.measure(0, 0);
                txt4e_t.measure(0, 0);
                txt5_t.measure(0, 0);
                int t_id = txid_t.getMeasuredWidth();
                int t_dt = txt3_t.getMeasuredWidth();
                int t_ty = txt1_t.getMeasuredWidth();
                int ti_amt = txt2_t.getMeasuredWidth();
                int te_amt = txt2e_t.getMeasuredWidth();
                int ti_rmk = txt4_t.getMeasuredWidth();
                int te_rmk = txt4e_t.getMeasuredWidth();
                int t_bal = txt5_t.getMeasuredWidth();
                // Each cell takes the larger of its column maximum and its header's width, e.g. a
                // header of 120 and a widest value of 90 give 120.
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
                if (b_ty > t_ty) {
                    txt1.setWidth(b_ty);
                } else {
                    txt1.setWidth(t_ty);
                }
                if (bi_amt > ti_amt) {
                    txt2.setWidth(bi_amt);
                } else {
                    txt2.setWidth(ti_amt);
                }
                if (be_amt > te_amt) {
                    txt2e.setWidth(be_amt);
                } else {
                    txt2e.setWidth(te_amt);
                }
                if (bi_rmk > ti_rmk) {
                    txt4.setWidth(bi_rmk);
                } else {
                    txt4.setWidth(ti_rmk);
                }
                if (be_rmk > te_rmk) {
                    txt4e.setWidth(be_rmk);
                } else {
                    txt4e.setWidth(te_rmk);
                }
                if (b_bal > t_bal) {
                    txt5.setWidth(b_bal);
                } else {
                    txt5.setWidth(t_bal);
                }

                tab.addView(trow2);
            }
            // An empty row is added after the last entry row.
            tab.addView(trow1);

            // After all rows, the header cells are widened to the final column maxima so the
            // titles line up over the body columns.
            txid_t.measure(0, 0);
            txt3_t.measure(0, 0);
            txt1_t.measure(0, 0);
            txt2_t.measure(0, 0);
            txt2e_t.measure(0, 0);
            txt4_t.measure(0, 0);
            txt4e_t.measure(0, 0);
            txt5_t.measure(0, 0);
            int t_id = txid_t.getMeasuredWidth();
            int t_dt = txt3_t.getMeasuredWidth();
            int t_ty = txt1_t.getMeasuredWidth();
            int ti_amt = txt2_t.getMeasuredWidth();
            int te_amt = txt2e_t.getMeasuredWidth();
            int ti_rmk = txt4_t.getMeasuredWidth();
            int te_rmk = txt4e_t.getMeasuredWidth();
            int t_bal = txt5_t.getMeasuredWidth();
            if (b_id > t_id) {
                txid_t.setWidth(b_id);
            } else {
                txid_t.setWidth(t_id);
            }
            if (b_dt > t_dt) {
                txt3_t.setWidth(b_dt);
            } else {
                txt3_t.setWidth(t_dt);
            }
            if (b_ty > t_ty) {
                txt1_t.setWidth(b_ty);
            } else {
                txt1_t.setWidth(t_ty);
            }
            if (bi_amt > ti_amt) {
                txt2_t.setWidth(bi_amt);
            } else {
                txt2_t.setWidth(ti_amt);
            }
            if (be_amt > te_amt) {
                txt2e_t.setWidth(be_amt);
            } else {
                txt2e_t.setWidth(te_amt);
            }
            if (bi_rmk > ti_rmk) {
                txt4_t.setWidth(bi_rmk);
            } else {
                txt4_t.setWidth(ti_rmk);
            }
            if (be_rmk > te_rmk) {
                txt4e_t.setWidth(be_rmk);
            } else {
                txt4e_t.setWidth(te_rmk);
            }
            if (b_bal > t_bal) {
                txt5_t.setWidth(b_bal);
            } else {
                txt5_t.setWidth(t_bal);
            }
        } else {
            lin.setVisibility(View.GONE);
        }
        // The background is set on every call, including when there are no rows.
        tab.setBackgroundResource(R.drawable.tableback);
    }

}
