/*
 * Shows the saved budgets from the SQLite table budgettitle_table, newest id first, each with the
 * total of its matching budgettable amounts, and lets the user open one in Viewbudget or add a new
 * one through a dialog. Date pickers write dd-MM-yyyy text into the dialog, and datebetween and
 * getdate turn that into yyyy-MM-dd in the shared fields datefrm and dateto. The save handler
 * reads those fields and stores them. A title may repeat only when the new range lies wholly
 * before or after every stored range with that title. Scroll gestures on the list slide the add
 * button out of view and back.
 */
package brinoria.expensemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import brinoria.expensemanager.observablescrol.ObservableListView;
import brinoria.expensemanager.observablescrol.ObservableScrollViewCallbacks;
import brinoria.expensemanager.observablescrol.ScrollState;

public class Budgettitlesadd extends AppCompatActivity implements View.OnClickListener {
    /**
     * Parsed dates used only by the overlap check in the save handler: date1 and date2 hold a
     * stored range, and datefrom and dateto1 hold the range being added.
     */
    Date date1, date2, datefrom, dateto1;
    DatePickerDialog datePickerDialog;
    /**
     * day, month and year hold today's date as the start point for each date picker, with month
     * zero-based as Calendar gives it; t is the overlap verdict, 1 when the new range clashes with
     * no stored one.
     */
    int day, month, year, t, id, h;
    Calendar calendar;
    DecimalFormat format;
    /**
     * datefrm and dateto hold the chosen range as yyyy-MM-dd, and an empty string means that end
     * is not chosen yet, which the save handler rejects. The other str_ fields are scratch space
     * for setlist's date reordering.
     */
    String title_st, dateto, datefrm, str_year1, str_month1, str_day1, str_year, str_day, str_month;
    EditText edtx_budtitle;
    /**
     * Opened in onCreate and queried by setlist and the save handler.
     */
    public static SQLiteDatabase indb;
    TextView txt_getdate1, txt_getdate2;
    ImageView datepic1, datepic2, img_backarrow, img_menu;
    Button btn_save, btn_clear;
    FloatingActionButton btn_add;
    LinearLayout add;
    ObservableListView listview_addtitle;
    /**
     * Parallel lists filled by setlist, where index i of each describes the same budget row, so
     * they must be cleared and appended together or the list and its click handler will mismatch.
     */
    ArrayList<String> title, datest, dateend, amt;
    /**
     * imgid holds each row's id column; chk collects one flag per stored range with the same
     * title, 0 for a clash and 1 for none.
     */
    ArrayList<Integer> imgid, chk;
    /**
     * Rebuilt on every setlist call and bound to the list view there, so onResume calls
     * notifyDataSetChanged on that fresh instance.
     */
    public static AddbudtitListAdapter addbudtitListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budgettitlesadd);
        // The full-screen flag hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The pattern has no decimal point and no grouping, but two fraction digits are allowed,
        // so 1234.567 prints as 1234.57 and 1500.0 prints as 1500.
        format=new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);
        // The database must be open before setlist runs, since setlist queries it straight away.
        indb = openOrCreateDatabase("Expense_manage", MODE_PRIVATE, null);
        // Binds the header icons and the add button before anything touches them.
        initilize();
        // An extra named dshow equal to ok opens the plan chooser first; its cards act only after
        // onCreate returns, so the lists created below exist by then.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            String s = bun.getString("dshow");
            if (s != null) {
                if (s.equals("ok")) {
                    budgetplandia();
                }
            }
        }
        datefrm = "";
        dateto = "";
        // The lists must exist before setlist, which clears them first. setlist must also run
        // before the scroll callbacks are added, because it is what assigns listview_addtitle.
        title = new ArrayList<String>();
        datest = new ArrayList<String>();
        dateend = new ArrayList<String>();
        amt=new ArrayList<String>();
        imgid = new ArrayList<Integer>();
        chk = new ArrayList<Integer>();
        setlist();
        // Only the end of a gesture matters: an upward scroll hides the add button, and a downward
        // one or a stop brings it back.
        listview_addtitle.addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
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

    }

    /**
     * Reloads from the database each time the screen returns, so changed budgets or amounts show
     * up; on first start this runs right after onCreate, so setlist runs twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setlist();
        addbudtitListAdapter.notifyDataSetChanged();
        // Passes this activity and the layout bound to R.id.ads to MainActivity.load_addFromMain.
        MainActivity.load_addFromMain(Budgettitlesadd.this,add);
    }

    /**
     * Binds the header icons and the floating add button and routes their clicks to onClick below;
     * the list view itself is bound in setlist.
     */
    public void initilize() {
        img_backarrow = (ImageView) findViewById(R.id.img_backarrow);
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        add=(LinearLayout)findViewById(R.id.ads);
        btn_add.setOnClickListener(this);
        img_backarrow.setOnClickListener(this);
        img_menu.setOnClickListener(this);
    }

    /**
     * Rebuilds all list data from budgettitle_table ordered by descending id, then creates a new
     * adapter and item click handler over it. Stored dates are yyyy-MM-dd, and each is split on
     * '-' and reassembled as dd-MM-yyyy for display, so a stored value missing either dash would
     * fail at the index lookups.
     */
    public void setlist() {

        // chk is not among the cleared lists because it belongs to the save handler.
        imgid.clear();
        title.clear();
        datest.clear();
        dateend.clear();
        amt.clear();
        String str_date;
        Cursor c = indb.rawQuery("select * from budgettitle_table order by id desc", null);
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                imgid.add(c.getInt(c.getColumnIndex("id")));
                int id1 = c.getInt(c.getColumnIndex("id"));
                String tit = c.getString(c.getColumnIndex("budtitle"));
                title.add(c.getString(c.getColumnIndex("budtitle")));
                str_date = c.getString(c.getColumnIndex("sdate"));
                String[] str_date2 = str_date.split("\\-");
                str_day = str_date2[2];
                str_month = str_date2[1];
                str_year = str_date2[0];
                String end = c.getString(c.getColumnIndex("edate"));
                String[] str_date3 = end.split("\\-");
                str_day1 = str_date3[2];
                str_month1 = str_date3[1];
                str_year1 = str_date3[0];
                datest.add(str_day+"-"+str_month+"-"+str_year);
                dateend.add(str_day1+"-"+str_month1+"-"+str_year1);
                // Totals the budgettable amounts that carry both this title and this row's id as
                // bid, so two budgets sharing a title keep separate sums.
                Cursor c1 = indb.rawQuery("select sum(amount) from budgettable where title=? and bid=?", new String[]{tit, String.valueOf(id1)});
                // An aggregate query without GROUP BY returns exactly one row, so this check
                // passes for every budget row.
                if (c1.getCount() != 0) {
                    c1.moveToFirst();
                    // The total goes through format from onCreate, so it shows at most two
                    // decimals.
                    String totalamt = format.format(c1.getDouble(0));
                    amt.add(totalamt);
                } else {
                    amt.add("0");
                }
                // Each inner cursor is closed inside the loop so that one cursor per budget does
                // not stay open.
                c1.close();
            }
        }
        c.close();
        // Adapter and list view are replaced on each call, which also replaces the item click
        // listener below.
        addbudtitListAdapter = new AddbudtitListAdapter(this, imgid, title, datest, dateend,amt);
        listview_addtitle = (ObservableListView) findViewById(R.id.listviewaddtitle);
        listview_addtitle.setAdapter(addbudtitListAdapter);
        // Positions match the parallel lists, so the tapped row's title, its display dates in
        // dd-MM-yyyy and its row id (sent as t_bid) go to Viewbudget, and this screen then
        // finishes.
        listview_addtitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get the ListView selected item
                String Slecteditem = title.get(position);
                String dateone = datest.get(position);
                String datetwo = dateend.get(position);
                Integer bid = imgid.get(position);
                Intent i = new Intent(Budgettitlesadd.this, Viewbudget.class);
                i.putExtra("title", Slecteditem);
                i.putExtra("dateone", dateone);
                i.putExtra("datetwo", datetwo);
                i.putExtra("t_bid", bid);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Chooser dialog with two cards: one opens the add dialog, and the other leaves for Summary
     * and finishes this screen.
     */
    public void budgetplandia() {
        final Dialog budgetplandial = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        budgetplandial.setContentView(R.layout.budgetplandia);
        CardView card_addbud = (CardView) budgetplandial.findViewById(R.id.card_addbud);
        CardView card_sumbudg = (CardView) budgetplandial.findViewById(R.id.card_sumbudg);
        card_addbud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addtitdatadia();
                budgetplandial.dismiss();
            }
        });
        card_sumbudg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Budgettitlesadd.this, Summary.class);
                budgetplandial.dismiss();
                startActivity(i);
                finish();
            }
        });
        budgetplandial.show();


    }

    /**
     * Builds the add dialog and points the member view fields at its widgets, which is how the
     * date pickers, datebetween and getdate reach the dialog's text. Clearing datefrm and dateto
     * first keeps a range from an earlier dialog from leaking into this one.
     */
    public void addtitdatadia() {
        dateto = "";
        datefrm = "";
        final Dialog addtitdata_dia = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        addtitdata_dia.setContentView(R.layout.addtitdatadia);
        edtx_budtitle = (EditText) addtitdata_dia.findViewById(R.id.edtx_budtitle);
        LinearLayout layout = (LinearLayout) addtitdata_dia.findViewById(R.id.lin1);
        LinearLayout layout1 = (LinearLayout) addtitdata_dia.findViewById(R.id.lin2);
        txt_getdate1 = (TextView) addtitdata_dia.findViewById(R.id.txt_getdate1);
        txt_getdate2 = (TextView) addtitdata_dia.findViewById(R.id.txt_getdate2);
        datepic1 = (ImageView) addtitdata_dia.findViewById(R.id.datepic1);
        datepic2 = (ImageView) addtitdata_dia.findViewById(R.id.datepic2);
        btn_save = (Button) addtitdata_dia.findViewById(R.id.btn_save);
        btn_clear = (Button) addtitdata_dia.findViewById(R.id.btn_clear);
        // Clear resets the visible text, the stored dates and any error markers, so the next save
        // sees nothing chosen.
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_getdate1.setText("");
                txt_getdate2.setText("");
                edtx_budtitle.setText("");
                datefrm = "";
                dateto = "";
                txt_getdate1.setError(null);
                txt_getdate2.setError(null);
                edtx_budtitle.setError(null);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is uppercased before any check. Blank title, missing from date and
                // missing to date are tested in that order, and the first failure stops the save.
                title_st = edtx_budtitle.getText().toString().toUpperCase();
                if (title_st.trim().length() == 0) {
                    edtx_budtitle.setError("Please enter your budget title");
                } else if (datefrm.length() == 0) {
                    txt_getdate1.setError("please select from date");
                    Toast.makeText(Budgettitlesadd.this, "please select from date", Toast.LENGTH_SHORT).show();
                } else if (dateto.length() == 0) {
                    txt_getdate2.setError("please select to date");
                    Toast.makeText(Budgettitlesadd.this, "please select to date", Toast.LENGTH_SHORT).show();
                } else {
                    if (title_st.length() == 0) {

                    } else {
                        // The 25-character limit counts the untrimmed text, spaces and apostrophes
                        // included, so padded input can fail even when the stored title would be
                        // shorter.
                        if (title_st.length() <= 25) {

                            title_st = title_st.toUpperCase();
                            // The stored title is trimmed and stripped of apostrophes, so a typed
                            // rent's becomes RENT'S and is stored and looked up as RENTS.
                            String sb = title_st.trim().replace("'", "");
                            // Looks up stored budgets with exactly this cleaned title, and the
                            // result decides between a plain insert and the overlap check.
                            Cursor c1 = indb.rawQuery("select * from budgettitle_table where budtitle=?", new String[]{sb});
                            if (c1.getCount() == 0) {
                                // No budget has this title, so it is stored with dates in
                                // yyyy-MM-dd, the form setlist later splits.
                                ContentValues values = new ContentValues();
                                values.put("budtitle", sb);
                                values.put("sdate", datefrm);
                                values.put("edate", dateto);
                                indb.insert("budgettitle_table", null, values);
                                Toast.makeText(Budgettitlesadd.this, "Budget Created successfully", Toast.LENGTH_SHORT).show();
                                edtx_budtitle.setText("");
                                txt_getdate1.setText("");
                                txt_getdate2.setText("");
                                datefrm = "";
                                dateto = "";
                                // Reloads the list from the table so the new row is shown before
                                // the dialog closes.
                                setlist();
                                addtitdata_dia.dismiss();
                                c1.close();
                            } else {
                                // same title exists: allow it only if the new range overlaps none of the existing ones
                                t = 0;
                                chk.clear();
                                // Each stored range with this title gets one chk entry. Say a
                                // stored range runs from day 1 to day 10 of a month. A new day 11
                                // to day 20 starts and ends after it, giving 1, while a new day 5
                                // to day 15 fits neither side, giving 0. An identical range also
                                // gives 0.
                                for (int i = 0; i < c1.getCount(); i++) {
                                    c1.moveToPosition(i);
                                    String d1 = c1.getString(c1.getColumnIndex("sdate"));
                                    String d2 = c1.getString(c1.getColumnIndex("edate"));
                                    // Stored and new values are parsed with the same yyyy-MM-dd
                                    // pattern that getdate and datebetween use to build datefrm
                                    // and dateto.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        date1 = sdf.parse(d1);
                                        date2 = sdf.parse(d2);
                                        datefrom = sdf.parse(datefrm);
                                        dateto1 = sdf.parse(dateto);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("Date1" + sdf.format(date1));
                                    System.out.println("Date2" + sdf.format(date2));
                                    System.out.println();
                                    // Ranges that touch count as clashing: a new start equal to
                                    // the stored end is not after it, so it falls through to the
                                    // last branch.
                                    if (date1.equals(datefrom) && date2.equals(dateto1)) {
                                        chk.add(0);
                                    } else if (datefrom.after(date2) && dateto1.after(date2)) {
                                        chk.add(1);
                                    } else if (datefrom.before(date1) && dateto1.before(date1)) {
                                        chk.add(1);
                                    } else {
                                        chk.add(0);
                                    }

                                }
                                // A single clash anywhere blocks the insert, and t becomes 1 only
                                // when every stored range gave 1.
                                if (chk.contains(0)) {
                                    t = 0;
                                } else {
                                    t = 1;
                                }
                                // Same insert, reset and reload as the path with no matching
                                // title.
                                if (t == 1) {
                                    ContentValues values = new ContentValues();
                                    values.put("budtitle", sb);
                                    values.put("sdate", datefrm);
                                    values.put("edate", dateto);
                                    indb.insert("budgettitle_table", null, values);
                                    Toast.makeText(Budgettitlesadd.this, "Budget Created successfully", Toast.LENGTH_SHORT).show();
                                    edtx_budtitle.setText("");
                                    txt_getdate1.setText("");
                                    txt_getdate2.setText("");
                                    datefrm = "";
                                    dateto = "";
                                    setlist();
                                    addtitdata_dia.dismiss();
                                } else {
                                    // On a clash the dialog stays open with its inputs kept, so
                                    // the user can change the dates and save again.
                                    Toast.makeText(Budgettitlesadd.this, "The Budget is already available", Toast.LENGTH_SHORT).show();
                                }
                                c1.close();
                            }
                        } else {
                            // Titles over 25 characters are refused, and the dialog stays open.
                            Toast.makeText(Budgettitlesadd.this, "The Budget title should not exits more than 25 letters..!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Picking the from date again first empties datefrm, so if the picker is dismissed without
        // a choice the save handler sees no from date.
        datepic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_getdate1.setError(null);
                txt_getdate1.setText("");
                datefrm = "";
                dpic_datebetweenone();

            }
        });
        // Tapping the from text opens the same picker as the icon, with the same reset.
        txt_getdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_getdate1.setError(null);
                txt_getdate1.setText("");
                datefrm = "";
                dpic_datebetweenone();

            }
        });
        // Same reset for the to date, so dateto stays empty until datebetween accepts a new
        // choice.
        datepic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_getdate2.setError(null);
                txt_getdate2.setText("");
                dateto = "";
                dpic_datebetweentwo();

            }
        });
        // Tapping the to text behaves like the to icon.
        txt_getdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_getdate2.setError(null);
                txt_getdate2.setText("");
                dateto = "";
                dpic_datebetweentwo();

            }
        });
        addtitdata_dia.show();
    }

    /**
     * Handles the activity-level buttons wired in initilize, while the dialog buttons have their
     * own listeners.
     */
    @Override
    public void onClick(View v) {

        int clkid = v.getId();
        switch (clkid) {
            case R.id.img_backarrow:
                finish();
                break;
            case R.id.img_menu:
                imgmenu(v);
                break;
            case R.id.btn_add:
                addtitdatadia();
                break;
        }
    }

    /**
     * Builds the header popup from R.menu.budmenu through IconizedMenu and disables the item at
     * index 1, so it shows but cannot be chosen.
     */
    public void imgmenu(View v) {

        IconizedMenu popup2 = new IconizedMenu(Budgettitlesadd.this, v);
        Menu menu = popup2.getMenu();
        getMenuInflater().inflate(R.menu.budmenu, menu);
        menu.getItem(1).setEnabled(false);
        popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only view_sumarry is acted on: it opens Summary and finishes this screen.
                // Returning false reports the click as not consumed.
                switch (item.getItemId()) {
                    case R.id.view_sumarry:
                        Intent i = new Intent(Budgettitlesadd.this, Summary.class);
                        startActivity(i);
                        finish();
                        break;
                }
                return false;
            }
        });
        popup2.show();


    }

    /**
     * Opens a date picker starting on today for the from field; the chosen date is written as
     * dd-MM-yyyy and datebetween then updates datefrm and dateto.
     */
    public void dpic_datebetweenone() {
        txt_getdate1.setText("");
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String d = String.valueOf(dayOfMonth);
                // monthOfYear is zero-based, so one is added, and a one-digit day or month gets a
                // leading zero. Day 5 of the third month gives 05-03, which keeps fixed-width
                // parts for the later splits and parsing.
                String m = String.valueOf(monthOfYear + 1);
                if (d.length() == 1) {
                    d = "0" + d;
                }
                if (m.length() == 1) {
                    m = "0" + m;
                }
                txt_getdate1.setText(d + "-" + m + "-" + year);
                datebetween();

            }
        }, year, month, day);
        // The minimum date is one second before now, so earlier days are disabled while today
        // stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Same as the from picker but writes the to field; it does not clear txt_getdate2 itself
     * because both of its callers already do.
     */
    public void dpic_datebetweentwo() {
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String d = String.valueOf(dayOfMonth);
                String m = String.valueOf(monthOfYear + 1);
                if (d.length() == 1) {
                    d = "0" + d;
                }
                if (m.length() == 1) {
                    m = "0" + m;
                }
                txt_getdate2.setText(d + "-" + m + "-" + year);
                datebetween();
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Checks and converts the picked text into datefrm and dateto. With both fields filled, it
     * compares day, month and year as numbers and calls getdate only when the to date is the same
     * day or later. Otherwise it shows a toast and empties dateto, leaving the to text visible but
     * unusable, so the save handler still asks for a to date. With one field filled, only that end
     * is converted.
     */
    public void datebetween() {

        if (txt_getdate1.getText().toString().length() != 0 && txt_getdate2.getText().toString().length() != 0) {
            String date = txt_getdate1.getText().toString();
            String[] str_date = date.split("\\-");
            String str_day = str_date[0];
            String str_month = str_date[1];
            String str_year = str_date[2];
            String date1 = txt_getdate2.getText().toString();
            String[] str_date1 = date1.split("\\-");
            String str_day1 = str_date1[0];
            String str_month1 = str_date1[1];
            String str_year1 = str_date1[2];

            // From 28-02 to 01-03 in the same year reaches the same-year branch, where month 2 <
            // 3, so getdate runs. From 15-06 to 10-06 reaches the same-month branch, where 15 < 10
            // fails, so dateto is emptied.
            if (Integer.parseInt(str_day) == Integer.parseInt(str_day1) && Integer.parseInt(str_month) == Integer.parseInt(str_month1) && (Integer.parseInt(str_year) == Integer.parseInt(str_year1))) {
                getdate();

            } else if (Integer.parseInt(str_month) == Integer.parseInt(str_month1) && Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                if (Integer.parseInt(str_day) < Integer.parseInt(str_day1)) {
                    getdate();

                } else {
                    Toast.makeText(Budgettitlesadd.this, "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                    dateto = "";
                }
            } else if (Integer.parseInt(str_year) == Integer.parseInt(str_year1)) {
                if (Integer.parseInt(str_month) < Integer.parseInt(str_month1)) {
                    getdate();

                } else {
                    dateto = "";
                    Toast.makeText(Budgettitlesadd.this, "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                }
            } else if (Integer.parseInt(str_year) < Integer.parseInt(str_year1)) {
                getdate();
            } else {
                Toast.makeText(Budgettitlesadd.this, "To date should be greater than or equal to From date", Toast.LENGTH_SHORT).show();
                dateto = "";
            }

        } else if (txt_getdate1.getText().toString().length() != 0) {
            String date = txt_getdate1.getText().toString();
            String[] str_date = date.split("\\-");
            String str_day = str_date[0];
            String str_month = str_date[1];
            String str_year = str_date[2];
            datefrm = str_year + "-" + str_month + "-" + str_day;

        } else if (txt_getdate2.getText().toString().length() != 0) {
            String date1 = txt_getdate2.getText().toString();
            String[] str_date1 = date1.split("\\-");
            String str_day1 = str_date1[0];
            String str_month1 = str_date1[1];
            String str_year1 = str_date1[2];
            dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
        }
    }

    /**
     * Reorders both text fields from dd-MM-yyyy to yyyy-MM-dd into datefrm and dateto. Callers
     * reach it only when both fields hold a picked date, since an empty text would fail the index
     * lookups.
     */
    public void getdate() {
        String date = txt_getdate1.getText().toString();
        String[] str_date = date.split("\\-");
        String str_day = str_date[0];
        String str_month = str_date[1];
        String str_year = str_date[2];
        datefrm = str_year + "-" + str_month + "-" + str_day;

        String date1 = txt_getdate2.getText().toString();
        String[] str_date1 = date1.split("\\-");
        String str_day1 = str_date1[0];
        String str_month1 = str_date1[1];
        String str_year1 = str_date1[2];
        dateto = str_year1 + "-" + str_month1 + "-" + str_day1;
    }

    /**
     * Brings the add button back by animating translationY to 0 over 200 ms. The distance is the
     * button height plus its bottom margin, the same amount slideOutFab moves it. The equality
     * check means it acts only when the button is fully out, so calls made mid-animation are
     * ignored.
     */
    public void slideInFab(FloatingActionButton mFab) {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        final float dy = mFab.getHeight() + lp.bottomMargin;
        if (mFab.getTranslationY() == dy) {
            mFab.setVisibility(View.VISIBLE);
            mFab.animate().setStartDelay(0).setDuration(200).setInterpolator(new FastOutLinearInInterpolator()).translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    }).start();
        }

    }

    /**
     * Slides the button down by its height plus bottom margin over 200 ms, starting only from rest
     * at 0. It is made invisible at the end so the hidden button cannot be tapped.
     */
    public void slideOutFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        if (mFab.getTranslationY() == 0) {
            mFab.animate().setStartDelay(0).setDuration(200).setInterpolator(new FastOutLinearInInterpolator()).translationY(mFab.getHeight() + lp.bottomMargin)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mFab.setVisibility(View.INVISIBLE);
                        }
                    }).start();

        }
    }
}
