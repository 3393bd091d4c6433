/*
 * Tests the monthly income and expense screen (viewtable_ie), reached through MainActivity's
 * monthly button after seeding Expense_manage with three income and two expense rows. Every row
 * except one income row from last year falls in the current month. Helpers find a tab's fragment
 * view, read its TableLayout cells by row and column, confirm the latest alert and query the
 * database. The tests cover listing, year and month choice, sorting, editing, deleting, attaching
 * a photo and exporting, and they check both the table on screen and the stored rows.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import brinoria.expensemanager.fragments.view_expensetab;
import brinoria.expensemanager.fragments.view_incometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-9: the monthly view, its sort, edit, delete, photo and export. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyViewTest {

    // Spinners notify their listener after layout, as on a device, not inside setSelection.
    @Before
    public void realSpinners() {
        // The property applies to the whole JVM, so the @After method must clear it to keep other
        // test classes on the default spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Current year and month as yyyy-MM with ASCII digits from Locale.US; seeded rows append -dd
     * so they fall in the month the screen opens on.
     */
    static final String YM = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    /**
     * A June date from last year can never share the current month, so the OTHERS row stays out of
     * the opening view but can be reached through the year spinner.
     */
    static final int LAST_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 1;

    /**
     * Every test starts from freshly seeded data: the day, month and year columns are written as 0
     * and images as empty byte arrays, then the monthly button's recorded intent is turned into a
     * running activity.
     */
    static viewtable_ie openMonthly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase db = main.openOrCreateDatabase("Expense_manage", 0, null);
        String in = "insert into incometable (iID,eDate,Type,Amount,Remarks,iday,imonth,iyear,inimage) values (?,?,?,?,?,0,0,0,?)";
        db.execSQL(in, new Object[]{1, YM + "-03", "SALARY", 1000, "NA", new byte[0]});
        db.execSQL(in, new Object[]{2, YM + "-01", "BUSINESS", 500, "shop", new byte[0]});
        // Only iID 1 and 2 lie in the current month, so the month's income total is 1000 + 500 =
        // 1500.
        db.execSQL(in, new Object[]{3, LAST_YEAR + "-06-10", "OTHERS", 70, "NA", new byte[0]});
        String ex = "insert into expense_table (eID,eDate,Type,Amount,paymode,Remarks,eday,emonth,eyear,eximage) values (?,?,?,?,?,?,0,0,0,?)";
        db.execSQL(ex, new Object[]{1, YM + "-02", "FOOD", 40, "Cash", "NA", new byte[0]});
        // Both expenses are in the current month, so the expected total is 40 + 300 = 340.
        db.execSQL(ex, new Object[]{2, YM + "-01", "RENT", 300, "Online banking", "NA", new byte[0]});
        main.findViewById(R.id.btn_monthly).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    static viewtable_ie start(Intent intent) {
        viewtable_ie a = Robolectric.buildActivity(viewtable_ie.class, intent).setup().get();
        // Runs work posted to the main looper, such as spinner callbacks that fire after layout,
        // before any assertion reads the tables.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Returns the root view of the first attached fragment of that class; if no such tab is
     * present, the test fails with an AssertionError.
     */
    static View tab(viewtable_ie a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls);
    }

    /**
     * Row and column are zero-based child indexes of the TableLayout R.id.tab and of its TableRow;
     * a row index out of range gives a NullPointerException.
     */
    static View cell(View tab, int row, int col) {
        return ((TableRow) ((TableLayout) tab.findViewById(R.id.tab)).getChildAt(row)).getChildAt(col);
    }

    static String text(View tab, int row, int col) {
        return ((TextView) cell(tab, row, col)).getText().toString();
    }

    /**
     * The count includes the trailing total row, so two entries give 3.
     */
    static int rows(View tab) {
        return ((TableLayout) tab.findViewById(R.id.tab)).getChildCount();
    }

    /**
     * Drains the looper after pressing the positive button, so work posted by the click runs
     * before the caller checks results.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the database on every call and moves to the first row so callers can read columns
     * directly; on an empty result the getters throw.
     */
    static Cursor query(Activity a, String sql) {
        Cursor c = a.openOrCreateDatabase("Expense_manage", 0, null).rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void showsTheMonthInBothTabsPicksYearAndMonthAndComesBackToTheRightTab() {
        viewtable_ie a = openMonthly();
        View income = tab(a, view_incometab.class);
        // Two entries plus a total row; column 3 of row 2 carries 1000 + 500.
        assertEquals(3, rows(income));
        assertEquals("1500", text(income, 2, 3));
        View expense = tab(a, view_expensetab.class);
        assertEquals(3, rows(expense));
        // In the expense tab, column 4 holds the payment mode; in the income tab that column holds
        // a date.
        assertEquals("FOOD", text(expense, 0, 2));
        assertEquals("Cash", text(expense, 0, 4));
        assertEquals("340", text(expense, 2, 3));

        ((Spinner) income.findViewById(R.id.spin_year)).setSelection(0);
        // The checks below require position 0 of the year spinner to be last year, the only other
        // year that has data.
        ShadowLooper.idleMainLooper();
        Spinner months = (Spinner) income.findViewById(R.id.spin_month);
        // Month items are compared as two-digit strings, so "06" matches the June date of the
        // OTHERS row.
        for (int i = 0; i < months.getCount(); i++) {
            if (months.getItemAtPosition(i).equals("06")) months.setSelection(i);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, income.findViewById(R.id.lin_main).getVisibility());
        assertEquals(2, rows(income));
        assertEquals("OTHERS", text(income, 0, 2));
        // The stored yyyy-MM-dd date is shown as dd-MM-yyyy.
        assertEquals("10-06-" + LAST_YEAR, text(income, 0, 4));

        // Page 1 is the expense tab; its add intent carries data "b", and the form's back arrow
        // reopens the screen on page 1.
        a.mPager.setCurrentItem(1);
        expense.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("b", add.getStringExtra("data"));
        Mainactivityfrg form = Robolectric.buildActivity(Mainactivityfrg.class, add).setup().get();
        form.findViewById(R.id.img_backarrow).performClick();
        viewtable_ie back = start(shadowOf(form).getNextStartedActivity());
        assertEquals(1, back.mPager.getCurrentItem());
    }

    @Test
    public void sortMenuReordersTheTab() {
        viewtable_ie a = openMonthly();
        View income = tab(a, view_incometab.class);
        income.findViewById(R.id.img_sort).performClick();
        Popups.choose(a, R.id.dsort_date);
        // Sorting by date descending puts SALARY (the 3rd) first, and ascending puts BUSINESS (the
        // 1st) first.
        assertEquals("SALARY", text(income, 0, 2));
        income.findViewById(R.id.img_sort).performClick();
        Popups.choose(a, R.id.asort_date);
        assertEquals("BUSINESS", text(income, 0, 2));
        // The expected date is rebuilt from YM: substring(5) gives the month and substring(0, 4)
        // the year.
        assertEquals("01-" + YM.substring(5) + "-" + YM.substring(0, 4), text(income, 0, 4));
    }

    @Test
    public void editDialogChangesTheRow() {
        viewtable_ie a = openMonthly();
        View expense = tab(a, view_expensetab.class);
        // Column 8 of row 0 opens the edit dialog for FOOD, stored as eID 1, which the query below
        // reads back.
        cell(expense, 0, 8).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((Spinner) edit.findViewById(R.id.spin_up)).setSelection(4);
        ((Spinner) edit.findViewById(R.id.spin_cmodeup)).setSelection(4);
        // The assertions below show that position 4 of the two spinners is BILLS and Cheque/DD.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.edtup_amount).performClick();
        // C clears the amount, then 2 and 5 enter 25 and OK accepts it.
        AddEntryTest.key(ShadowDialog.getLatestDialog(), KeypadButton.C, KeypadButton.TWO, KeypadButton.FIVE, KeypadButton.OK);
        edit.findViewById(R.id.edtup_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 and day 9 are stored as -03-09.
        picker.updateDate(LAST_YEAR, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) edit.findViewById(R.id.edtup_remarks)).setText("lunch");
        edit.findViewById(R.id.btn_saveup).performClick();
        confirm();

        Cursor c = query(a, "select Type, Amount, paymode, eDate, Remarks from expense_table where eID=1");
        assertEquals("BILLS", c.getString(0));
        assertEquals(25, c.getDouble(1), 0);
        assertEquals("Cheque/DD", c.getString(2));
        assertEquals(LAST_YEAR + "-03-09", c.getString(3));
        assertEquals("lunch", c.getString(4));
        // Saving starts a fresh intent whose reset extra "b" names the expense side.
        assertEquals("b", shadowOf(a).getNextStartedActivity().getStringExtra("reset"));
    }

    @Test
    public void deletesOneRowThenTheCheckedRows() {
        viewtable_ie a = openMonthly();
        View income = tab(a, view_incometab.class);
        // Column 8 of an income row followed by a confirm removes that entry; the last-year row
        // stays in the table, so two rows remain stored.
        cell(income, 0, 8).performClick();
        confirm();
        assertEquals(2, query(a, "select count(*) from incometable").getInt(0));
        assertEquals(2, rows(income));

        ((CheckBox) cell(income, 0, 0)).setChecked(true);
        // Checking the box in column 0 reveals btn_delete.
        assertEquals(View.VISIBLE, income.findViewById(R.id.btn_delete).getVisibility());
        income.findViewById(R.id.btn_delete).performClick();
        confirm();
        Cursor c = query(a, "select Type from incometable");
        assertEquals(1, c.getCount());
        // Only last year's OTHERS row remains, so both current-month entries are gone.
        assertEquals("OTHERS", c.getString(0));
    }

    @Test
    public void attachesACroppedPhotoAndShowsItFullScreen() throws Exception {
        viewtable_ie a = openMonthly();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View expense = tab(a, view_expensetab.class);
        cell(expense, 0, 8).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.imgedt_Photo).performClick();
        // Item 0 of the chooser starts ACTION_IMAGE_CAPTURE for a result; returning RESULT_OK from
        // it makes the screen start a crop request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 40x30 red JPEG is written as UserPhoto.jpg under Brinoria/expensemanager before the
        // crop result returns, so that result has an image file on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "Brinoria/expensemanager");
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(new File(dir, "UserPhoto.jpg"));
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        edit.findViewById(R.id.btn_saveup).performClick();
        confirm();
        // A non-empty eximage blob shows that the photo bytes were stored with the edit.
        assertTrue(query(a, "select length(eximage) from expense_table where eID=1").getInt(0) > 0);

        // Saving restarts the screen through a new intent; there, column 7 of row 0 opens a
        // full-screen dialog whose TouchImageView holds a bitmap.
        viewtable_ie again = start(shadowOf(a).getNextStartedActivity());
        cell(tab(again, view_expensetab.class), 0, 7).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        BitmapDrawable shown = (BitmapDrawable) ((TouchImageView) full.findViewById(R.id.img_zview)).getDrawable();
        assertNotNull(shown.getBitmap());
    }

    @Test
    public void exportsTheMonthAsPdfAndExcel() throws Exception {
        viewtable_ie a = openMonthly();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.img_share).performClick();
        Popups.choose(a, R.id.up_view);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(new FileInputStream(view.getData().getPath())), 1);
        // Page 1 of the PDF must list this month's two incomes and their 1500 total, but not last
        // year's OTHERS row.
        assertTrue(pdf, pdf.contains("SALARY") && pdf.contains("BUSINESS") && pdf.contains("1500") && !pdf.contains("OTHERS"));

        // A remark as the edit stores it, broken after 25 characters, keeps its row whole.
        a.openOrCreateDatabase("Expense_manage", 0, null).execSQL("update incometable set Remarks=? where iID=2", new Object[]{"Stall by the old market, \nnear the station"});
        // Row 1, as xlsRows renders it, starts with number 1 and the day as dd-MM-yyyy, and the
        // remark's comma and line break no longer appear.
        assertEquals("1,01-" + new SimpleDateFormat("MM-yyyy", Locale.US).format(new Date()) + ",BUSINESS,500,Stall by the old market  near the station",
                ReportExportTest.xlsRows(new File(HistoryScreensTest.share(a, R.id.xl_view).getData().getPath())).get(1));

        // On page 1 the same share action exports the expense rows.
        a.mPager.setCurrentItem(1);
        Intent xl = HistoryScreensTest.share(a, R.id.xl_view);
        assertNotNull(xl);
        assertEquals("application/vnd.ms-excel", xl.getType());
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xl.getData().getPath())).getSheetAt(0);
        // After a first row come FOOD in row 1 and RENT's amount of 300 in row 2.
        assertEquals(3, sheet.getPhysicalNumberOfRows());
        assertEquals("FOOD", sheet.getRow(1).getCell(2).getStringCellValue());
        assertEquals(300, sheet.getRow(2).getCell(3).getNumericCellValue(), 0);
        // The static saveFile1 of the expense tab must not exist once the share finishes.
        assertFalse(view_expensetab.saveFile1.exists());
    }
}
