/*
 * Exercises the screen that manages income and expense types, opened from the home screen's types
 * button. Before each test, openFromHome picks out the two tab fragments by class and opens the
 * shared database; add and rename drive a tab's dialogs and return the latest toast, rowOf finds a
 * list row by its shown name, and row and offered turn query results into strings. The expected
 * ids show four income and six expense types exist before any is added.
 */
package brinoria.expensemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brinoria.expensemanager.fragments.Add_extype;
import brinoria.expensemanager.fragments.Add_intype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTypeTest {
    /**
     * Set before each test and reused by every helper; rowOf compares a page against in to choose
     * which text view to read.
     */
    add_type activity;
    Fragment in, ex;
    SQLiteDatabase db;

    @Before
    public void openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_types).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(add_type.class, intent).setup().get();
        // Lets pending fragment work finish before the fragment manager is searched for the two
        // tabs.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Add_intype) in = f;
            if (f instanceof Add_extype) ex = f;
        }
        db = activity.openOrCreateDatabase("Expense_manage", 0, null);
    }

    @Test
    public void addIncomeAndExpenseTypes() {
        // The text is trimmed and upper-cased, and the new row gets id 5 with changed set to 1;
        // the list then holds five types.
        assertEquals("The new income type is added successfully", add(in, " bonus "));
        assertEquals("5|BONUS|1", row("select iID, Type, changed from itypes_table where Type='BONUS'"));
        assertEquals(5, ((RecyclerView) in.getView().findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        // The duplicate check ignores case: "Bonus" matches the stored BONUS.
        assertEquals("The income type is already available", add(in, "Bonus"));
        assertEquals("Income type Cannot be empty", add(in, "   "));
        // 26 letters, one more than the 25 allowed.
        assertEquals("The type should not exists more than 25 letters..!!!", add(in, "abcdefghijklmnopqrstuvwxyz"));

        assertEquals("The new expense type is added successfully", add(ex, "gifts"));
        // Id 7 follows the six expense types already present.
        assertEquals("7|GIFTS|1", row("select eID, Type, changed from etypes_table where Type='GIFTS'"));
        assertEquals("The expense type is already available", add(ex, "GIFTS"));
        assertEquals("Expense type Cannot be Empty value", add(ex, ""));
        assertEquals("The type should not exists more than 25 letters..!!!", add(ex, "abcdefghijklmnopqrstuvwxyz"));
        // The refused attempts left exactly one BONUS row.
        assertEquals("1", row("select count(*) from itypes_table where Type='BONUS'"));
    }

    @Test
    public void untickedTypeLeavesTheAddForms() {
        // Clicking a row's checkbox takes the type out of the rows with changed='1'; the second
        // click below puts it back in its original place in that result.
        rowOf(in, "SALARY").findViewById(R.id.cb_edlbe).performClick();
        rowOf(ex, "FOOD").findViewById(R.id.cb_edlbe).performClick();
        assertEquals("BUSINESS,INTEREST,OTHERS", offered("select Type from itypes_table where changed='1'"));
        assertEquals("RENT,TRAVEL,SHOPPING,BILLS,OTHERS", offered("select Type from etypes_table where changed='1'"));

        rowOf(in, "SALARY").findViewById(R.id.cb_edlbe).performClick();
        rowOf(ex, "FOOD").findViewById(R.id.cb_edlbe).performClick();
        assertEquals("SALARY,BUSINESS,INTEREST,OTHERS", offered("select Type from itypes_table where changed='1'"));
        assertEquals("FOOD,RENT,TRAVEL,SHOPPING,BILLS,OTHERS", offered("select Type from etypes_table where changed='1'"));
    }

    @Test
    public void renamedTypeFollowsIntoEntries() {
        // Entries are inserted directly so the rename can be seen carrying into them.
        db.execSQL("insert into incometable (iID, Type, Amount) values (1,'SALARY',100),(2,'BUSINESS',50),(3,'SALARY',70)");
        db.execSQL("insert into expense_table (eID, Type, Amount) values (1,'RENT',10),(2,'FOOD',5)");

        // Renaming to another existing type is refused even when typed in lower case.
        assertEquals("The income type is already available", rename(in, "SALARY", R.id.img_intype, "business"));
        assertEquals("Edited successfully", rename(in, "SALARY", R.id.img_intype, "wages"));
        assertEquals("BUSINESS,INTEREST,OTHERS,WAGES", offered("select Type from itypes_table order by Type"));
        // Both SALARY entries, ids 1 and 3, now read WAGES, while BUSINESS is untouched.
        assertEquals("WAGES,BUSINESS,WAGES", offered("select Type from incometable order by iID"));

        assertEquals("Edited successfully", rename(ex, "FOOD", R.id.img_extype, "meals"));
        assertEquals("BILLS,MEALS,OTHERS,RENT,SHOPPING,TRAVEL", offered("select Type from etypes_table order by Type"));
        // Only the FOOD entry changes; RENT keeps its type.
        assertEquals("RENT,MEALS", offered("select Type from expense_table order by eID"));
    }

    /**
     * Taps the add button, types into the dialog and presses OK; the caller judges the outcome by
     * the toast text.
     */
    private String add(Fragment page, String text) {
        page.getView().findViewById(R.id.fab_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String rename(Fragment page, String type, int editIcon, String text) {
        rowOf(page, type).findViewById(editIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_up)).setText(text);
        dialog.findViewById(R.id.btn_okup).performClick();
        // A confirmation alert follows OK; its positive button is pressed, then the looper is
        // idled so the update and its toast complete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private View rowOf(Fragment page, String type) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.my_recycler_view);
        // A RecyclerView creates no child rows until it is measured and laid out; the 2000-pixel
        // height leaves room for the short type lists used here.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Income and expense rows show the name in different views, chosen by which tab was
            // passed.
            TextView name = (TextView) row.findViewById(page == in ? R.id.txt_intype : R.id.txt_extype);
            if (name.getText().toString().equals(type)) {
                return row;
            }
        }
        // Fails the test when no laid-out row shows the name.
        throw new AssertionError(type + " not listed");
    }

    /**
     * Reads only the first result row and joins its columns with "|"; integer columns come back as
     * text, giving strings such as "5|BONUS|1".
     */
    private String row(String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) {
            s.append(i == 0 ? "" : "|").append(c.getString(i));
        }
        return s.toString();
    }

    /**
     * Joins the first column of every result row with commas, in the order the query returns them.
     */
    private String offered(String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            s.append(s.length() == 0 ? "" : ",").append(c.getString(0));
        }
        return s.toString();
    }
}
