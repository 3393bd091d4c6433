package brinoria.expensemanager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the budget screens: date pickers, the calculator keypad, table rows and the
 * budget used by the summary tests.
 */
public class BudgetScreens {

    static SQLiteDatabase db() {
        MainActivity.createTables(RuntimeEnvironment.getApplication());
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("Expense_manage", 0, null);
    }

    /** Taps the view that opens a date picker and sets the date (month 1-12). */
    static void pickDate(View trigger, int year, int month, int day) {
        trigger.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses keys on the calculator dialog that is showing. */
    static void press(KeypadButton... keys) {
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grdButtons);
        for (KeypadButton key : keys) {
            grid.getAdapter().getView(key.ordinal(), null, grid).performClick();
        }
    }

    /** Each table row as its cells' texts joined by "|". */
    static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < row.getChildCount(); i++) {
                View cell = row.getChildAt(i);
                sb.append(i == 0 ? "" : "|").append(cell instanceof TextView ? ((TextView) cell).getText().toString().trim() : "");
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** Budget MARCH with five items over four types (amounts with a fraction among them), May's budget, and expenses in and out of March. */
    static void seedSummary() {
        SQLiteDatabase db = db();
        db.execSQL("insert into budgettitle_table (budtitle,sdate,edate) values ('MARCH','2030-03-01','2030-03-31')");
        db.execSQL("insert into budgettitle_table (budtitle,sdate,edate) values ('MAY','2030-05-01','2030-05-31')");
        db.execSQL("insert into budgettable (bid,title,btype,amount) values (1,'MARCH','FOOD',499.5),(1,'MARCH','FOOD',100),"
                + "(1,'MARCH','RENT',1000),(1,'MARCH','SHOPPING',100),(1,'MARCH','TRAVEL',200),(2,'MAY','FOOD',50)");
        db.execSQL("insert into expense_table (eID,eDate,Type,Amount) values (1,'2030-03-05','FOOD',149.5),(2,'2030-03-31','FOOD',50),"
                + "(3,'2030-03-01','RENT',1000),(4,'2030-03-10','TRAVEL',300),(5,'2030-04-01','FOOD',999),(6,'2030-02-28','TRAVEL',40)");
    }

    /** The summary table of MARCH as the screen should show it. */
    static final String[] MARCH_ROWS = {
            "1|FOOD|599.5|199.5|400|Less",
            "2|RENT|1000|1000|0|Equal",
            "3|SHOPPING|100|---|100|Nil",
            "4|TRAVEL|200|300|-100|Exceeds",
            "|Total Amount :|1899.5|1499.5|400"};

    /** Opens Summary the way the budget list's plan dialog does. */
    static Summary openSummary() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Budgettitlesadd.class).putExtra("dshow", "ok");
        Budgettitlesadd list = Robolectric.buildActivity(Budgettitlesadd.class, start).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_sumbudg).performClick();
        Summary summary = Robolectric.buildActivity(Summary.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return summary;
    }
}
