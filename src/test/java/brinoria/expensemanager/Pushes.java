package brinoria.expensemanager;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: delivers c2dm intents as the push service does, through the manifest's
 * GCMBroadcastReceiver, then runs the GCMIntentService work they started.
 */
public class Pushes {

    /** A push message with the given extras: name, value, name, value... */
    public static void push(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        deliver(intent);
    }

    public static void deliver(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        intent.addCategory(app.getPackageName());
        app.sendBroadcast(intent);
        runStartedServices();
    }

    public static void runStartedServices() {
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        }
        try {
            Thread.sleep(2); // the next push gets its own notification id (the current millisecond)
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
