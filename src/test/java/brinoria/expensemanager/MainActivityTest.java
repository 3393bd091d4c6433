/*
 * Starts MainActivity under Robolectric and checks the state on first launch: the ads container
 * holds one TextView, each default income and expense type is written to its type table, and eight
 * data tables start empty.
 */
package brinoria.expensemanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndCreatesTablesWithDefaultTypes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.ads);
        assertEquals(1, ads.getChildCount());
        assertTrue(((TextView) ads.getChildAt(0)).getText().toString().contains("stand-in"));

        // Opening Expense_manage with mode 0 reaches the database file the activity created at
        // startup, so these queries see its tables.
        SQLiteDatabase db = activity.openOrCreateDatabase("Expense_manage", 0, null);
        Cursor c = db.rawQuery("select Type from itypes_table where changed='1'", null);
        // Each default type must be stored exactly once with changed='1', so the row count equals
        // the array length; a second insert of any type would break this.
        assertEquals(MainActivity.DEFAULT_INCOME_TYPES.length, c.getCount());
        c = db.rawQuery("select Type from etypes_table where changed='1'", null);
        assertEquals(MainActivity.DEFAULT_EXPENSE_TYPES.length, c.getCount());
        // A row left in any of these eight tables at start fails the test.
        for (String table : new String[]{"incometable", "expense_table", "budgettitle_table", "budgettable", "table_in", "table_ex", "fntable_in", "fntable_ex"}) {
            assertEquals(0, db.rawQuery("select * from " + table, null).getCount());
        }
    }
}
