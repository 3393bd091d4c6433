/*
 * Checks the budget summary screen on both of its tabs after BudgetScreens seeds budgets. The
 * first tab lists every budget in its spinner, and the second lists only the budgets inside a
 * picked date range. Each test picks the MARCH budget and expects the same rows,
 * BudgetScreens.MARCH_ROWS, in the tab's table, with the column header held in a separate table.
 */
package brinoria.expensemanager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brinoria.expensemanager.fragments.Viewcuselsummary;
import brinoria.expensemanager.fragments.Viewsummary;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    static View tab(Summary summary, Class<? extends Fragment> type) {
        // Each tab is a fragment, and the first one of the given class supplies the view to
        // search.
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<String> items(Spinner spin) {
        List<String> items = new ArrayList<>();
        // Reads every adapter item, including the Choose budget prompt at position 0.
        for (int i = 0; i < spin.getAdapter().getCount(); i++) {
            items.add(spin.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** Picks the MARCH budget in a tab's spinner and returns the tab's table body. */
    static TableLayout pickMarch(View tab) {
        Spinner spin = (Spinner) tab.findViewById(R.id.spin_datepair);
        // Selects by label, so the spinner's order does not matter here. Idling lets the selection
        // fill the title and table.
        spin.setSelection(items(spin).indexOf("MARCH (01-03-2030 To 31-03-2030)"));
        ShadowLooper.idleMainLooper();
        assertEquals("MARCH (01-03-2030 To 31-03-2030)", ((TextView) tab.findViewById(R.id.txt_title)).getText().toString());
        return (TableLayout) tab.findViewById(R.id.tab);
    }

    @Test
    public void budgetSummaryShowsBudgetActualBalanceAndStatusPerType() {
        BudgetScreens.seedSummary();
        View tab = tab(BudgetScreens.openSummary(), Viewsummary.class);
        // Budgets are listed after the prompt, with MAY before MARCH.
        assertEquals(Arrays.asList("Choose budget", "MAY (01-05-2030 To 31-05-2030)", "MARCH (01-03-2030 To 31-03-2030)"),
                items((Spinner) tab.findViewById(R.id.spin_datepair)));
        assertEquals(Arrays.asList(BudgetScreens.MARCH_ROWS), BudgetScreens.rows(pickMarch(tab)));
        // The header sits alone in table_layout1, so the rows in tab hold only data.
        assertEquals(Arrays.asList("No.|Type|Budget Amount|Actual Amount|Balance|Status"),
                BudgetScreens.rows((TableLayout) tab.findViewById(R.id.table_layout1)));
    }

    @Test
    public void customSelectionListsBudgetsInsideTheRange() {
        BudgetScreens.seedSummary();
        Summary summary = BudgetScreens.openSummary();
        ((TabLayout) summary.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling lets the second tab's fragment be created before its view is looked up.
        ShadowLooper.idleMainLooper();
        View tab = tab(summary, Viewcuselsummary.class);
        // The picked range takes in MARCH but not MAY, so only MARCH is expected after the prompt.
        BudgetScreens.pickDate(tab.findViewById(R.id.datepic1), 2030, 2, 15);
        BudgetScreens.pickDate(tab.findViewById(R.id.datepic2), 2030, 4, 30);
        assertEquals(Arrays.asList("Choose budget", "MARCH (01-03-2030 To 31-03-2030)"),
                items((Spinner) tab.findViewById(R.id.spin_datepair)));
        assertEquals(Arrays.asList(BudgetScreens.MARCH_ROWS), BudgetScreens.rows(pickMarch(tab)));
    }
}
