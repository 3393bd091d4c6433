/*
 * Shows the add-income or add-expense fragment in a full-screen activity, chosen by the data
 * extra. "a" loads Income and resets the SAM preference Value to 0, and "b" loads expense. The
 * back extra sets where both the toolbar arrow and the Back key lead: "a" or "b" reopens
 * viewtable_ie with a matching reset extra, and no back extra just closes this screen. The static
 * add layout is passed to MainActivity.load_addFromMain on each resume and released on destroy.
 */
package brinoria.expensemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brinoria.expensemanager.fragments.Income;
import brinoria.expensemanager.fragments.expense;

public class Mainactivityfrg extends AppCompatActivity {
     expense expense;
     Income income;
    ImageView img_backarrow;
    FragmentManager fragmentManager1;
    FragmentTransaction fragmentTransaction1;
    /**
     * Filled from the launch extras in onCreate: ST selects the fragment and ST1 the back
     * destination. All stay null when the intent carries no extras.
     */
    String ST,RS,ST1;
    TextView titles;

    SharedPreferences.Editor edit;
    SharedPreferences sp;
    /**
     * Static so MainActivity.load_addFromMain can reach it; while this activity lives it points at
     * the ads layout.
     */
    public static LinearLayout add;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainactivityfrg);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        add=(LinearLayout)findViewById(R.id.ads);

        Bundle bun=getIntent().getExtras();
        img_backarrow=(ImageView)findViewById(R.id.img_backarrow);
        titles=(TextView)findViewById(R.id.titles);
        if(bun!=null){
            ST=bun.getString("data");
            RS=bun.getString("result");
            ST1=bun.getString("back");

        }

        img_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ST1!=null){
                    // An ST1 value other than "a" or "b" matches no case, so the arrow then does
                    // nothing.
                    switch (ST1){
                        case "a":
                            Intent income=new Intent(Mainactivityfrg.this,viewtable_ie.class);
                            income.putExtra("reset","a");
                            // finish comes before startActivity so this screen is removed and
                            // viewtable_ie opens in its place.
                            finish();
                            startActivity(income);
                        break;
                        case "b":
                            Intent expense=new Intent(Mainactivityfrg.this,viewtable_ie.class);
                            expense.putExtra("reset","b");
                            finish();
                            startActivity(expense);
                        break;
                    }
                }else {
                    finish();
                }
            }
        });

        sp=getSharedPreferences("SAM",MODE_PRIVATE);
        edit=sp.edit();
        // Only "a" and "b" are handled; any other value leaves the container empty and the title
        // unchanged.
        switch (ST) {
            case "a":
                // The Value reset happens only on the income path; apply saves it in the
                // background.
                edit.putInt("Value",0);
                edit.apply();
                income=new Income();
                fragmentManager1=getSupportFragmentManager();
                fragmentTransaction1=fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.relativelayout,income);
                fragmentTransaction1.commit();

                overridePendingTransition(R.anim.slide,R.anim.slide2);
                titles.setText("Add Income");
                break;
            case "b":

                expense=new expense();
                fragmentManager1=getSupportFragmentManager();
                fragmentTransaction1=fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.relativelayout,expense);
                fragmentTransaction1.commit();

                overridePendingTransition(R.anim.slide, R.anim.slide2);
                titles.setText("Add Expense");
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ads layout is loaded again each time the screen returns to
        // the foreground.
        MainActivity.load_addFromMain(this, add);
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only while it still holds this activity's layout, so a newer
        // instance that already replaced it keeps its reference.
        if (add == findViewById(R.id.ads)) {
            add = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // No fragment transaction here is added to the back stack, so super.onBackPressed finishes
        // the activity. An "a" or "b" back extra then also opens viewtable_ie, and any other
        // non-null value just ends the screen.
        super.onBackPressed();
        if (ST1 != null) {
            switch (ST1) {
                case "a":
                    Intent income = new Intent(Mainactivityfrg.this, viewtable_ie.class);
                    income.putExtra("reset", "a");
                    finish();
                    startActivity(income);
                    break;
                case "b":
                    Intent expense = new Intent(Mainactivityfrg.this, viewtable_ie.class);
                    expense.putExtra("reset", "b");
                    finish();
                    startActivity(expense);
                    break;
            }
        } else {
            finish();
        }
    }
}
