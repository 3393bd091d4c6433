/*
 * Exercises the income and expense history screens under Robolectric. Each test fills the tables
 * through the income and expense helpers and opens a screen through the home screen's button with
 * open. It reads results back from the table view with rows, or from the database with row. The
 * edit dialog's amount comes from the calculator grid via keys, its date from a DatePickerDialog,
 * and saving is confirmed through the latest alert. The share tests poll for the started activity,
 * then read the written PDF and XLS files from external storage.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import brinoria.expensemanager.fragments.Income;
import brinoria.expensemanager.fragments.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    /**
     * Opened in tables before each test; the insert helpers write through it, and row and blob
     * read back what the screens saved.
     */
    private SQLiteDatabase db;

    /** Spinners notify their listener after layout, as on a device, not from setSelection itself. */
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        // Cleared after the class so that other test classes get Robolectric's default spinner
        // handling.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void tables() {
        // Creates the tables first, since the helpers below insert before any screen is opened.
        MainActivity.createTables(RuntimeEnvironment.getApplication());
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Expense_manage", 0, null);
    }

    private void income(int id, String date, String type, double amount, String remarks) {
        // Splits an ISO date for the day, month and year columns, so "2024-03-05" gives "05", "03"
        // and "2024" as text.
        String[] ymd = date.split("-");
        db.execSQL("insert into incometable (iID,eDate,Type,Amount,Remarks,iday,imonth,iyear) values (?,?,?,?,?,?,?,?)",
                new Object[]{id, date, type, amount, remarks, ymd[2], ymd[1], ymd[0]});
    }

    private void expense(int id, String date, String type, double amount, String paymode, String remarks) {
        String[] ymd = date.split("-");
        db.execSQL("insert into expense_table (eID,eDate,Type,Amount,paymode,Remarks,eday,emonth,eyear) values (?,?,?,?,?,?,?,?,?)",
                new Object[]{id, date, type, amount, paymode, remarks, ymd[2], ymd[1], ymd[0]});
    }

    /** Starts a history screen as the home screen does. */
    private Activity open(int button, Class<? extends Activity> screen) {
        // Builds a fresh home screen on each call, so opening a history screen again also reloads
        // its rows; the assertion checks that the button starts the given screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The body rows of the table, each as its texts joined by "|". */
    private static List<String> rows(Activity activity) {
        TableLayout tab = (TableLayout) activity.findViewById(R.id.tab);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tab.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) tab.getChildAt(i);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                View v = row.getChildAt(j);
                // CheckBox is itself a TextView, so it is skipped to keep only the visible cell
                // texts; the total row reads "||Total Income :|40" because its first two cells are
                // empty.
                if (v instanceof TextView && !(v instanceof CheckBox)) {
                    texts.add(((TextView) v).getText().toString().trim());
                }
            }
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    private static void pick(Activity activity, int spinner, String value) {
        Spinner s = (Spinner) activity.findViewById(spinner);
        // Selects the entry whose text equals value; with real spinner selection the listener only
        // runs once the looper is idled below.
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).equals(value)) {
                s.setSelection(i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void browseAMonthOfIncomeAndOfExpenses() {
        income(1, "2024-03-05", "SALARY", 1000, "March pay");
        income(2, "2024-03-20", "BUSINESS", 250.5, "NA");
        income(3, "2024-05-01", "INTEREST", 40, "NA");
        Activity in = open(R.id.btn_income_history, Income_history.class);
        // The screen opens on the year and month of the latest row, May 2024, and lists only that
        // month, followed by a total row.
        assertEquals("2024", ((Spinner) in.findViewById(R.id.spin_year)).getSelectedItem());
        assertEquals("05", ((Spinner) in.findViewById(R.id.spin_month)).getSelectedItem());
        assertEquals(Arrays.asList("1|INTEREST|40|01-05-2024|NA", "||Total Income :|40"), rows(in));
        pick(in, R.id.spin_month, "03");
        // March lists its rows newest first, numbered from 1, with dates as dd-MM-yyyy and a total
        // of 1000 + 250.5 = 1250.5.
        assertEquals(Arrays.asList("1|BUSINESS|250.5|20-03-2024|NA", "2|SALARY|1000|05-03-2024|March pay", "||Total Income :|1250.5"), rows(in));

        Activity ex = open(R.id.btn_expense_history, Expense_history.class);
        // With no expense rows, the empty card shows and the main list is hidden.
        assertEquals(View.VISIBLE, ex.findViewById(R.id.card_view1).getVisibility());
        assertEquals(View.GONE, ex.findViewById(R.id.lin_main).getVisibility());
        expense(1, "2023-11-02", "FOOD", 12.25, "Cash", "lunch");
        // A row inserted after a screen opened appears only once the screen is opened again.
        ex = open(R.id.btn_expense_history, Expense_history.class);
        assertEquals(Arrays.asList("1|FOOD|12.25|Cash|02-11-2023|lunch", "||Total Expense :|12.25"), rows(ex));
        assertEquals(View.GONE, ex.findViewById(R.id.card_view1).getVisibility());
    }

    @Test
    public void sortTheMonthThroughTheSortMenu() {
        income(1, "2024-03-05", "SALARY", 1000, "NA");
        income(2, "2024-03-20", "BUSINESS", 250, "NA");
        income(3, "2024-03-10", "INTEREST", 40, "NA");
        Activity in = open(R.id.btn_income_history, Income_history.class);
        in.findViewById(R.id.img_sort).performClick();
        // Picking sort by date descending stores "2" under asort_in and lists the rows newest
        // first.
        Popups.choose(in, R.id.dsort_date);
        assertEquals("2", in.getSharedPreferences("MyPref", 0).getString("asort_in", ""));
        assertEquals(Arrays.asList("1|BUSINESS|250|20-03-2024|NA", "2|INTEREST|40|10-03-2024|NA", "3|SALARY|1000|05-03-2024|NA", "||Total Income :|1290"), rows(in));

        expense(1, "2024-03-05", "FOOD", 10, "Cash", "NA");
        expense(2, "2024-03-20", "RENT", 500, "Cheque/DD", "NA");
        Activity ex = open(R.id.btn_expense_history, Expense_history.class);
        ex.findViewById(R.id.img_sort).performClick();
        // Sort by type on the expense screen stores "3" under asort_ex, after which RENT is listed
        // before FOOD.
        Popups.choose(ex, R.id.dsort_type);
        assertEquals("3", ex.getSharedPreferences("MyPref", 0).getString("asort_ex", ""));
        assertEquals(Arrays.asList("1|RENT|500|Cheque/DD|20-03-2024|NA", "2|FOOD|10|Cash|05-03-2024|NA", "||Total Expense :|510"), rows(ex));
    }

    /** Presses keys of the calculator dialog that the amount field opened. */
    private static void keys(KeypadButton... keys) {
        // Finds each key by identity among the grid adapter's items and clicks a view built for
        // that position; a key not in the grid is passed over.
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grdButtons);
        for (KeypadButton key : keys) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (grid.getAdapter().getItem(i) == key) {
                    grid.getAdapter().getView(i, null, grid).performClick();
                }
            }
        }
    }

    /** Fills the open edit dialog: amount through the calculator, date through the picker, type. */
    private static void edit(Dialog dialog, String type, int year, int month, int day, String remarks) {
        // Opening the amount field shows the calculator; C clears it and 150 × 2 is entered, so
        // every amount this helper saves is 300.
        dialog.findViewById(R.id.edtup_amount).performClick();
        keys(KeypadButton.C, KeypadButton.ONE, KeypadButton.FIVE, KeypadButton.ZERO, KeypadButton.MULTIPLY, KeypadButton.TWO, KeypadButton.OK);
        dialog.findViewById(R.id.edtup_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog expects, so month 1 saves February.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner types = (Spinner) dialog.findViewById(R.id.spin_up);
        types.setSelection(((ArrayAdapter<String>) types.getAdapter()).getPosition(type));
        ((EditText) dialog.findViewById(R.id.edtup_remarks)).setText(remarks);
        // Idling lets the spinner selection reach the dialog before Save; the positive button of
        // the confirmation alert then writes the row.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.btn_saveup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String row(String sql) {
        // Returns the first result row with its columns joined by "|", read straight from the
        // table rather than from the screen.
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < c.getColumnCount(); i++) {
            values.add(c.getString(i));
        }
        return String.join("|", values);
    }

    @Test
    public void editARowThroughItsDialog() {
        income(7, "2024-03-05", "SALARY", 1000, "March pay");
        Activity in = open(R.id.btn_income_history, Income_history.class);
        ViewGroup line = (ViewGroup) ((TableLayout) in.findViewById(R.id.tab)).getChildAt(0);
        // The second-to-last cell of a row opens its edit dialog, prefilled with the current
        // amount.
        line.getChildAt(line.getChildCount() - 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1000", ((EditText) dialog.findViewById(R.id.edtup_amount)).getText().toString());
        edit(dialog, "BUSINESS", 2023, 1, 14, "bonus");
        // Type BUSINESS, 150 × 2 = 300, month index 1 as February 2023, the remarks and the year
        // column must all be written to row 7.
        assertEquals("BUSINESS|300|2023-02-14|bonus|2023", row("select Type,Amount,eDate,Remarks,iyear from incometable where iID=7"));
        // After saving, the screen finishes and starts Income_history again.
        assertTrue(in.isFinishing());
        assertEquals(Income_history.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());

        expense(8, "2024-03-05", "FOOD", 10, "Cash", "NA");
        Activity ex = open(R.id.btn_expense_history, Expense_history.class);
        ((TableLayout) ex.findViewById(R.id.tab)).getChildAt(0).performLongClick();
        // On the expense screen, a long click on a row opens a popup whose lin_edtex item opens
        // the edit dialog.
        shadowOf(ex.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_edtex).performClick();
        dialog = ShadowDialog.getLatestDialog();
        Spinner modes = (Spinner) dialog.findViewById(R.id.spin_cmodeup);
        assertEquals("Cash", modes.getSelectedItem());
        // Position 2 of the pay-mode spinner is saved as "Debit card", as the final row check
        // shows.
        modes.setSelection(2);
        dialog.findViewById(R.id.edtup_amount).performClick();
        // Clearing the amount and pressing OK leaves zero, which Save must reject with a custom
        // alert instead of the confirmation.
        keys(KeypadButton.C, KeypadButton.OK);
        dialog.findViewById(R.id.btn_saveup).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Amount can not be zero..!", ((TextView) alert.findViewById(R.id.title)).getText().toString());
        alert.findViewById(R.id.btn_ok).performClick();
        edit(dialog, "RENT", 2024, 0, 31, "");
        // Empty remarks are stored as NA, and the picked date 2024-01-31 fills eday 31, emonth 1
        // and eyear 2024.
        assertEquals("RENT|300|Debit card|2024-01-31|NA|31|1|2024", row("select Type,Amount,paymode,eDate,Remarks,eday,emonth,eyear from expense_table where eID=8"));
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deleteOneAndSeveralRows() {
        income(1, "2024-03-05", "SALARY", 1000, "NA");
        income(2, "2024-03-20", "BUSINESS", 250, "NA");
        income(3, "2024-03-10", "INTEREST", 40, "NA");
        income(4, "2024-03-11", "OTHERS", 5, "NA");
        Activity in = open(R.id.btn_income_history, Income_history.class);
        ViewGroup line = (ViewGroup) ((TableLayout) in.findViewById(R.id.tab)).getChildAt(0);
        // The last cell of a row deletes it after confirmation; the first row here is BUSINESS, so
        // the total falls to 1045.
        line.getChildAt(line.getChildCount() - 1).performClick();
        yes();
        assertEquals(Arrays.asList("1|INTEREST|40|10-03-2024|NA", "2|OTHERS|5|11-03-2024|NA", "3|SALARY|1000|05-03-2024|NA", "||Total Income :|1045"), rows(in));
        ((CheckBox) in.findViewById(0)).setChecked(true);
        ((CheckBox) in.findViewById(2)).setChecked(true);
        // Checkbox ids follow row positions, so ids 0 and 2 tick INTEREST and SALARY. Ticking must
        // show the delete button, which removes both after confirmation and leaves only iID 4.
        assertEquals(View.VISIBLE, in.findViewById(R.id.btn_delete).getVisibility());
        in.findViewById(R.id.btn_delete).performClick();
        yes();
        assertEquals(Arrays.asList("1|OTHERS|5|11-03-2024|NA", "||Total Income :|5"), rows(in));
        assertEquals("4", row("select group_concat(iID) from incometable"));

        expense(1, "2024-03-05", "FOOD", 10, "Cash", "NA");
        expense(2, "2024-03-20", "RENT", 500, "Cash", "NA");
        expense(3, "2024-04-20", "RENT", 500, "Cash", "NA");
        expense(4, "2024-04-21", "BILLS", 70, "Cash", "NA");
        Activity ex = open(R.id.btn_expense_history, Expense_history.class);
        pick(ex, R.id.spin_month, "03");
        ((TableLayout) ex.findViewById(R.id.tab)).getChildAt(1).performLongClick();
        // A long click on the second March row and the popup's lin_delex item delete that row,
        // which the remaining ids show was eID 2.
        shadowOf(ex.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_delex).performClick();
        yes();
        assertEquals("1,3,4", row("select group_concat(eID) from expense_table"));
        // a row ticked in March is not deleted with April's
        pick(ex, R.id.spin_month, "03");
        ((CheckBox) ex.findViewById(0)).setChecked(true);
        // After switching to April, the box in the first row of table_layout1 is ticked. The
        // delete must then remove both April rows but keep March's FOOD row, whose box was ticked
        // before the switch.
        pick(ex, R.id.spin_month, "04");
        ((CheckBox) ((ViewGroup) ((TableLayout) ex.findViewById(R.id.table_layout1)).getChildAt(0)).getChildAt(0)).setChecked(true);
        ex.findViewById(R.id.btn_delete).performClick();
        yes();
        assertEquals("1", row("select group_concat(eID) from expense_table"));
    }

    /** A small real JPEG where the crop app would write it. */
    private static void cropped(int width, int height) throws Exception {
        // Written under external storage at Brinoria/expensemanager/UserPhoto.jpg before the crop
        // result is delivered; the width and height let the checks tell which image was loaded.
        File file = new File(Environment.getExternalStorageDirectory(), "Brinoria/expensemanager/UserPhoto.jpg");
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private static Bitmap blob(String sql, SQLiteDatabase db) {
        // Decodes the image blob in the first column of the first result row.
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        byte[] bytes = c.getBlob(0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap viewed() {
        // The photo viewer is the latest dialog, and img_zview shows its image as a
        // BitmapDrawable.
        Dialog viewer = ShadowDialog.getLatestDialog();
        return ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.img_zview)).getDrawable()).getBitmap();
    }

    @Test
    public void attachAndViewAPhotoOnARow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        income(5, "2024-03-05", "SALARY", 1000, "NA");
        Activity in = open(R.id.btn_income_history, Income_history.class);
        ViewGroup line = (ViewGroup) ((TableLayout) in.findViewById(R.id.tab)).getChildAt(0);
        line.getChildAt(line.getChildCount() - 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The photo button offers a list; item 0 starts the camera for a result, and a successful
        // camera result then starts the crop action.
        dialog.findViewById(R.id.imgedt_Photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(in).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(in).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(in).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        cropped(64, 48);
        // Delivering the crop result after writing the 64 × 48 JPEG loads that image, and saving
        // stores it in inimage.
        shadowOf(in).receiveResult(crop, Activity.RESULT_OK, null);
        dialog.findViewById(R.id.btn_saveup).performClick();
        yes();
        assertEquals(64, blob("select inimage from incometable where iID=5", db).getWidth());
        in = Robolectric.buildActivity(Income_history.class, shadowOf(in).getNextStartedActivity()).setup().get();
        // On the restarted screen, the row's third-to-last cell opens the viewer with the stored
        // photo, 48 pixels high.
        line = (ViewGroup) ((TableLayout) in.findViewById(R.id.tab)).getChildAt(0);
        line.getChildAt(line.getChildCount() - 3).performClick();
        assertEquals(48, viewed().getHeight());

        expense(6, "2024-03-05", "FOOD", 10, "Cash", "NA");
        Activity ex = open(R.id.btn_expense_history, Expense_history.class);
        line = (ViewGroup) ((TableLayout) ex.findViewById(R.id.tab)).getChildAt(0);
        line.getChildAt(line.getChildCount() - 2).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgedt_Photo).performClick();
        // Item 1 picks from the gallery, and the picked Uri must become the data of the crop
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(ex).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"));
        shadowOf(ex).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(ex).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        cropped(30, 20);
        shadowOf(ex).receiveResult(crop, Activity.RESULT_OK, null);
        // Once a photo is loaded, item 0 of the same list is expected to open the viewer with the
        // 30 × 20 crop, before the row is saved.
        dialog.findViewById(R.id.imgedt_Photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(30, viewed().getWidth());
        dialog.findViewById(R.id.btn_saveup).performClick();
        yes();
        assertEquals(20, blob("select eximage from expense_table where eID=6", db).getHeight());
    }

    @Test
    public void theAddButtonOpensTheMatchingForm() {
        income(1, "2024-03-05", "SALARY", 1000, "NA");
        Activity in = open(R.id.btn_income_history, Income_history.class);
        // The add button finishes the history screen and starts Mainactivityfrg, which must show
        // the Income form for income history and the expense form for expense history.
        in.findViewById(R.id.btn_add).performClick();
        assertTrue(in.isFinishing());
        Mainactivityfrg form = Robolectric.buildActivity(Mainactivityfrg.class, shadowOf(in).getNextStartedActivity()).setup().get();
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.relativelayout) instanceof Income);

        Activity ex = open(R.id.btn_expense_history, Expense_history.class);
        ex.findViewById(R.id.btn_add).performClick();
        assertTrue(ex.isFinishing());
        form = Robolectric.buildActivity(Mainactivityfrg.class, shadowOf(ex).getNextStartedActivity()).setup().get();
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.relativelayout) instanceof expense);
    }

    /** Runs the menu item of the share popup and waits until the screen starts the next activity. */
    static Intent share(Activity activity, int item) throws Exception {
        activity.findViewById(R.id.img_share).performClick();
        Popups.choose(activity, item);
        // Polls up to 800 times, 25 ms apart, about 20 seconds, idling the main looper each time
        // so that posted work can run; if nothing has started by then, the returned intent is
        // null.
        for (int i = 0; i < 800 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> sheet(String name) throws Exception {
        List<String> rows = new ArrayList<>();
        // Reads the first sheet of the named .xls from external storage; each row becomes its cell
        // texts, rendered by ReportExportTest.cellText, trimmed and joined by "|".
        try (FileInputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), name))) {
            for (Row row : new HSSFWorkbook(in).getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    cells.add(ReportExportTest.cellText(cell).trim());
                }
                rows.add(String.join("|", cells));
            }
        }
        return rows;
    }

    @Test
    public void shareOrViewTheMonthAsPdfAndExcel() throws Exception {
        income(1, "2024-03-05", "SALARY", 1000, "March pay");
        income(2, "2024-03-20", "BUSINESS", 250.5, "NA");
        income(3, "2024-05-01", "INTEREST", 40, "NA");
        Activity in = open(R.id.btn_income_history, Income_history.class);
        pick(in, R.id.spin_month, "03");
        // Without the write permission, the first share click shows the explanation dialog, and
        // its OK requests WRITE_EXTERNAL_STORAGE with request code 153.
        in.findViewById(R.id.img_share).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("To access share, Please grant the following permissions", ((TextView) ask.findViewById(R.id.txt)).getText().toString());
        ask.findViewById(R.id.permission_ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(in).getLastRequestedPermission();
        assertEquals(153, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Drops whatever that request started, so the next share call sees only the export's
        // intent.
        shadowOf(in).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling the callback directly, and the screen must record it
        // as 1 under the permission key.
        in.onRequestPermissionsResult(153, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, new SharedPreference().getInt(in, "permission"));

        // View as PDF writes Pdf/Incomehistory.pdf and opens it; page 1 must show March only, with
        // its total 1250.5 and without May's INTEREST row.
        Intent view = share(in, R.id.up_view);
        File pdf = new File(Environment.getExternalStorageDirectory(), "Pdf/Incomehistory.pdf");
        assertEquals(Uri.fromFile(pdf), view.getData());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("BUSINESS") && text.contains("05-03-2024") && text.contains("1250.5") && !text.contains("INTEREST"));

        view = share(in, R.id.xl_view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        // The sheet holds a header, then the month's rows in the screen's order, with dates as
        // dd-MM-yyyy.
        assertEquals(Arrays.asList("S.no|Date|Inc.Type|Amount|Remarks", "1|20-03-2024|BUSINESS|250.5|NA", "2|05-03-2024|SALARY|1000|March pay"), sheet("income.xls"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MyBackUp.csv").exists());
        // Sharing the sheet starts a chooser whose wrapped intent carries income.xls as its
        // stream.
        Intent send = share(in, R.id.xl_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "income.xls")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        expense(1, "2024-03-05", "FOOD", 10, "Cash", "NA");
        expense(2, "2024-03-20", "BILLS", 70, "Cash", "power");
        Activity ex = open(R.id.btn_expense_history, Expense_history.class);
        ex.findViewById(R.id.img_sort).performClick();
        // Ascending date sort puts FOOD on the 5th before BILLS on the 20th, and the sheet must
        // follow that order.
        Popups.choose(ex, R.id.asort_date);
        view = share(ex, R.id.xl_view);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "expense.xls")), view.getData());
        assertEquals(Arrays.asList("S.no|Date|Exp.Type|Amount|Remarks", "1|05-03-2024|FOOD|10|NA", "2|20-03-2024|BILLS|70|power"), sheet("expense.xls"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MyBackUp.csv").exists());
        send = share(ex, R.id.up_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // With the permission denied and 2 stored under permission, the dialog's OK is expected to
        // open the app details settings page instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new SharedPreference().putInt(ex, "permission", 2);
        ex.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(ex).getNextStartedActivity().getAction());
    }
}
