/*
 * Shows a currency-selection screen that lists the rows of the currencycode table and saves the
 * user's pick in the "MyPref" preferences. onCreate loads three parallel lists (codes, country
 * names, currency names) and builds one radio button per country in rg_curtype, with a matching
 * currency-name label in lin_txt, so the two columns line up row by row. Checking a button stores
 * the code as "ctype", the button id as "check_radio", and resets "clr" to 0. Typing in the
 * toolbar search view rebuilds both columns from a prefix-filtered query, and clearing the query
 * rebuilds them from the whole table. The three loaders must run before the building loop, because
 * that loop reads the lists by position.
 */
package brinoria.expensemanager;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Setting extends AppCompatActivity implements SearchView.OnQueryTextListener {
    ImageView img_backarrow;
    String setcb;
    RadioGroup rg_curtype;
    RadioButton rb;
    SharedPreferences sp1;
    SharedPreferences.Editor editor;
    int rid;
    private DataBaseHelper dataBaseHelper;
    /**
     * cn is shared by the three loader methods; each one reassigns it and closes it before
     * returning.
     */
    Cursor c, cc, cn;
    LinearLayout lin_setcur, lin_rdg, lin_txt;
    public static DecimalFormat formatter;
    SharedPreference sp = new SharedPreference();
    private SearchView mSearchView;

    String c1 = "###";
    String c2 = "#,##,##,##,##,###";
    String c3 = "###,###,###,###";
    String I = "\u20B9", N = "", U = "$", E = "\u20AC", J = "\u00A5", P = "\u00A3";
    /**
     * Gate read by the search-mode listener: while it is 0, programmatic check changes made during
     * a rebuild are not written to the preferences.
     */
    int flg;
    TextView txt_notfo;

    /**
     * Parallel lists where index i describes one table row; cr_id is filled only while a search
     * query is active.
     */
    ArrayList<String> crcode_name = new ArrayList<>();
    ArrayList<String> crcode = new ArrayList<>();
    ArrayList<String> crname = new ArrayList<>();
    ArrayList<Integer> cr_id = new ArrayList<>();

    String x;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Hides the status bar so the screen runs full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.toolbar);
        txt_notfo = findViewById(R.id.txt_notfo);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Settings");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // The toolbar's back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One editor is created here and shared by every checked-change listener below, each of
        // which commits its own writes.
        sp1 = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sp1.edit();
        img_backarrow = findViewById(R.id.img_backarrow);

        rg_curtype = (RadioGroup) findViewById(R.id.rg_curtype);


        lin_setcur = findViewById(R.id.lin_setcur);
        lin_rdg = findViewById(R.id.lin_rdg);
        lin_txt = findViewById(R.id.lin_txt);

        dataBaseHelper = new DataBaseHelper(Setting.this);
        // This cursor only decides whether the table has any rows; the row data comes from the
        // loader methods.
        c = dataBaseHelper.getQry("select * from currencycode");

        // Each loader runs its own single-column query, and the loop below treats index i of all
        // three lists as the same row.
        setCurcode();
        setCurcode_name();
        setCurname();
        // With an empty table no buttons or labels are added and the group stays empty.
        if (c.getCount() != 0) {
            for (int i = 0; i < crcode_name.size(); i++) {
                rb = new RadioButton(Setting.this);
                rb.setTextSize(14);
                rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 80));
                rb.setTextColor(Color.parseColor("#"+"0000FF"));
                rb.setText(crcode_name.get(i));
                // The id is the row position, so the checked id can index crcode directly; for
                // example, checking the third button stores crcode.get(2).
                rb.setId(i);
                // A 5-pixel divider goes before every row except the first, in both columns, so
                // each row takes 80 + 5 pixels on both sides and the labels stay level with the
                // buttons.
                if (i > 0) {
                    View v = new View(Setting.this);
                    v.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 5));
                    v.setBackgroundColor(Color.parseColor("#"+"BF97F6"));
                    rg_curtype.addView(v);
                }

                TextView txt = new TextView(Setting.this);
                txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                txt.setText(crname.get(i));
                txt.setTypeface(null, Typeface.BOLD);
                txt.setTextSize(14);
                txt.setTextColor(Color.parseColor("#"+"3202df"));
                txt.setPadding(10, 26, 0, 0);
                txt.setGravity(Gravity.CENTER_HORIZONTAL);
                // The first row's label is replaced with "---" instead of its currency name.
                if (i == 0) {
                    txt.setText("---");
                }
                txt.setBackgroundResource(R.drawable.delete_back);
                txt.setId(i);
                if (i > 0) {
                    View v1 = new View(Setting.this);
                    v1.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 5));
                    v1.setBackgroundColor(Color.parseColor("#"+"BF97F6"));
                    lin_txt.addView(v1);
                }
                lin_txt.addView(txt);
                rg_curtype.addView(rb);

                // The listener is set again on every pass, and each pass installs the same
                // behavior, so the last one set is the one that stays.
                rg_curtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Reads the group's checked id rather than the checkedId argument; both
                        // name the button that was just checked.
                        rid = rg_curtype.getCheckedRadioButtonId();
                        String s = crcode.get(rid);
                        editor.putString("ctype", s);
                        editor.putInt("check_radio",rid);
                        editor.commit();

                        // "clr" is reset to 0 on every currency change, after the currency values
                        // have been committed.
                        editor.putInt("clr", 0);
                        editor.commit();
                        return;
                    }
                });



                // Restores the saved row; with nothing saved the default 0 checks the first row.
                // The button is already in the group, so this check runs through the listener and
                // writes the same values back.
                if (sp1.getInt("check_radio",0) == i) {
                    rb.setChecked(true);
                }

                String rb1 = rb.getText().toString();


            }
        }
        // Closes the count-only cursor once the list has been built.
        c.close();

    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu and sets up its action view as the query source for this
        // screen.
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setupSearchView();
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
        // The text field's keyboard action is set to Done, replacing the Search action set on the
        // view above.
        searchTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        try {
            // Uses reflection to swap the text cursor drawable; any exception is caught and
            // ignored, so the menu is still shown if the field cannot be reached.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_white);
        } catch (Exception e) {
        }
        searchTextView.setTextColor(getResources().getColor(R.color.white));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();

        // Consumes the search item click so it is not passed to the default handling.
        if (itemId_ == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(true);
        // Routes query changes and submits to this activity's onQueryTextChange and
        // onQueryTextSubmit.
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    /**
     * Rebuilds both columns on every keystroke: non-empty text gives a prefix-filtered list, and
     * empty text gives the full list.
     */
    public boolean onQueryTextChange(String newText) {
        if (newText.length() != 0) {
            crcode_name.clear();
            cr_id.clear();
            crname.clear();
            // Clearing the lists and setting flg to 0 before the rebuild keeps the listener from
            // saving checks made while the views are recreated.
            flg = 0;

            // single quotes are doubled so the typed text cannot break out of the SQL literal
            Cursor cs = dataBaseHelper.getQry("select distinct country,id_c,currency_name from currencycode where country like '" + newText.replace("'", "''") + "%'");

            // The query keeps rows whose country starts with the typed text; for example, "Ind"
            // becomes like 'Ind%'. When rows are found, the not-found message is hidden and both
            // columns are emptied before the loop adds the new rows.
            if (cs.getCount() != 0) {
                txt_notfo.setVisibility(View.GONE);
                lin_rdg.setVisibility(View.VISIBLE);

                rg_curtype.removeAllViews();
                lin_txt.removeAllViews();

                for (int i = 0; i < cs.getCount(); i++) {
                    cs.moveToPosition(i);

                    crcode_name.add(cs.getString(cs.getColumnIndexOrThrow("country")));
                    cr_id.add(cs.getInt(cs.getColumnIndexOrThrow("id_c")));
                    crname.add(cs.getString(cs.getColumnIndexOrThrow("currency_name")));

                    rb = new RadioButton(Setting.this);
                    rb.setTextSize(14);
                    rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 80));
                    rb.setTextColor(Color.parseColor("#"+"0000FF"));
                    if (i > 0) {
                        View v = new View(Setting.this);
                        v.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 5));
                        v.setBackgroundColor(Color.parseColor("#"+"BF97F6"));
                        rg_curtype.addView(v);
                    }

                    rb.setText(crcode_name.get(i));
                    // In search mode the button id is the row's id_c value, not its position in
                    // the filtered list.
                    rb.setId(cr_id.get(i));
                    rg_curtype.addView(rb);


                    TextView txt = new TextView(Setting.this);
                    txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                    txt.setText(crname.get(i));
                    txt.setTypeface(null, Typeface.BOLD);
                    txt.setTextSize(14);
                    txt.setTextColor(Color.parseColor("#"+"3202df"));
                    txt.setPadding(10, 26, 0, 0);
                    txt.setGravity(Gravity.CENTER_HORIZONTAL);
                    txt.setBackgroundResource(R.drawable.delete_back);

                    if (i > 0) {
                        View v = new View(Setting.this);
                        v.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 5));
                        v.setBackgroundColor(Color.parseColor("#"+"BF97F6"));
                        lin_txt.addView(v);
                    }
                    lin_txt.addView(txt);
                    rb.getId();

                    rg_curtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Saves only when flg is 1, which excludes the check set
                            // programmatically below.
                            if (flg == 1) {
                                rid = rg_curtype.getCheckedRadioButtonId();
                                String s = crcode.get(rid);
                                editor.putString("ctype", s);
                                editor.putInt("check_radio",rid);
                                editor.putInt("clr", 0);
                                editor.commit();
                            }
                        }
                    });

                    // Compares the saved "check_radio" with id_c. On a match, flg drops to 0 while
                    // the group is cleared and this button is checked, then returns to 1 so later
                    // user taps are saved.
                    if (sp1.getInt("check_radio",0) == cr_id.get(i)) {
                        flg = 0;
                        rg_curtype.clearCheck();
                        rb.setChecked(true);
                        flg = 1;
                    } else {
                        flg = 1;
                    }



                }
            } else if (cs.getCount() == 0) {

                // No country matches the prefix, so the not-found text is shown and the list is
                // hidden.
                txt_notfo.setVisibility(View.VISIBLE);
                lin_rdg.setVisibility(View.GONE);

            } else {
                txt_notfo.setVisibility(View.VISIBLE);
                lin_rdg.setVisibility(View.GONE);
            }
            // The cursor is closed after either branch has been handled.
            cs.close();

        } else {

            // An empty query reloads every row; the lists are not refilled here, so the listener
            // reads crcode as loaded in onCreate.
            Cursor cs = dataBaseHelper.getQry("select distinct country,id_c,currency_name from currencycode ");

            if (cs.getCount() != 0) {
                txt_notfo.setVisibility(View.GONE);
                lin_rdg.setVisibility(View.VISIBLE);
                // Both columns are cleared first so the rows are not appended after the ones
                // already shown.
                rg_curtype.removeAllViews();
                lin_txt.removeAllViews();

                for (int i = 0; i < cs.getCount(); i++) {
                    cs.moveToPosition(i);

                    rb = new RadioButton(Setting.this);
                    rb.setTextSize(14);
                    rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 80));
                    rb.setTextColor(Color.parseColor("#"+"0000FF"));
                    if (i > 0) {
                        View v = new View(Setting.this);
                        v.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 5));
                        v.setBackgroundColor(Color.parseColor("#"+"BF97F6"));
                        rg_curtype.addView(v);
                    }
                    rb.setText(cs.getString(cs.getColumnIndexOrThrow("country")));
                    // Button ids come from id_c, while the restore checks below compare the saved
                    // value with the position i.
                    rb.setId(cs.getInt(cs.getColumnIndexOrThrow("id_c")));


                    TextView txt = new TextView(Setting.this);
                    txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                    txt.setText(cs.getString(cs.getColumnIndexOrThrow("currency_name")));
                    txt.setTypeface(null, Typeface.BOLD);
                    txt.setTextSize(14);
                    txt.setTextColor(Color.parseColor("#"+"3202df"));
                    txt.setPadding(10, 26, 0, 0);
                    txt.setGravity(Gravity.CENTER_HORIZONTAL);
                    txt.setBackgroundResource(R.drawable.delete_back);

                    if (i > 0) {
                        View v = new View(Setting.this);
                        v.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 5));
                        v.setBackgroundColor(Color.parseColor("#"+"BF97F6"));
                        lin_txt.addView(v);
                    }
                    lin_txt.addView(txt);


                    // The button is not in the group yet at this point, so checking it here does
                    // not call the group's listener.
                    if (sp1.getInt("check_radio",0) == i) {
                        rb.setChecked(true);
                    }

                    // Adding a checked button to the group makes it the group's checked button.
                    rg_curtype.addView(rb);
                    rg_curtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            rid = rg_curtype.getCheckedRadioButtonId();
                            String s = crcode.get(rid);
                            editor.putString("ctype", s);
                            editor.putInt("check_radio",rid);
                            editor.putInt("clr", 0);
                            editor.commit();
                        }
                    });

                    // Runs after the button is in the group and the listener is set, so this check
                    // goes through the listener.
                    if (sp1.getInt("check_radio",0) == i) {
                        rb.setChecked(true);
                    }
                }
            }
            cs.close();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        // Returning false lets the search view carry out its default submit behavior; filtering is
        // already done in onQueryTextChange.
        return false;
    }

    /**
     * Fills crcode_name with the country column in cursor order; an empty table leaves the list
     * empty.
     */
    public void setCurcode_name() {
        crcode_name.clear();

        cn = dataBaseHelper.getQry("select country from currencycode");

        if (cn.getCount() != 0) {
            for (int i = 0; i < cn.getCount(); i++) {
                cn.moveToPosition(i);
                crcode_name.add(cn.getString(0));

            }

        }
        cn.close();
    }
    /**
     * Fills crcode with the code column in cursor order; the checked-change listeners read their
     * "ctype" value from this list.
     */
    public void setCurcode() {
        crcode.clear();
        cn = dataBaseHelper.getQry("select code from currencycode");

        if (cn.getCount() != 0) {
            for (int i = 0; i < cn.getCount(); i++) {
                cn.moveToPosition(i);
                crcode.add(cn.getString(0));

            }

        }
        cn.close();
    }

    /**
     * Fills crname with the currency_name column in cursor order; these values become the labels
     * in the right-hand column.
     */
    public void setCurname() {
        crname.clear();
        cn = dataBaseHelper.getQry("select currency_name from currencycode");
        if (cn.getCount() != 0) {
            for (int i = 0; i < cn.getCount(); i++) {
                cn.moveToPosition(i);
                crname.add(cn.getString(0));
            }
        }
        cn.close();
    }
}
