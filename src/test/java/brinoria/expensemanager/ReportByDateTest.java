/*
 * Opens the reports screen on its first tab with the ReportsScreen entries and checks the by-date
 * report. An inverted range is refused with a toast. A three-day range then gives its totals, and
 * behind the detail button an opening balance and a table of each entry.
 */
package brinoria.expensemanager;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import brinoria.expensemanager.fragments.report_bydate;

import static brinoria.expensemanager.ReportsScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportByDateTest {

    @Test
    public void fromToGivesTotalsWithOpeningBalanceAndTheDetailTable() {
        Reports r = open(0);
        View from = in(r, report_bydate.class, R.id.datepic1), to = in(r, report_bydate.class, R.id.datepic2);
        // From is today and To is three days ago, so To is earlier and the result card stays
        // hidden.
        pickDate(from, daysAgo(0));
        pickDate(to, daysAgo(3));
        assertEquals("To date should be greater than or equal to From date", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, in(r, report_bydate.class, R.id.card_view).getVisibility());

        pickDate(from, daysAgo(3));
        pickDate(to, daysAgo(0));
        // in range: income 1000+200+30, expense 50+400+25; before it: 500+70 in, 60+300 out
        assertEquals("1230", text(r, R.id.txt_income_rst));
        assertEquals("475", text(r, R.id.txt_expense_rst));
        // The balance includes the opening balance: 210 + 1230 - 475 = 965.
        assertEquals("965", text(r, R.id.txt_balance_rst));

        in(r, report_bydate.class, R.id.btn_detl).performClick();
        // The opening balance covers everything before the range: (500 + 70) - (60 + 300) = 210.
        assertTrue(text(r, R.id.txt_opbal).startsWith("Opening Balance :210"));
        List<List<String>> rows = rows(in(r, report_bydate.class, R.id.lin), (TableLayout) in(r, report_bydate.class, R.id.tab));
        List<String> got = new ArrayList<>();
        // The first six rows are the six entries in range. Cells 2 to 6 hold the type, income,
        // expense and two remark columns, and they are sorted so the check does not depend on row
        // order.
        for (List<String> row : rows.subList(0, 6)) {
            got.add(String.join("|", row.subList(2, 7)));
        }
        Collections.sort(got);
        assertEquals(Arrays.asList("Exp-FOOD|---|50|---|lunch", "Exp-RENT|---|400|---|flat", "Exp-TRAVEL|---|25|---|bus",
                "Inc-BONUS|200|---|gift|---", "Inc-INTEREST|30|---|bank|---", "Inc-SALARY|1000|---|pay|---"), got);
        // Cell 7 of the sixth row is the running balance after the last entry, which equals the
        // closing balance.
        assertEquals("965", rows.get(5).get(7));
    }

    static String text(Reports r, int id) {
        return ((TextView) in(r, report_bydate.class, id)).getText().toString().trim();
    }
}
