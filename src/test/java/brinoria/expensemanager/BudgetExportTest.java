/*
 * Checks the PDF and Excel files that the budget detail and summary screens write through their
 * share menu. export presses a menu item, runs the queued background work and follows the started
 * intent to the file; pdf and sheet turn that file into text, which is compared with figures
 * worked out from the seeded rows.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brinoria.expensemanager.fragments.Viewcuselsummary;
import brinoria.expensemanager.fragments.Viewsummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BudgetExportTest {

    /**
     * AsyncTask work is held here until runAll, so each export completes at a known point.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Granted to the application up front, as if the user had allowed writing to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Chooses a share-menu item and returns the file of the intent it starts (view or share). */
    private File export(Activity activity, int item) {
        activity.findViewById(R.id.img_share).performClick();
        Popups.choose(activity, item);
        // Runs the queued export, then idles the main looper so work posted back to the UI thread,
        // such as starting the intent, completes.
        background.runAll();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing opened or shared", intent != null);
        // Sharing is wrapped in a chooser; the send intent itself sits in its EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        // Only the two PDF menu items give a PDF; any other item is expected to give an Excel
        // file.
        boolean pdf = item == R.id.up_share || item == R.id.up_view;
        assertEquals(pdf ? "application/pdf" : "application/vnd.ms-excel", intent.getType());
        // A send intent carries the file in EXTRA_STREAM, a view intent in its data URI.
        Uri uri = Intent.ACTION_SEND.equals(intent.getAction()) ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
        return new File(uri.getPath());
    }

    /** The PDF's text in drawing order, cell after cell, with single spaces. */
    private String pdf(File file) throws IOException {
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder sb = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            sb.append(PdfTextExtractor.getTextFromPage(reader, p, new SimpleTextExtractionStrategy())).append('\n');
        }
        reader.close();
        // Collapsing every run of whitespace lets phrases match across line and cell breaks.
        return sb.toString().replaceAll("\\s+", " ");
    }

    private List<String> sheet(File file) throws IOException {
        HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
        List<String> rows = new ArrayList<>();
        for (Row row : book.getSheetAt(0)) {
            StringBuilder sb = new StringBuilder();
            for (Cell cell : row) {
                // Each row becomes its trimmed cell texts joined by "|", the same format as
                // BudgetScreens.MARCH_ROWS.
                sb.append(sb.length() == 0 ? "" : "|").append(ReportExportTest.cellText(cell).trim());
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    @Test
    public void budgetDetailAsPdfAndExcel() throws IOException {
        // The last row belongs to budget id 2, so its FOOD 7 must not appear in budget 1's export.
        BudgetScreens.db().execSQL("insert into budgettable (bid,title,btype,amount) values (1,'FEB','RENT',1000),(1,'FEB','FOOD',250),(2,'FEB','FOOD',7)");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Viewbudget.class).putExtra("title", "FEB")
                .putExtra("dateone", "01-02-2030").putExtra("datetwo", "28-02-2030").putExtra("t_bid", 1);
        Viewbudget vb = Robolectric.buildActivity(Viewbudget.class, start).setup().get();

        String text = pdf(export(vb, R.id.up_view));
        assertTrue(text, text.contains("FEB ( 01-02-2030 To 28-02-2030 )"));
        // Types come out sorted, FOOD before RENT though RENT was inserted first, and the total is
        // 250 + 1000 = 1250.
        assertTrue(text, text.contains("S.no. Type Amount 1 FOOD 250 2 RENT 1000 Total Amount: 1250"));
        // The sheet holds the header and item rows but no total row.
        assertEquals(Arrays.asList("S.no|Type|Amount", "1|FOOD|250", "2|RENT|1000"), sheet(export(vb, R.id.xl_view)));
    }

    @Test
    public void summaryTabsAsPdfAndExcel() throws IOException {
        BudgetScreens.seedSummary();
        Summary summary = BudgetScreens.openSummary();
        SummaryTest.pickMarch(SummaryTest.tab(summary, Viewsummary.class));
        assertMarch(pdf(export(summary, R.id.up_share)), sheet(export(summary, R.id.xl_view)));

        ((TabLayout) summary.findViewById(R.id.tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        View tab = SummaryTest.tab(summary, Viewcuselsummary.class);
        // The second tab takes its own dates; 1 to 31 March 2030 should give the same figures as
        // the first tab.
        BudgetScreens.pickDate(tab.findViewById(R.id.datepic1), 2030, 3, 1);
        BudgetScreens.pickDate(tab.findViewById(R.id.datepic2), 2030, 3, 31);
        SummaryTest.pickMarch(tab);
        assertMarch(pdf(export(summary, R.id.up_view)), sheet(export(summary, R.id.xl_view)));
    }

    private void assertMarch(String pdf, List<String> sheet) {
        assertTrue(pdf, pdf.contains("MARCH (01-03-2030 To 31-03-2030)"));
        // Worked from the seed: FOOD budget 499.5 + 100 = 599.5, spent 149.5 + 50 = 199.5 (April's
        // 999 is outside), balance 400 and Less; SHOPPING has no expense, shown as --- and Nil;
        // TRAVEL spent 300 (February's 40 is outside) against 200, giving -100 and Exceeds.
        assertTrue(pdf, pdf.contains("1 FOOD 599.5 199.5 400 Less 2 RENT 1000 1000 0 Equal 3 SHOPPING 100 --- 100 Nil "
                + "4 TRAVEL 200 300 -100 Exceeds Total Amount: 1899.5 1499.5 400"));
        // The expected sheet is the first four screen rows, without the total line, under a header
        // row.
        List<String> rows = new ArrayList<>(Arrays.asList(BudgetScreens.MARCH_ROWS).subList(0, 4));
        rows.add(0, "S.no|Type|Budget Amount|Actual Amount|Balance|Status");
        assertEquals(rows, sheet);
    }
}
