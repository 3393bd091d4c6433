/*
 * Posts pushes through the Pushes helper, starts MainActivity under Robolectric, and checks the
 * notification list, what tapping a posted notification does, and the new-version notice. An
 * unread list row has a #B2DFDB background. Once tapped, the row turns white and its isshow column
 * in the notify table of myDB becomes 1. tapIntent finds the intent behind a posted notification
 * by its title, and background reads a row's colour.
 */
package brinoria.expensemanager;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsListTest {

    /**
     * Robolectric's application supplies both the notification manager and the myDB database that
     * the checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listHighlightsUnreadAndATapShowsAndMarksRead() {
        Pushes.push("type", "s", "title", "Tip", "message", "Save a little every day");
        // Pushes take key and value pairs; the ns push also gets a list row, so the list counts 2,
        // both unread.
        Pushes.push("type", "ns", "title", "Quiet", "message", "kept only");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_notify);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Color.parseColor("#B2DFDB"), background(list, 0));
        assertEquals(Color.parseColor("#B2DFDB"), background(list, 1));

        // Position 1 is the Tip entry; the click shows its title and message and marks only that
        // row read, while Quiet at position 0 stays highlighted.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tip", shadowOf(dialog).getTitle());
        assertEquals("Save a little every day", shadowOf(dialog).getMessage());
        assertEquals(Color.parseColor("#B2DFDB"), background(list, 0));
        assertEquals(Color.WHITE, background(list, 1));
        SQLiteDatabase db = app.openOrCreateDatabase("myDB", 0, null);
        Cursor c = db.rawQuery("select isshow from notify where title='Tip'", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void openedFromAPushItShowsThatMessageOrLink() {
        Pushes.push("type", "s", "title", "Tip", "message", "Save a little every day");
        // A w push carries a link as its message; tapping it starts ACTION_VIEW on that link
        // instead of showing an alert.
        Pushes.push("type", "w", "title", "Our site", "message", "http://localhost/news");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tapIntent("Tip")).setup().get();
        assertEquals("Save a little every day", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        activity = Robolectric.buildActivity(MainActivity.class, tapIntent("Our site")).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/news", opened.getDataString());
    }

    @Test
    public void aNewerVersionPushShowsTheNoticeOnce() {
        // A version push with message 1 shows no alert but one with 2 shows new_version; after the
        // reset a third start shows nothing, so the notice appears only once.
        Pushes.push("type", "v", "message", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Pushes.push("type", "v", "message", "2");

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(app.getString(R.string.new_version), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.reset();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The intent that tapping the notification with this title starts. */
    private Intent tapIntent(String title) {
        // Searches every notification the manager holds for a matching content title and returns
        // the intent saved in its PendingIntent; an unmatched title fails the test.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("not shown: " + title);
    }

    private int background(ListView list, int position) {
        // Builds the row view afresh with no convert view and reads the colour of textView1's
        // ColorDrawable; any other background type makes the cast fail.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).findViewById(R.id.textView1).getBackground()).getColor();
    }
}
