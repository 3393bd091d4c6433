/*
 * Seeds the Expense_manage database with five income and five expense entries dated relative to
 * the current day. It then opens MainActivity, taps its reports button, builds Reports from the
 * intent that tap started, and switches to the requested tab. The other helpers let tests work the
 * screen: in finds a view on the page of a given fragment class, pickDate answers a date picker,
 * and rows reads a table's text. Dates are stored as yyyy-MM-dd by iso and expected on screen as
 * dd-MM-yyyy by shown.
 */
package brinoria.expensemanager;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: entries of both kinds dated relative to today, the reports screen opened from home,
 * and reading its tabs.
 */
public class ReportsScreen {
    /** days ago, type, amount, remarks */
    static final Object[][] INCOME = {{0, "SALARY", 1000, "pay"}, {1, "BONUS", 200, "gift"}, {3, "INTEREST", 30, "bank"},
            {40, "SALARY", 500, "old pay"}, {400, "BONUS", 70, "last year"}};
    /**
     * The loop in open reads EXPENSE with INCOME's index, so both arrays need the same length.
     */
    static final Object[][] EXPENSE = {{0, "FOOD", 50, "lunch"}, {1, "RENT", 400, "flat"}, {3, "TRAVEL", 25, "bus"},
            {40, "FOOD", 60, "dinner"}, {400, "RENT", 300, "old flat"}};

    static Reports open(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase db = main.openOrCreateDatabase("Expense_manage", 0, null);
        // Ids start at 1 and follow array order in both tables.
        for (int i = 0; i < INCOME.length; i++) {
            db.execSQL("insert into incometable (iID,eDate,Type,Amount,Remarks) values (?,?,?,?,?)",
                    new Object[]{i + 1, iso(daysAgo((Integer) INCOME[i][0])), INCOME[i][1], INCOME[i][2], INCOME[i][3]});
            db.execSQL("insert into expense_table (eID,eDate,Type,Amount,paymode,Remarks) values (?,?,?,?,'Cash',?)",
                    new Object[]{i + 1, iso(daysAgo((Integer) EXPENSE[i][0])), EXPENSE[i][1], EXPENSE[i][2], EXPENSE[i][3]});
        }
        db.close();
        main.findViewById(R.id.btn_reports).performClick();
        // The intent the home button started is used to build Reports, as the system would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Reports reports = Robolectric.buildActivity(Reports.class, intent).setup().get();
        ((ViewPager) reports.findViewById(R.id.view_pager)).setCurrentItem(tab);
        // Idling lets the page switch and any posted loading work finish before views are read.
        idle();
        return reports;
    }

    static void idle() {
        // Runs main-looper tasks due within the next second, so delayed posts run too.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Calendar daysAgo(int n) {
        // Keeps the current time of day. Only the date moves back n days, across month and year
        // ends as Calendar.add handles them.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return c;
    }

    /**
     * The storage format, which sorts in date order as plain strings.
     */
    static String iso(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * The format shown on screen and in exported rows.
     */
    static String shown(Calendar c) {
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /** A view of the page that hosts a fragment of the given class. */
    @SuppressWarnings("unchecked")
    static <T extends View> T in(Reports reports, Class<? extends Fragment> page, int id) {
        // Returns the view from the first added fragment of the class, and fails if no such page
        // exists.
        for (Fragment f : reports.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (T) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Taps a date icon and picks the date in its picker. */
    static void pickDate(View icon, Calendar c) {
        icon.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the value passes straight
        // through.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the date to the screen, and idle then lets any reload
        // finish.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The cells of each row of a table, or nothing when its container is hidden. */
    static List<List<String>> rows(View container, TableLayout table) {
        List<List<String>> rows = new ArrayList<>();
        // A hidden container counts as an empty report even if the table still holds old rows.
        if (container.getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                // Each child of a row is read as a TextView.
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }
}
