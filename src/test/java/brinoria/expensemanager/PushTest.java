/*
 * Drives push messages through the app's receiver and service with the Pushes helper. It then
 * checks three results: rows in the notify table of the myDB database, the notifications posted to
 * the shadow NotificationManager, and values kept through SharedPreference. The first two tests
 * push extras with different type values and assert which pushes are stored, which are shown and
 * what text they carry. The third starts a local PushServer, points the app at it through the
 * server_url preference, and checks that registration and unregistration both reach it.
 */
package brinoria.expensemanager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pushserver.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference prefs = new SharedPreference();

    @Test
    public void storedPushesAreKeptAndShownAndARepeatIsDropped() {
        // The next push repeats this one except for its date and time. Only one "s Tip" row is
        // expected, so such a repeat is neither stored nor shown again.
        Pushes.push("type", "s", "title", "Tip", "message", "Save a little every day", "date", "2026-03-01", "time", "09:00");
        Pushes.push("type", "s", "title", "Tip", "message", "Save a little every day", "date", "2026-03-02", "time", "09:00");
        // The bm extra arrives percent-encoded, and %20 becomes a space in the expected big text.
        // The url extra is expected under the imgURL2 preference.
        Pushes.push("type", "st", "ntype", "bt", "title", "News", "message", "m", "bm", "Budgets%20are%20here", "url", "file:///no/such.png");
        Pushes.push("type", "w", "title", "Our site", "message", "http://localhost/news");
        // Type ns is expected in the table but not among the shown notifications.
        Pushes.push("type", "ns", "title", "Quiet", "message", "kept only");

        // Rows come back in id order, so this also checks the order in which the kept pushes were
        // stored.
        assertEquals(Arrays.asList("s Tip", "st News", "w Our site", "ns Quiet"), rows());
        assertEquals(Arrays.asList("News", "Our site", "Tip"), shownTitles());
        assertEquals("Save a little every day", shadowOf(shown("Tip")).getContentText());
        assertEquals("Budgets are here", shadowOf(shown("News")).getBigText());
        assertEquals("file:///no/such.png", prefs.getString(app, "imgURL2"));
        // For type w the message carries a URL, and the notification is expected to show no
        // content text.
        assertEquals("", shadowOf(shown("Our site")).getContentText());
    }

    @Test
    public void picturePromotionAndVersionPushesAreNotStored() {
        // None of these five pushes is expected to add a row. Only the picture push and the
        // promotion of an app that is not installed show a notification.
        Pushes.push("type", "ins", "title", "Picture", "message", "look", "bm", "http%3A%2F%2Flocalhost%2Fp");
        // The pac extra names this app's own package, which is installed, so no notification is
        // expected for it.
        Pushes.push("type", "ap", "ntype", "n", "title", "Installed app", "pac", app.getPackageName());
        Pushes.push("type", "ap", "ntype", "n", "title", "Try our app", "pac", "com.example.notinstalled");
        // A numeric message is stored as gcmvcode and sets isvupdate to 1. The later non-numeric
        // message is expected to leave gcmvcode at 7.
        Pushes.push("type", "v", "message", "7");
        Pushes.push("type", "v", "message", "soon");

        assertEquals(0, rows().size());
        assertEquals(Arrays.asList("Picture", "Try our app"), shownTitles());
        assertEquals(7, prefs.getInt(app, "gcmvcode"));
        assertEquals(1, prefs.getInt(app, "isvupdate"));
    }

    @Test
    public void registrationReachesThePushServerAndUnregistrationLeavesIt() throws Exception {
        // Port 0 lets the server take any free port, which getPort reads back.
        PushServer server = new PushServer(0);
        try {
            prefs.putString(app, "server_url", "http://localhost:" + server.getPort());
            // Setting up MainActivity starts registration, and runStartedServices then runs the
            // GCMIntentService work that this started.
            Robolectric.buildActivity(MainActivity.class).setup();
            Pushes.runStartedServices();

            String regId = GCMRegistrar.getRegistrationId(app);
            assertTrue(regId.startsWith("APA91"));
            // The server maps each registration id to a device label, and this one is expected to
            // be demo <demo>.
            assertEquals("demo <demo>", server.getDevices().get(regId));

            // An intent carrying the unregistered extra is delivered the way the push service
            // would send it after unregistering.
            Pushes.deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));

            assertEquals("", GCMRegistrar.getRegistrationId(app));
            assertTrue(server.getDevices().isEmpty());
            // The server logs each post, and exactly one register followed by one unregister for
            // the same id are expected.
            assertEquals(Arrays.asList("register " + regId, "unregister " + regId), server.getPosts());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    /** The titles of the notifications showing, sorted. */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications()) {
            titles.add(shadowOf(n).getContentTitle().toString());
        }
        // Sorting makes the check independent of the order in which notifications were posted.
        Collections.sort(titles);
        return titles;
    }

    private Notification shown(String title) {
        // Returns the first notification whose title matches, and fails the test if none does.
        for (Notification n : notifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) {
                return n;
            }
        }
        throw new AssertionError("not shown: " + title);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> rows() {
        SQLiteDatabase db = app.openOrCreateDatabase("myDB", 0, null);
        // Reads every row of the notify table as "type title" in id order.
        Cursor c = db.rawQuery("select type, title from notify order by id", null);
        // The array is sized from the cursor count and filled as moveToNext advances.
        String[] rows = new String[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            rows[i] = c.getString(0) + " " + c.getString(1);
        }
        c.close();
        db.close();
        return Arrays.asList(rows);
    }
}
