/*
 * Walks the budget list from the home screen through adding, refusing, editing and deleting
 * budgets, checking the toasts, the rows in budgettitle_table and budgettable, and the totals the
 * list shows. Dates are built relative to today with day, so the expectations hold on any run
 * date; fill enters a title and range in the open dialog and saves, and rows flattens a query into
 * "a,b;c,d;" text for exact comparison.
 */
package brinoria.expensemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BudgetListTest {

    /**
     * Today's date moved by the given number of days; Calendar.add rolls over month and year ends.
     */
    private Calendar day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c;
    }

    private void fill(Dialog dialog, String title, int from, int to) {
        ((EditText) dialog.findViewById(R.id.edtx_budtitle)).setText(title);
        Calendar f = day(from), t = day(to);
        // Calendar.MONTH is zero-based while BudgetScreens.pickDate takes 1 to 12, hence the + 1.
        BudgetScreens.pickDate(dialog.findViewById(R.id.datepic1), f.get(Calendar.YEAR), f.get(Calendar.MONTH) + 1, f.get(Calendar.DAY_OF_MONTH));
        BudgetScreens.pickDate(dialog.findViewById(R.id.datepic2), t.get(Calendar.YEAR), t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.btn_save).performClick();
    }

    private String rows(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Columns are separated by commas and each row ends with ";", so
                // "1,HOUSE;2,HOMES;" is two rows.
                sb.append(c.getString(i)).append(i == c.getColumnCount() - 1 ? ";" : ",");
            }
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void addRefuseOverlapEditAndDelete() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_budgets).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Home passes dshow=ok, and the list then opens with a dialog whose add card is clicked
        // below.
        assertEquals("ok", intent.getStringExtra("dshow"));
        Budgettitlesadd list = Robolectric.buildActivity(Budgettitlesadd.class, intent).setup().get();
        SQLiteDatabase db = BudgetScreens.db();

        ShadowDialog.getLatestDialog().findViewById(R.id.card_addbud).performClick();
        // The leading space and apostrophe are dropped and the title upper-cased, as the HOMES
        // rows below expect.
        fill(ShadowDialog.getLatestDialog(), " home's", 1, 10);
        assertEquals("Budget Created successfully", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btn_add).performClick();
        // The same title over a range sharing day 10 with the first budget is refused, so touching
        // end dates count as an overlap.
        fill(ShadowDialog.getLatestDialog(), "Homes", 10, 20);
        assertEquals("The Budget is already available", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btn_add).performClick();
        // Starting the day after the first budget ends is accepted, so one title can hold several
        // separate ranges.
        fill(ShadowDialog.getLatestDialog(), "homes", 11, 20);
        assertEquals("Budget Created successfully", ShadowToast.getTextOfLatestToast());

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates are stored as yyyy-MM-dd strings.
        assertEquals("1,HOMES," + iso.format(day(1).getTime()) + "," + iso.format(day(10).getTime()) + ";2,HOMES,"
                        + iso.format(day(11).getTime()) + "," + iso.format(day(20).getTime()) + ";",
                rows(db, "select * from budgettitle_table order by id"));

        db.execSQL("insert into budgettable (bid,title,btype,amount) values (1,'HOMES','FOOD',100),(2,'HOMES','RENT',200)");
        // Called directly so the list reloads after rows were inserted without its knowledge.
        list.onResume();
        ListView lv = (ListView) list.findViewById(R.id.listviewaddtitle);
        assertEquals(2, lv.getAdapter().getCount());
        // Position 0 shows 200, the RENT amount of id 2, so the list is newest first.
        assertEquals("200", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_amt1)).getText().toString());

        // after a delete, the two HOMES budgets still show their own totals
        list.findViewById(R.id.btn_add).performClick();
        fill(ShadowDialog.getLatestDialog(), "misc", 21, 25);
        // The new MISC budget now sits at position 0 and is the one deleted.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("200", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_amt1)).getText().toString());
        // The totals still match ids 2 and 1, so they stay tied to the budget ids rather than to
        // list positions.
        assertEquals("100", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txt_amt1)).getText().toString());

        // rename the older budget (the list is newest first)
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtx_budtitle)).setText("house");
        edit.findViewById(R.id.btn_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Edited successfully", ShadowToast.getTextOfLatestToast());
        // The rename reaches only id 1 in both tables; budgettable's title column follows the new
        // name.
        assertEquals("1,HOUSE;2,HOMES;", rows(db, "select id,budtitle from budgettitle_table order by id"));
        assertEquals("1,HOUSE,FOOD;2,HOMES,RENT;", rows(db, "select bid,title,btype from budgettable order by bid"));

        // the newer one cannot become a copy of the older
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_edit).performClick();
        // Id 2 becoming HOUSE over a range that overlaps id 1 is refused with a toast, with no
        // confirmation step, and nothing changes.
        fill(ShadowDialog.getLatestDialog(), "house", 1, 10);
        assertEquals("The Budget is already available", ShadowToast.getTextOfLatestToast());
        assertEquals("1,HOUSE;2,HOMES;", rows(db, "select id,budtitle from budgettitle_table order by id"));

        // its dates can grow over its own old range
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_edit).performClick();
        // Id 1 keeps its name and grows from days 1–10 to days 1–15; its own old range is not
        // counted as an overlap.
        fill(ShadowDialog.getLatestDialog(), "house", 1, 15);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Edited successfully", ShadowToast.getTextOfLatestToast());
        // Only the end date moved, now today plus 15 days.
        assertEquals("1,HOUSE," + iso.format(day(15).getTime()) + ";", rows(db, "select id,budtitle,edate from budgettitle_table where id=1"));

        // delete the newer one with its entries
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_delete).performClick();
        // Position 0 held id 2 again once MISC was gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1,HOUSE;", rows(db, "select id,budtitle from budgettitle_table"));
        // Deleting the budget also removed its bid 2 items from budgettable.
        assertEquals("1,HOUSE,FOOD;", rows(db, "select bid,title,btype from budgettable"));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("HOUSE", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_title)).getText().toString());
        // The list reloads to the one remaining budget with its FOOD total of 100.
        assertEquals("100", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_amt1)).getText().toString());
    }
}
