package brinoria.expensemanager;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static brinoria.expensemanager.ReportsScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The income-by-type and expense-by-type tabs, driven as a user would: type choice, the checklist
 * dialog, each period of the filter menu and the sort menu.
 */
public abstract class TypeReportTest {
    abstract int tab();

    abstract Class<? extends Fragment> page();

    abstract Object[][] data();

    /** spinner, filter icon, From icon, To icon, table container, checklist OK, checklist boxes */
    abstract int[] ids();

    abstract String noTypeToast();

    Reports reports;

    <T extends View> T view(int id) {
        return in(reports, page(), id);
    }

    /** The shown rows but the total row, as type|amount|date|remarks (type left out for one type). */
    List<String> shownRows() {
        List<List<String>> rows = rows(view(ids()[4]), view(R.id.tab));
        List<String> out = new ArrayList<>();
        for (List<String> row : rows.subList(0, Math.max(0, rows.size() - 1))) {
            out.add(String.join("|", row.subList(1, row.size())));
        }
        return out;
    }

    String shownTotal() {
        List<List<String>> rows = rows(view(ids()[4]), view(R.id.tab));
        List<String> last = rows.get(rows.size() - 1);
        return last.get(last.size() - 2) + last.get(last.size() - 1);
    }

    /** The entries dated from..to (yyyy-MM-dd) of the given types (null: all), sorted. */
    List<String> expected(String from, String to, Collection<String> types, boolean withType) {
        List<String> out = new ArrayList<>();
        for (Object[] e : data()) {
            Calendar d = daysAgo((Integer) e[0]);
            if (iso(d).compareTo(from) >= 0 && iso(d).compareTo(to) <= 0 && (types == null || types.contains(e[1]))) {
                out.add((withType ? e[1] + "|" : "") + e[2] + "|" + shown(d) + "|" + e[3]);
            }
        }
        Collections.sort(out);
        return out;
    }

    static int sum(List<String> rows) {
        int s = 0;
        for (String r : rows) {
            String[] f = r.split("\\|");
            s += Integer.parseInt(f[f.length - 3]);
        }
        return s;
    }

    static List<String> sorted(List<String> l) {
        List<String> c = new ArrayList<>(l);
        Collections.sort(c);
        return c;
    }

    /** The period each filter item covers, from the menu's own wording. */
    static String[] range(int item) {
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        if (item == R.id.yesterday) {
            from = daysAgo(1);
            to = daysAgo(1);
        } else if (item == R.id.lastseven) {
            from = daysAgo(7);
            to = daysAgo(1);
        } else if (item == R.id.thismonth) {
            from.set(Calendar.DAY_OF_MONTH, 1);
        } else if (item == R.id.lastmonth) {
            from.add(Calendar.MONTH, -1);
            from.set(Calendar.DAY_OF_MONTH, 1);
            to.set(Calendar.DAY_OF_MONTH, 1);
            to.add(Calendar.DATE, -1);
        } else if (item == R.id.thisyear) {
            from.set(Calendar.DAY_OF_YEAR, 1);
        } else if (item == R.id.all) {
            return new String[]{"0000", "9999"};
        }
        return new String[]{iso(from), iso(to)};
    }

    void filter(int item) {
        view(ids()[1]).performClick();
        Popups.choose(reports, item);
    }

    void tick(Dialog d, String... types) {
        LinearLayout boxes = d.findViewById(ids()[6]);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            if (Arrays.asList(types).contains(box.getText().toString())) {
                box.performClick();
            }
        }
        d.findViewById(ids()[5]).performClick();
        idle();
    }

    @Test
    public void allTypesThroughEachPeriodOfTheFilter() {
        reports = open(tab());
        assertEquals(expected("0000", "9999", null, true), sorted(shownRows()));
        for (int item : new int[]{R.id.today, R.id.yesterday, R.id.lastseven, R.id.thismonth, R.id.lastmonth, R.id.thisyear, R.id.all}) {
            filter(item);
            String[] r = range(item);
            List<String> want = expected(r[0], r[1], null, true);
            assertEquals(reports.getResources().getResourceEntryName(item), want, sorted(shownRows()));
            if (!want.isEmpty()) {
                assertEquals("Total:" + sum(want), shownTotal());
            }
        }
        filter(R.id.custom);
        pickDate(view(ids()[2]), daysAgo(5));
        pickDate(view(ids()[3]), daysAgo(1));
        List<String> want = expected(iso(daysAgo(5)), iso(daysAgo(1)), null, true);
        assertEquals(want, sorted(shownRows()));
        assertEquals("Total:" + sum(want), shownTotal());
    }

    @Test
    public void severalTypesThroughTheChecklistThenSortedAndRechosen() {
        reports = open(tab());
        String a = (String) data()[0][1], b = (String) data()[1][1];
        ((Spinner) view(ids()[0])).setSelection(1);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(ids()[5]).performClick();
        assertEquals(noTypeToast(), ShadowToast.getTextOfLatestToast());
        tick(d, a, b);
        List<String> want = expected("0000", "9999", Arrays.asList(a, b), true);
        assertEquals(want, sorted(shownRows()));
        assertEquals("Total:" + sum(want), shownTotal());

        view(R.id.img_sort).performClick();
        Popups.choose(reports, R.id.dsort_type);
        List<String> rows = shownRows();
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.toString(), rows.get(i - 1).split("\\|")[0].compareTo(rows.get(i).split("\\|")[0]) >= 0);
        }

        filter(R.id.remulti_type);
        tick(ShadowDialog.getLatestDialog(), b);
        assertEquals(expected("0000", "9999", Collections.singletonList(a), true), sorted(shownRows()));
    }

    @Test
    public void oneTypeSortedByDateDescending() {
        reports = open(tab());
        String a = (String) data()[0][1];
        Spinner spinner = view(ids()[0]);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(a)) {
                spinner.setSelection(i);
            }
        }
        idle();
        List<String> want = expected("0000", "9999", Collections.singletonList(a), false);
        assertEquals(want, sorted(shownRows()));
        assertEquals("Total:" + sum(want), shownTotal());

        view(R.id.img_sort).performClick();
        Popups.choose(reports, R.id.dsort_date);
        List<String> rows = shownRows();
        assertEquals(want.size(), rows.size());
        for (int i = 1; i < rows.size(); i++) {
            String[] prev = rows.get(i - 1).split("\\|")[1].split("-"), next = rows.get(i).split("\\|")[1].split("-");
            assertTrue(rows.toString(), (prev[2] + prev[1] + prev[0]).compareTo(next[2] + next[1] + next[0]) >= 0);
        }
    }
}
