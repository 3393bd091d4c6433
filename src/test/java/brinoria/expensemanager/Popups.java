package brinoria.expensemanager;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.ListView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: picks an item of the IconizedMenu popup that is showing, as a tap on it would.
 */
public class Popups {

    public static void choose(Activity activity, int itemId) {
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no such item in the popup: " + itemId);
    }
}
