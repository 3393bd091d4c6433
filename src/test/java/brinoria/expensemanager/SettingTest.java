/*
 * Opens the currency screen from the home button and checks that the country radio list and the
 * name list line up by index. It also checks that a tap saves the currency code under ctype in
 * MyPref, and that the toolbar search narrows both lists or shows a not-found message.
 */
package brinoria.expensemanager;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void chooseCurrencyThenSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_currency).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        RadioGroup countries = (RadioGroup) setting.findViewById(R.id.rg_curtype);
        LinearLayout names = (LinearLayout) setting.findViewById(R.id.lin_txt);

        // The name list has an entry at index 0, shown as ---, so names and radio buttons share
        // indexes.
        assertEquals("---", ((TextView) names.getChildAt(0)).getText().toString());
        int india = indexOf(countries, "India");
        assertEquals("Indian Rupee", ((TextView) names.getChildAt(india)).getText().toString());
        // Clicking the radio button alone is expected to save the code, with no confirm step.
        countries.getChildAt(india).performClick();
        assertEquals("INR", setting.getSharedPreferences("MyPref", 0).getString("ctype", null));

        Toolbar toolbar = (Toolbar) setting.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // setQuery with submit false is expected to filter the lists at once.
        search.setQuery("jap", false);
        // Only one country is expected to match jap, at index 0 of both lists.
        assertEquals(1, countries.getChildCount());
        assertEquals("Japanese Yen", ((TextView) names.getChildAt(0)).getText().toString());
        countries.getChildAt(0).performClick();
        assertEquals("JPY", setting.getSharedPreferences("MyPref", 0).getString("ctype", null));

        // A query with no match shows txt_notfo and hides the radio group's container.
        search.setQuery("xq", false);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.txt_notfo).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.lin_rdg).getVisibility());
    }

    private static int indexOf(RadioGroup group, String country) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Only RadioButton children are compared, and the index returned is the child index
            // also used for the name list.
            if (v instanceof RadioButton && ((RadioButton) v).getText().toString().equals(country)) {
                return i;
            }
        }
        throw new AssertionError(country + " not listed");
    }
}
