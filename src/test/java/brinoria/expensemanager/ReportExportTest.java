/*
 * Exports each report tab through the share menu and reads the produced files back, PDF text
 * through iText's PdfTextExtractor and Excel rows through Apache POI. The local open keeps the
 * Reports activity in a field and grants storage permission. share then opens the menu, picks an
 * item, waits for the started activity and returns the file its intent points to. Expected text
 * and rows come from the entries seeded by ReportsScreen, with dates built by daysAgo and
 * formatted by shown.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import brinoria.expensemanager.fragments.rcatby_ex;
import brinoria.expensemanager.fragments.report_bydate;

import static brinoria.expensemanager.ReportsScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each report exported from the share menu as PDF and as Excel, read back from the files.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportExportTest {
    /**
     * Set by open and read by share.
     */
    Reports reports;

    Reports open(int tab) {
        reports = ReportsScreen.open(tab);
        // The write permission is granted before any share item is picked.
        shadowOf(reports.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return reports;
    }

    /** Picks a share-menu item and returns the file of the intent it starts (a chooser's inner one). */
    File share(int item, String type) throws Exception {
        reports.findViewById(R.id.img_share).performClick();
        Popups.choose(reports, item);
        Intent started = null;
        // The intent may be started only after later looper work. So this idles and polls up to
        // 1000 times, sleeping 20 ms after each miss, for about 20 seconds at most.
        for (int i = 0; i < 1000 && started == null; i++) {
            idle();
            started = shadowOf(reports).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        // A chooser wraps the real intent in EXTRA_INTENT, so the type and file are read from that
        // inner intent.
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(type, started.getType());
        // A send intent carries the file in EXTRA_STREAM and a view intent carries it in its data.
        // Either way, the URI path is used as a local file path.
        Uri uri = Intent.ACTION_SEND.equals(started.getAction()) ? (Uri) started.getParcelableExtra(Intent.EXTRA_STREAM) : started.getData();
        return new File(uri.getPath());
    }

    static String pdfText(File f) throws Exception {
        PdfReader reader = new PdfReader(f.getPath());
        StringBuilder b = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive
        // and joins the pages with newlines.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            b.append(PdfTextExtractor.getTextFromPage(reader, p)).append('\n');
        }
        return b.toString();
    }

    /** A cell's text; a number has to stand in a number cell. */
    static String cellText(Cell cell) {
        String text = new DataFormatter().formatCellValue(cell);
        // Fails when a string-type cell holds only digits, dots and an optional minus sign, such
        // as "965", because that means a number was written as text.
        assertFalse(text, cell.getCellTypeEnum() == CellType.STRING && text.trim().matches("-?[0-9.]+"));
        return text;
    }

    static List<String> xlsRows(File f) throws Exception {
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(f)).getSheetAt(0);
        List<String> rows = new ArrayList<>();
        for (Row row : sheet) {
            StringBuilder b = new StringBuilder();
            // Cells are joined with commas up to getLastCellNum, which is one past the last cell
            // index.
            for (int c = 0; c < row.getLastCellNum(); c++) {
                b.append(c == 0 ? "" : ",").append(cellText(row.getCell(c)));
            }
            rows.add(b.toString());
        }
        return rows;
    }

    @Test
    public void reportByDateAsPdfAndExcel() throws Exception {
        open(0);
        pickDate(in(reports, report_bydate.class, R.id.datepic1), daysAgo(30));
        pickDate(in(reports, report_bydate.class, R.id.datepic2), daysAgo(20));
        // Days 30 to 20 ago hold no entries, so tapping share is expected to give only the
        // no-records toast.
        reports.findViewById(R.id.img_share).performClick();
        assertEquals("No records to share or view", ShadowToast.getTextOfLatestToast());

        pickDate(in(reports, report_bydate.class, R.id.datepic1), daysAgo(3));
        pickDate(in(reports, report_bydate.class, R.id.datepic2), daysAgo(0));
        String pdf = pdfText(share(R.id.up_share, "application/pdf"));
        // 1230, 475 and 965 are the income, expense and balance of the last three days, as in
        // ReportByDateTest.
        assertTrue(pdf, pdf.contains("Report By Date") && pdf.contains("1230") && pdf.contains("475") && pdf.contains("965"));
        // 210 is the opening balance from the entries before the range.
        assertTrue(pdf, pdf.contains("Inc-SALARY") && pdf.contains("Exp-TRAVEL") && pdf.contains("210"));

        File xls = share(R.id.xl_view, "application/vnd.ms-excel");
        List<String> rows = xlsRows(xls);
        // One header row plus the six entries in range.
        assertEquals(7, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("S.no,Date,Inc/Exp Type"));
        // The first entry is one of the two dated three days ago, and either may come first.
        // Interest gives 210 + 30 = 240; travel gives 210 - 25 = 185.
        assertTrue(rows.get(1), rows.get(1).contains("," + shown(daysAgo(3)) + ",")
                && (rows.get(1).contains(",Inc-INTEREST,30,---,bank,---,240") || rows.get(1).contains(",Exp-TRAVEL,---,25,---,bus,185")));
        assertTrue(rows.get(6), rows.get(6).endsWith(",965"));
        // saveFile2 is expected not to be on disk once the shares are done.
        assertFalse(report_bydate.saveFile2.exists());
    }

    @Test
    public void incomeByTypeAsPdfAndExcel() throws Exception {
        open(1);
        String pdf = pdfText(share(R.id.up_view, "application/pdf"));
        // 1800 is the sum of all five income amounts: 1000 + 200 + 30 + 500 + 70.
        assertTrue(pdf, pdf.contains("Income Report") && pdf.contains("SALARY") && pdf.contains("old pay") && pdf.contains("1800"));

        List<String> rows = xlsRows(share(R.id.xl_share, "application/vnd.ms-excel"));
        // One header row plus all five income entries.
        assertEquals(6, rows.size());
        assertEquals("S.no,Date,Inc.Type,Amount  ,Remarks", rows.get(0));
        // The interest entry is the third newest and is expected as number 3.
        assertTrue(rows.toString(), rows.contains("3," + shown(daysAgo(3)) + ",INTEREST,30,bank"));
    }

    @Test
    public void expenseOfOneTypeAsPdfAndExcel() throws Exception {
        open(2);
        Spinner spinner = reports.findViewById(R.id.spin_excat);
        // The spinner is matched by item text, so the position of FOOD need not be known.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals("FOOD")) {
                spinner.setSelection(i);
            }
        }
        idle();
        String pdf = pdfText(share(R.id.up_view, "application/pdf"));
        // 110 is the two FOOD amounts, 60 + 50, and no income section is expected.
        assertTrue(pdf, pdf.contains("Expense Report") && pdf.contains("Expense type: FOOD") && pdf.contains("dinner") && pdf.contains("110"));
        assertFalse(pdf, pdf.contains("Income"));

        List<String> rows = xlsRows(share(R.id.xl_view, "application/vnd.ms-excel"));
        assertEquals(3, rows.size());
        // Rows run oldest first here: the dinner from forty days ago, then today's lunch.
        assertEquals("1," + shown(daysAgo(40)) + ",FOOD,60,dinner", rows.get(1));
        assertEquals("2," + shown(daysAgo(0)) + ",FOOD,50,lunch", rows.get(2));
    }

    @Test
    public void expenseOfOneTypeThisYearAndOnCustomDatesAsExcel() throws Exception {
        open(2);
        Spinner spinner = reports.findViewById(R.id.spin_excat);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals("FOOD")) {
                spinner.setSelection(i);
            }
        }
        idle();
        String dinner = "," + shown(daysAgo(40)) + ",FOOD,60,dinner", lunch = "," + shown(daysAgo(0)) + ",FOOD,50,lunch";
        // Forty days ago may fall in the previous year, so the this-year result depends on the day
        // the test runs.
        boolean dinnerThisYear = daysAgo(40).get(Calendar.YEAR) == daysAgo(0).get(Calendar.YEAR);
        reports.findViewById(R.id.filterex).performClick();
        Popups.choose(reports, R.id.thisyear);
        List<String> rows = xlsRows(share(R.id.xl_view, "application/vnd.ms-excel"));
        // The header row is taken from the result itself. Only the data rows are checked, numbered
        // from 1.
        assertEquals(dinnerThisYear ? Arrays.asList(rows.get(0), "1" + dinner, "2" + lunch) : Arrays.asList(rows.get(0), "1" + lunch), rows);

        reports.findViewById(R.id.filterex).performClick();
        Popups.choose(reports, R.id.custom);
        // From forty days ago to today takes both FOOD entries. Moving To back to forty days ago
        // keeps only the dinner, so both ends are inclusive.
        pickDate(in(reports, rcatby_ex.class, R.id.datepic11), daysAgo(40));
        pickDate(in(reports, rcatby_ex.class, R.id.datepic22), daysAgo(0));
        assertEquals(Arrays.asList(rows.get(0), "1" + dinner, "2" + lunch), xlsRows(share(R.id.xl_view, "application/vnd.ms-excel")));
        pickDate(in(reports, rcatby_ex.class, R.id.datepic22), daysAgo(40));
        assertEquals(Arrays.asList(rows.get(0), "1" + dinner), xlsRows(share(R.id.xl_view, "application/vnd.ms-excel")));
    }
}
