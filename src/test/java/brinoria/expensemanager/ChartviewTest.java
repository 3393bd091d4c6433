/*
 * Drives the chart screen end to end under Robolectric. open seeds the app database with ten rows,
 * copying each one into both the income and the expense table, then launches the screen from the
 * home button and returns it. Each test then works the period filters, date pickers and type
 * checklists on one tab. It compares the drawn bars and legend rows with sums, which recomputes
 * the expected totals from the dates, types and amounts lists that open filled. The share tests
 * read back the image file the share intent points to and check its size and bar colours.
 */
package brinoria.expensemanager;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import brinoria.expensemanager.fragments.Chart_excat;
import brinoria.expensemanager.fragments.Chart_incat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartviewTest {

    /**
     * Set once when the class loads; every inserted date and every expected range is counted back
     * from this one day, so rows and filters refer to the same today.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** Rows as (days before today, type, amount); amounts are exact in binary. */
    static final Object[][] ROWS = {
            {0, "SALARY", 1000.0}, {0, "BUSINESS", 120.5}, {1, "SALARY", 500.5}, {3, "BUSINESS", 250.0},
            {6, "INTEREST", 40.25}, {10, "INTEREST", 60.0}, {25, "OTHERS", 75.75}, {45, "BUSINESS", 300.0},
            {70, "SALARY", 900.0}, {400, "OTHERS", 99.0}};

    /**
     * Filled by open in ROWS order and read by sums; JUnit builds a new test instance for each
     * test, so these start empty every time and stay empty when open is called with false.
     */
    final List<LocalDate> dates = new ArrayList<>();
    final List<String> types = new ArrayList<>();
    final List<Double> amounts = new ArrayList<>();

    /**
     * Opens the chart screen through the home screen's chart button rather than directly, so it
     * gets the intent MainActivity itself builds; the inserts run after MainActivity is built and
     * rely on the tables being in place by then.
     */
    Chartview open(boolean withRows) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase db = main.openOrCreateDatabase("Expense_manage", 0, null);
        // The withRows check sits in the loop condition, so open(false) inserts nothing and leaves
        // the lists empty.
        for (int i = 0; withRows && i < ROWS.length; i++) {
            LocalDate d = TODAY.minusDays((Integer) ROWS[i][0]);
            dates.add(d);
            types.add((String) ROWS[i][1]);
            amounts.add((Double) ROWS[i][2]);
            // The date is stored twice, as ISO text in eDate and split into day, month and year
            // columns; for example 3 days before 2024-03-05 gives "2024-03-02", 2, 3, 2024.
            Object[] day = {d.toString(), d.getDayOfMonth(), d.getMonthValue(), d.getYear()};
            // Each row goes into incometable with id i + 1 and Remarks 'NA', and the same values
            // go into expense_table below with pay mode 'Cash', so both tabs must show the same
            // totals and one sums helper serves both.
            db.execSQL("insert into incometable (iID,eDate,Type,Amount,Remarks,iday,imonth,iyear) values (?,?,?,?,'NA',?,?,?)",
                    new Object[]{i + 1, day[0], ROWS[i][1], ROWS[i][2], day[1], day[2], day[3]});
            db.execSQL("insert into expense_table (eID,eDate,Type,Amount,paymode,Remarks,eday,emonth,eyear) values (?,?,?,?,'Cash','NA',?,?,?)",
                    new Object[]{i + 1, day[0], ROWS[i][1], ROWS[i][2], day[1], day[2], day[3]});
        }
        // The currency code saved under ctype is what assertChart expects inside each legend
        // amount, as " (USD)  " before the number.
        main.getSharedPreferences("MyPref", 0).edit().putString("ctype", "USD").commit();
        main.findViewById(R.id.btn_charts).performClick();
        // Takes the intent the chart button started and builds Chartview from it; idling the main
        // looper afterwards lets posted work run before any view is read.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Chartview chart = Robolectric.buildActivity(Chartview.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return chart;
    }

    /**
     * Returns the root view of the first attached fragment of the given class, and fails with
     * AssertionError when none is attached.
     */
    static View tab(Chartview activity, Class<?> fragmentClass) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + fragmentClass);
    }

    /** Sums of the rows of the given types dated from..to, by type in type order. */
    Map<String, Double> sums(LocalDate from, LocalDate to, String... only) {
        // A TreeMap keeps the types in alphabetical order, which is the bar and legend order
        // assertChart compares against. Both ends of the range are inclusive, and an empty only
        // list means every type. For example, sums(TODAY.minusDays(7), TODAY.minusDays(1)) covers
        // the rows 1, 3 and 6 days back and gives {BUSINESS=250.0, INTEREST=40.25, SALARY=500.5}.
        Map<String, Double> m = new TreeMap<>();
        for (int i = 0; i < dates.size(); i++) {
            boolean chosen = only.length == 0 || java.util.Arrays.asList(only).contains(types.get(i));
            if (chosen && !dates.get(i).isBefore(from) && !dates.get(i).isAfter(to)) {
                m.merge(types.get(i), amounts.get(i), Double::sum);
            }
        }
        return m;
    }

    /**
     * Renders a number the way the screen is expected to show it: rounded half-even to two places,
     * then trailing zeros dropped. For example 1000.0 becomes 1000.00, then 1E+3, printed plainly
     * as "1000"; 120.5 stays "120.5".
     */
    static String plain(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString();
    }

    /** Bars and legend rows (colour, percent, label, amount) show the expected sums, or the empty card. */
    static void assertChart(View tab, int linId, int cardId, Map<String, Double> expected) {
        // Idles first so that any reload set off by the previous filter, picker or dialog has
        // reached the views before they are read.
        ShadowLooper.idleMainLooper();
        // With no matching rows, the chart container (linId) must be hidden and the empty card
        // (cardId) shown instead; nothing else is checked in that case.
        if (expected.isEmpty()) {
            assertEquals(View.GONE, tab.findViewById(linId).getVisibility());
            assertEquals(View.VISIBLE, tab.findViewById(cardId).getVisibility());
            return;
        }
        assertEquals(View.VISIBLE, tab.findViewById(linId).getVisibility());
        BarData data = ((HorizontalBarChart) tab.findViewById(R.id.chart)).getData();
        LinearLayout legend = (LinearLayout) tab.findViewById(R.id.lin_leg);
        // The x labels must equal the expected type names in the same order, and there must be
        // exactly one legend row per type.
        assertEquals(new ArrayList<>(expected.keySet()), data.getXVals());
        assertEquals(expected.size(), legend.getChildCount());
        // The total of the expected sums is the base of each percentage; with today's rows, SALARY
        // 1000 and BUSINESS 120.5, it is 1120.5.
        double total = 0;
        for (double v : expected.values()) {
            total += v;
        }
        int i = 0;
        // Entry i of the ordered map must match bar entry i and legend row i. Each legend row's
        // first child is a group holding a coloured card with the percent text, then the type
        // label, then the amount. Colours cycle through chart_color.Nice_COLORS by index. Percent
        // example: 120.5 / 1120.5 * 100 = 10.754..., shown as "10.75%", while 1000 gives "89.25%".
        for (Map.Entry<String, Double> e : expected.entrySet()) {
            assertEquals(e.getValue(), data.getDataSet().getEntries().get(i).getVal(), 0.001);
            ViewGroup row = (ViewGroup) ((ViewGroup) legend.getChildAt(i)).getChildAt(0);
            CardView box = (CardView) row.getChildAt(0);
            assertEquals(chart_color.Nice_COLORS[i % chart_color.Nice_COLORS.length], box.getCardBackgroundColor().getDefaultColor());
            assertEquals(plain(e.getValue() / total * 100) + "%", ((TextView) box.getChildAt(0)).getText().toString());
            assertEquals(e.getKey(), ((TextView) row.getChildAt(1)).getText().toString());
            assertEquals(" (USD)  " + plain(e.getValue()), ((TextView) row.getChildAt(2)).getText().toString());
            i++;
        }
    }

    /**
     * Clicks the tab's filter control, then picks itemId through Popups.choose on the activity,
     * the same two steps a user takes to pick a period.
     */
    static void filter(Chartview activity, View tab, int filterId, int itemId) {
        tab.findViewById(filterId).performClick();
        Popups.choose(activity, itemId);
    }

    /**
     * DatePickerDialog takes a zero-based month, hence getMonthValue() - 1; the positive button
     * applies the date, and idling lets the chart reload.
     */
    static void pickDate(View tab, int pickerId, LocalDate d) {
        tab.findViewById(pickerId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Ticks the named types in the open checklist dialog (unticks ticked ones) and presses OK. */
    static void choose(int listId, int okId, String... names) {
        // Works on the most recently shown dialog, so it must follow the action that opened the
        // checklist. performClick toggles a box, which is why a name already ticked gets unticked;
        // with no names it just presses OK.
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout boxes = (LinearLayout) dialog.findViewById(listId);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            if (java.util.Arrays.asList(names).contains(box.getText().toString())) {
                box.performClick();
            }
        }
        dialog.findViewById(okId).performClick();
        ShadowLooper.idleMainLooper();
    }

    static LocalDate firstOfMonth(LocalDate d) {
        return d.withDayOfMonth(1);
    }

    @Test
    public void incomeChartByTypeForEachPeriodAndChosenTypes() {
        Chartview activity = open(true);
        View tab = tab(activity, Chart_incat.class);
        LocalDate far = LocalDate.of(1900, 1, 1);
        // Right after opening, the income tab shows every row, so the expected range runs from an
        // early date up to today and includes the row 400 days back.
        assertChart(tab, R.id.lin, R.id.card_view2, sums(far, TODAY));

        int f = R.id.filter;
        filter(activity, tab, f, R.id.today);
        assertChart(tab, R.id.lin, R.id.card_view2, sums(TODAY, TODAY));
        filter(activity, tab, f, R.id.yesterday);
        assertChart(tab, R.id.lin, R.id.card_view2, sums(TODAY.minusDays(1), TODAY.minusDays(1)));
        // Last seven days is expected to cover the seven days before today and leave out today
        // itself: SALARY 500.5, BUSINESS 250 and INTEREST 40.25.
        filter(activity, tab, f, R.id.lastseven);
        assertChart(tab, R.id.lin, R.id.card_view2, sums(TODAY.minusDays(7), TODAY.minusDays(1)));
        filter(activity, tab, f, R.id.thismonth);
        assertChart(tab, R.id.lin, R.id.card_view2, sums(firstOfMonth(TODAY), TODAY));
        LocalDate lastMonth = firstOfMonth(TODAY).minusMonths(1);
        filter(activity, tab, f, R.id.lastmonth);
        // Last month runs from its first day to the day before this month begins, so the month's
        // length never has to be known.
        assertChart(tab, R.id.lin, R.id.card_view2, sums(lastMonth, lastMonth.plusMonths(1).minusDays(1)));
        filter(activity, tab, f, R.id.thisyear);
        assertChart(tab, R.id.lin, R.id.card_view2, sums(TODAY.withDayOfYear(1), TODAY));

        // Choosing custom must reveal the row of two date pickers (lindate); the chart is checked
        // again after the pickers are set.
        filter(activity, tab, f, R.id.custom);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lindate).getVisibility());
        pickDate(tab, R.id.datepic1, TODAY.minusDays(10));
        pickDate(tab, R.id.datepic2, TODAY.minusDays(1));
        assertChart(tab, R.id.lin, R.id.card_view2, sums(TODAY.minusDays(10), TODAY.minusDays(1)));
        // Setting the end to the start day narrows the range to a single day, which holds only
        // INTEREST 60.
        pickDate(tab, R.id.datepic2, TODAY.minusDays(10));
        assertChart(tab, R.id.lin, R.id.card_view2, sums(TODAY.minusDays(10), TODAY.minusDays(10)));

        filter(activity, tab, f, R.id.all);
        assertChart(tab, R.id.lin, R.id.card_view2, sums(far, TODAY));
        // With the type spinner still on its first entry, choosing remulti_type must open no
        // dialog, so the latest dialog stays the one seen before.
        Dialog before = ShadowDialog.getLatestDialog();
        filter(activity, tab, f, R.id.remulti_type);
        assertEquals("choosing types again is off for all types", before, ShadowDialog.getLatestDialog());

        ((Spinner) tab.findViewById(R.id.spin_incat)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Selecting the spinner's second entry opened the income type checklist; OK with nothing
        // ticked must show a toast, and ticking three types then limits the chart to them.
        choose(R.id.lin_cbx1, R.id.btn_ok1);
        assertEquals("Please choose any income type", ShadowToast.getTextOfLatestToast());
        choose(R.id.lin_cbx1, R.id.btn_ok1, "BUSINESS", "INTEREST", "OTHERS");
        assertChart(tab, R.id.lin, R.id.card_view2, sums(far, TODAY, "BUSINESS", "INTEREST", "OTHERS"));

        // The reopened checklist keeps the earlier ticks, so clicking OTHERS unticks it and leaves
        // BUSINESS and INTEREST.
        filter(activity, tab, f, R.id.remulti_type);
        choose(R.id.lin_cbx1, R.id.btn_ok1, "OTHERS");
        assertChart(tab, R.id.lin, R.id.card_view2, sums(far, TODAY, "BUSINESS", "INTEREST"));
    }

    @Test
    public void expenseChartOfChosenTypesForEachPeriod() {
        // Same flow on the expense tab, whose views use their own ids (lin1, card_view1, filterex,
        // datepic11, datepic22, lin_cbx, btn_ok); here the types are chosen first and every period
        // filter is then checked with that choice kept.
        Chartview activity = open(true);
        View tab = tab(activity, Chart_excat.class);
        LocalDate far = LocalDate.of(1900, 1, 1);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(far, TODAY));

        Spinner spinner = (Spinner) tab.findViewById(R.id.spin_excat);
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        // Dismissing the type dialog without OK must put the spinner back on its first entry and
        // keep all types shown.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(0, spinner.getSelectedItemPosition());
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(far, TODAY));

        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        choose(R.id.lin_cbx, R.id.btn_ok);
        assertEquals("Please choose any expense type", ShadowToast.getTextOfLatestToast());
        String[] chosen = {"BUSINESS", "INTEREST", "SALARY"};
        choose(R.id.lin_cbx, R.id.btn_ok, chosen);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(far, TODAY, chosen));

        int f = R.id.filterex;
        filter(activity, tab, f, R.id.today);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(TODAY, TODAY, chosen));
        filter(activity, tab, f, R.id.yesterday);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(TODAY.minusDays(1), TODAY.minusDays(1), chosen));
        filter(activity, tab, f, R.id.lastseven);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(TODAY.minusDays(7), TODAY.minusDays(1), chosen));
        filter(activity, tab, f, R.id.thismonth);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(firstOfMonth(TODAY), TODAY, chosen));
        LocalDate lastMonth = firstOfMonth(TODAY).minusMonths(1);
        filter(activity, tab, f, R.id.lastmonth);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(lastMonth, lastMonth.plusMonths(1).minusDays(1), chosen));
        filter(activity, tab, f, R.id.thisyear);
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(TODAY.withDayOfYear(1), TODAY, chosen));

        filter(activity, tab, f, R.id.custom);
        // From 6 days back to 3 days back keeps BUSINESS 250 and INTEREST 40.25 among the chosen
        // types.
        pickDate(tab, R.id.datepic11, TODAY.minusDays(6));
        pickDate(tab, R.id.datepic22, TODAY.minusDays(3));
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(TODAY.minusDays(6), TODAY.minusDays(3), chosen));
        pickDate(tab, R.id.datepic11, TODAY.minusDays(3));
        // With From moved to 3 days back, the one-day range holds only BUSINESS 250.
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(TODAY.minusDays(3), TODAY.minusDays(3), chosen));
        // A To date earlier than the From date is refused with a toast.
        pickDate(tab, R.id.datepic22, TODAY.minusDays(25));
        assertEquals("To date should be greater than  or equal to From date", ShadowToast.getTextOfLatestToast());
        // Moving From to 25 days back is then expected to give a one-day range on that day; its
        // only row is OTHERS, which is not a chosen type, so the empty card must show.
        pickDate(tab, R.id.datepic11, TODAY.minusDays(25));
        assertChart(tab, R.id.lin1, R.id.card_view1, sums(TODAY.minusDays(25), TODAY.minusDays(25), chosen));
    }

    /** Shares the visible tab's chart and returns the image file the share intent carries. */
    static File share(Chartview activity) {
        // Clicking the share icon must start a chooser whose wrapped ACTION_SEND intent has an
        // image type and the file Uri in EXTRA_STREAM; the returned File is built from that Uri's
        // path.
        activity.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** The image is the chart container as drawn: its size, and the first two bar colours in the chart part. */
    static void assertImageOf(File file, View container, View chart) throws IOException {
        // BitmapFactory decodes whatever image format was written, and the decoded size must equal
        // the container view's laid-out size.
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(container.getWidth(), image.getWidth());
        assertEquals(container.getHeight(), image.getHeight());
        // For each of the first two palette colours, samples every second pixel in both directions
        // over a top band as tall as the chart view and counts exact colour matches; more than 50
        // matches means bars of that colour were drawn.
        for (int color = 0; color < 2; color++) {
            int found = 0;
            for (int y = 0; y < chart.getHeight(); y += 2) {
                for (int x = 0; x < image.getWidth(); x += 2) {
                    found += image.getPixel(x, y) == chart_color.Nice_COLORS[color] ? 1 : 0;
                }
            }
            assertTrue("bar colour " + color, found > 50);
        }
    }

    @Test
    public void shareCurrentTabsChart() throws IOException {
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The write permission is granted after open and before any share click.
        Chartview activity = open(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View income = tab(activity, Chart_incat.class);
        File in = share(activity);
        // The income tab is shown first, and its image must be named In_chart.jpg and match the
        // lin container.
        assertEquals("In_chart.jpg", in.getName());
        assertImageOf(in, income.findViewById(R.id.lin), income.findViewById(R.id.chart));

        // mPager is static on Chartview; moving it to page 1 makes the expense tab current, whose
        // image must be named Ex_chart.jpg and match lin1.
        Chartview.mPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View expense = tab(activity, Chart_excat.class);
        File ex = share(activity);
        assertEquals("Ex_chart.jpg", ex.getName());
        assertImageOf(ex, expense.findViewById(R.id.lin1), expense.findViewById(R.id.chart));
    }

    @Test
    public void shareWithNoDataShowsTheMessage() {
        // open(false) leaves both tables empty, so sharing must only show the toast and start no
        // activity.
        Chartview activity = open(false);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.img_share).performClick();
        assertEquals("No Chart data to share or view", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
