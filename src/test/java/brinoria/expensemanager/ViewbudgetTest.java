/*
 * Drives the Viewbudget screen end to end under Robolectric against the database that
 * BudgetScreens.db() returns. The test seeds one budget title, opens it from the Budgettitlesadd
 * list, adds entries through the add dialog with amounts typed on the calculator, adds a new
 * expense type, then edits, deletes and re-adds entries. After each step it checks the toasts, the
 * table rows and the stored rows. The helpers post a Spinner choice, click the positive button of
 * the latest alert and idle the main looper, so posted work finishes before the next assertion.
 */
package brinoria.expensemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static brinoria.expensemanager.KeypadButton.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewbudgetTest {

    // a device reports a spinner selection at its next layout, not inside setSelection
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void clear() {
        // The property is global to the JVM, so it is cleared after each test to keep other test
        // classes on Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private void choose(Dialog dialog, String type) {
        Spinner spin = (Spinner) dialog.findViewById(R.id.spin_cat);
        // The position is looked up in the spinner's own adapter, so it follows whatever types
        // that dialog currently lists, including one added while it is open.
        spin.setSelection(((ArrayAdapter<String>) spin.getAdapter()).getPosition(type));
        // Idling here delivers the selection that setSelection only posted, so the dialog's
        // listener sees the type before the amount is entered.
        ShadowLooper.idleMainLooper();
    }

    /** Adds an entry through the add dialog, with its amount typed on the calculator. */
    private void add(Viewbudget vb, String type, KeypadButton... keys) {
        // The type is chosen before the calculator opens and before saving, so the saved entry
        // carries that type.
        vb.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, type);
        dialog.findViewById(R.id.img_calcul).performClick();
        BudgetScreens.press(keys);
        dialog.findViewById(R.id.btn_save).performClick();
    }

    private View cell(TableLayout tab, int row, int col) {
        // Row 0 is the first entry. In this test, column 0 is the tick box, 4 opens the edit
        // dialog and 5 deletes.
        return ((TableRow) tab.getChildAt(row)).getChildAt(col);
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the confirmed action run before the caller checks toasts or
        // rows.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addEditDeleteEntriesAndAType() {
        SQLiteDatabase db = BudgetScreens.db();
        db.execSQL("insert into budgettitle_table (budtitle,sdate,edate) values ('FEB','2030-02-01','2030-02-28')");
        Budgettitlesadd list = Robolectric.buildActivity(Budgettitlesadd.class).setup().get();
        ((ListView) list.findViewById(R.id.listviewaddtitle)).performItemClick(null, 0, 0);
        // Robolectric only records the intent that the item click started, so the test builds
        // Viewbudget from that intent itself.
        Viewbudget vb = Robolectric.buildActivity(Viewbudget.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The card is visible here because FEB has no entries yet.
        assertEquals(View.VISIBLE, vb.findViewById(R.id.card_view1).getVisibility());

        // 200 + 50 = 250, the FOOD amount that the table shows later.
        add(vb, "FOOD", TWO, ZERO, ZERO, PLUS, FIVE, ZERO, OK);
        assertEquals("FEB budget added successfully", ShadowToast.getTextOfLatestToast());
        add(vb, "RENT", ONE, ZERO, ZERO, ZERO, OK);
        // 30 × 2 = 60, computed by CALCULATE before OK.
        add(vb, "TRAVEL", THREE, ZERO, MULTIPLY, TWO, CALCULATE, OK);

        vb.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The add dialog stays open while the type dialog is used, so the later choose() finds GYM
        // in its spinner.
        dialog.findViewById(R.id.img_catadd).performClick();
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        ((EditText) typeDialog.findViewById(R.id.edt)).setText(" gym");
        typeDialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("The new expense type is added successfully", ShadowToast.getTextOfLatestToast());
        Cursor c = db.rawQuery("select eID,changed from etypes_table where Type='GYM'", null);
        c.moveToFirst();
        // Found under 'GYM' although ' gym' was typed, so the stored name is trimmed and
        // upper-cased.
        assertEquals("7,1", c.getInt(0) + "," + c.getString(1));
        choose(dialog, "GYM");
        dialog.findViewById(R.id.img_calcul).performClick();
        BudgetScreens.press(FIVE, ZERO, OK);
        dialog.findViewById(R.id.btn_save).performClick();

        TableLayout tab = (TableLayout) vb.findViewById(R.id.tab);
        // Rows come in type order, not entry order (GYM is listed before RENT), and the total is
        // 250 + 50 + 1000 + 60 = 1360.
        assertEquals(Arrays.asList("|1|FOOD|250||", "|2|GYM|50||", "|3|RENT|1000||", "|4|TRAVEL|60||", "||Total Amount :|1360"),
                BudgetScreens.rows(tab));

        // edit FOOD: the amount field opens the calculator with its value
        cell(tab, 0, 4).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The dialog's spinner selection is also only posted, so the test idles before it uses the
        // dialog.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.edtx_amount).performClick();
        // The field starts at "250". Two backspaces leave "2", and 4 and 0 make "240".
        BudgetScreens.press(BACKSPACE, BACKSPACE, FOUR, ZERO, OK);
        assertEquals("240", ((EditText) edit.findViewById(R.id.edtx_amount)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        confirm();
        assertEquals("Edited successfully", ShadowToast.getTextOfLatestToast());

        // The rows are FOOD, GYM, RENT, TRAVEL, so index 2 is RENT.
        cell(tab, 2, 5).performClick(); // delete RENT
        confirm();
        // With RENT gone, rows 1 and 2 are GYM and TRAVEL.
        cell(tab, 1, 0).performClick(); // tick GYM and TRAVEL, delete both
        cell(tab, 2, 0).performClick();
        vb.findViewById(R.id.btn_delete).performClick();
        confirm();

        assertEquals(Arrays.asList("|1|FOOD|240||", "||Total Amount :|240"), BudgetScreens.rows(tab));
        c = db.rawQuery("select bid,title,btype,amount from budgettable", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Only FOOD remains, with bid 1 and the edited amount read back as the text "240".
        assertEquals("1,FEB,FOOD,240", c.getInt(0) + "," + c.getString(1) + "," + c.getString(2) + "," + c.getString(3));

        cell(tab, 0, 5).performClick(); // delete the last entry: the empty card, then a new entry shows the table again
        confirm();
        assertEquals(View.VISIBLE, vb.findViewById(R.id.card_view1).getVisibility());
        add(vb, "RENT", FIVE, OK);
        assertEquals(View.VISIBLE, vb.findViewById(R.id.lin_main).getVisibility());
        assertEquals(View.VISIBLE, vb.findViewById(R.id.lin).getVisibility());
        // Numbering starts again at 1, and the total equals the single entry.
        assertEquals(Arrays.asList("|1|RENT|5||", "||Total Amount :|5"), BudgetScreens.rows(tab));
    }
}
