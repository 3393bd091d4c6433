/*
 * Drives the add-income and add-expense forms as a user would, starting from the home screen, then
 * reads the "Expense_manage" database directly to check the stored rows. open reaches the form
 * through the intent the home button starts, pickDate and key work the date picker and the
 * calculator keypad, and rows queries a table. Months go in zero-based, so each stored month is
 * one higher.
 */
package brinoria.expensemanager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: add income, add expense, and the calculator that fills their amount. */
@RunWith(RobolectricTestRunner.class)
public class AddEntryTest {

    /**
     * Builds the home activity, clicks the given button and builds the form from the intent that
     * click started, so the form receives the same extras the app passes to choose income or
     * expense.
     */
    static Mainactivityfrg open(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return Robolectric.buildActivity(Mainactivityfrg.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks each key by asking the grid's adapter for the view at the enum's ordinal, which
     * relies on the keypad cells following the KeypadButton declaration order.
     */
    static void key(Dialog calc, KeypadButton... keys) {
        GridView grid = (GridView) calc.findViewById(R.id.grdButtons);
        for (KeypadButton k : keys) {
            grid.getAdapter().getView(k.ordinal(), null, grid).performClick();
        }
    }

    /**
     * The month is zero-based as in DatePickerDialog.updateDate, so (2024, 1, 5) means 5 February
     * 2024.
     */
    static void pickDate(Mainactivityfrg a, int y, int m, int d) {
        a.findViewById(R.id.edt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the dialog finish before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the app's database by name in private mode, the same file the form writes to.
     */
    static Cursor rows(Mainactivityfrg a, String sql) {
        return a.openOrCreateDatabase("Expense_manage", 0, null).rawQuery(sql, null);
    }

    @Test
    public void addIncomeStoresRowsWithUniqueIdsAndRefusesEmptyAmount() {
        Mainactivityfrg a = open(R.id.btn_addincome);
        assertEquals("Add Income", ((TextView) a.findViewById(R.id.titles)).getText().toString());
        // Saving with no amount must show an alert carrying the prompt and write no row.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter the Amount", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(0, rows(a, "select * from incometable").getCount());

        ((Spinner) a.findViewById(R.id.spin_type)).setSelection(1);
        ((EditText) a.findViewById(R.id.edt_amount)).setText("1200.5");
        // Month index 1 is February, which gives the stored "2024-02-05" and imonth 2.
        pickDate(a, 2024, 1, 5);
        ((EditText) a.findViewById(R.id.edt_remarks)).setText("bonus");
        a.findViewById(R.id.btn_save).performClick();
        ((EditText) a.findViewById(R.id.edt_amount)).setText("300");
        // Only the amount is set again; the checks below expect this row to get id 2 and the
        // remark "NA", so an empty remark is stored as "NA".
        a.findViewById(R.id.btn_save).performClick();

        // length(inimage) reads 0 because no picture was chosen.
        Cursor c = rows(a, "select iID, eDate, Type, Amount, Remarks, iday, imonth, iyear, length(inimage) from incometable order by ID");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals("2024-02-05", c.getString(1));
        // Type spinner position 1 is stored as BUSINESS on the income form.
        assertEquals("BUSINESS", c.getString(2));
        assertEquals(1200.5, c.getDouble(3), 0);
        assertEquals("bonus", c.getString(4));
        assertEquals(5, c.getInt(5));
        assertEquals(2, c.getInt(6));
        assertEquals(2024, c.getInt(7));
        assertEquals(0, c.getInt(8));
        c.moveToNext();
        assertEquals(2, c.getInt(0));
        assertEquals("NA", c.getString(4));
    }

    @Test
    public void addExpenseStoresPaymentMode() {
        Mainactivityfrg a = open(R.id.btn_addexpense);
        assertEquals("Add Expense", ((TextView) a.findViewById(R.id.titles)).getText().toString());
        ((Spinner) a.findViewById(R.id.spin_type)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spin_paymode)).setSelection(2);
        ((EditText) a.findViewById(R.id.edt_amount)).setText("45");
        // Month 11 is December, hence "2023-12-31" and emonth 12.
        pickDate(a, 2023, 11, 31);
        a.findViewById(R.id.btn_save).performClick();

        Cursor c = rows(a, "select eID, eDate, Type, Amount, paymode, Remarks, eday, emonth, eyear from expense_table");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals("2023-12-31", c.getString(1));
        // On the expense form, type position 1 is RENT and payment-mode position 2 is stored as
        // "Debit card".
        assertEquals("RENT", c.getString(2));
        assertEquals(45, c.getDouble(3), 0);
        assertEquals("Debit card", c.getString(4));
        assertEquals("NA", c.getString(5));
        assertEquals(31, c.getInt(6));
        assertEquals(12, c.getInt(7));
        assertEquals(2023, c.getInt(8));
    }

    @Test
    public void calculatorComputesAndOkWritesTheAmount() {
        Mainactivityfrg a = open(R.id.btn_addexpense);
        EditText amount = (EditText) a.findViewById(R.id.edt_amount);
        amount.performClick();
        Dialog calc = ShadowDialog.getLatestDialog();
        TextView display = (TextView) calc.findViewById(R.id.txtInput);
        // An operator evaluates what is pending: 12 + 3 shows 15 when × is pressed, and CALCULATE
        // below gives 15 × 2 = 30.
        key(calc, KeypadButton.ONE, KeypadButton.TWO, KeypadButton.PLUS, KeypadButton.THREE, KeypadButton.MULTIPLY);
        assertEquals("15", display.getText().toString());
        key(calc, KeypadButton.TWO, KeypadButton.CALCULATE);
        assertEquals("30", display.getText().toString());
        // an operator after C starts from 0 again
        key(calc, KeypadButton.PLUS, KeypadButton.C, KeypadButton.PLUS);
        assertEquals("0+", ((TextView) calc.findViewById(R.id.txtStack)).getText().toString());
        // Clears, enters 7.5 ÷ 25, and OK evaluates it to 0.3, writes that into the amount field
        // and closes the dialog.
        key(calc, KeypadButton.BACKSPACE, KeypadButton.C, KeypadButton.SEVEN, KeypadButton.DECIMAL_SEP, KeypadButton.FIVE, KeypadButton.DIV, KeypadButton.TWO, KeypadButton.FIVE, KeypadButton.OK);
        ShadowLooper.idleMainLooper();
        assertEquals("0.3", amount.getText().toString());
        assertFalse(calc.isShowing());
    }
}
