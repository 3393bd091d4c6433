/*
 * Checks the two daily alarms that building MainActivity arms. Dailytest fires at 7:00 and posts
 * the opening balance, Dailytest1 fires at 20:00 and posts a reminder to enter the day's records,
 * and each must arm itself again when fired. fire sends the stored PendingIntent as the alarm
 * manager would, and assertArmedFor finds alarms by receiver class through alarmsFor. A boot
 * broadcast must re-arm both alarms without posting anything.
 */
package brinoria.expensemanager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        // android.text.format.Time reads Robolectric's clock, Calendar the real one: make them agree.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Building MainActivity arms the two alarms that fire and the boot test look up.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void morningAlarmShowsOpeningBalanceAndRearms() throws Exception {
        SQLiteDatabase db = app.openOrCreateDatabase("Expense_manage", 0, null);
        // Only Type and Amount are filled, and the expected balance is income minus expense: 1500
        // + 250 - 420.5 = 1329.5.
        db.execSQL("insert into incometable (iID, Type, Amount) values (1, 'SALARY', 1500), (2, 'OTHERS', 250)");
        db.execSQL("insert into expense_table (eID, Type, Amount) values (1, 'FOOD', 420.5)");
        db.close();

        fire(Dailytest.class);

        // The receiver is expected to post under notification id 0.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Your today's Opening Balance : 1329.5", shadowOf(n).getContentTitle());
        assertArmedFor(Dailytest.class, 7);
    }

    @Test
    public void eveningReminderIsShownAndRearms() throws Exception {
        // The evening alarm needs no data, so it is fired on empty tables.
        fire(Dailytest1.class);

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Enter your today's Incomes and Expenses", shadowOf(n).getContentTitle());
        assertNotNull(n.getSmallIcon());
        assertEquals(Notification.DEFAULT_SOUND, n.defaults & Notification.DEFAULT_SOUND);
        assertArmedFor(Dailytest1.class, 20);
    }

    @Test
    public void bootRearmsBothAlarmsWithoutReminders() {
        // Cancels everything MainActivity armed, so only the boot broadcast can arm the alarms
        // checked below.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertArmedFor(Dailytest.class, 7);
        assertArmedFor(Dailytest1.class, 20);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Fires the one-shot alarm MainActivity armed for the receiver, as the alarm manager does. */
    private void fire(Class<?> receiver) throws Exception {
        // Takes the receiver's alarm and cancels it before sending, so afterwards assertArmedFor
        // sees only the alarm the receiver set again.
        ShadowAlarmManager.ScheduledAlarm armed = alarmsFor(receiver).get(0);
        alarms.cancel(armed.operation);
        armed.operation.send();
        ShadowLooper.idleMainLooper();
    }

    private void assertArmedFor(Class<?> receiver, int hour) {
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarmsFor(receiver);
        // Exactly one alarm per receiver, due on the hour at the given local hour, later than a
        // minute ago and within the next 24 hours; for example, at 21:30 the 7:00 alarm must be
        // tomorrow's.
        assertEquals(1, armed.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(armed.get(0).triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        assertTrue(armed.get(0).triggerAtTime > now - 60000 && armed.get(0).triggerAtTime <= now + 24 * 3600000L);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Matches on the class name of the component in each PendingIntent's saved intent.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        return found;
    }
}
