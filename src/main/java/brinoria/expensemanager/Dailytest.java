/*
 * Broadcast receiver behind a daily 7:00 reminder that shows the balance, income total minus
 * expense total, from the Expense_manage database. For any broadcast except boot completed it
 * posts the notification; then it cancels the pending alarm and schedules the next one for 7:00
 * today or tomorrow, so each delivery sets up the next. armTodayOrTomo1 picks the day, SetAlarm1
 * and CancelAlarm build matching PendingIntents with request code 0, and createNotification2 reads
 * the sums and posts.
 */
package brinoria.expensemanager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Dailytest extends BroadcastReceiver {
    /**
     * Extra key that SetAlarm1 sets to false; extras play no part in PendingIntent matching.
     */
    public static final String ONE_TIME = "onetime";
    DecimalFormat format;
    String bal;
    SQLiteDatabase indb;


    @Override
    public void onReceive(Context context, Intent intent) {

        Boolean isAbout10secondStart = Boolean.valueOf(false);
        String action = intent.getAction();
        // An intent with a null action, such as the alarm's own intent, counts as not booted, so
        // the notification is posted.
        Boolean isBooted = action != null && action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") ? Boolean.valueOf(true) : Boolean.valueOf(false);
        if (!isBooted.booleanValue()) {

            // Exceptions are swallowed so a database or notification failure still lets the next
            // alarm be scheduled.
            try {
                createNotification2(context);
            } catch (Exception e) {

            }
        }
        // Cancelling before setting leaves only one pending alarm.
        CancelAlarm(context);

        //Setting the next reminder
        try {
            // "7" and "0" must match the hour and minute hard-coded in SetAlarm1; when the alarm
            // fires at 7:00 the check returns "tomo".
            SetAlarm1(context, armTodayOrTomo1("7", "0"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public void SetAlarm1(Context context, String armTodayOrTomo1) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Activity.ALARM_SERVICE);
        Intent i = new Intent(context, Dailytest.class);
        i.putExtra(ONE_TIME, Boolean.FALSE);
        // Same component, request code 0 and flags 0 as in CancelAlarm, so the two find the same
        // PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (armTodayOrTomo1.equals("tomo")) {
            calendar.add(Calendar.DATE, 1);
        }
        // RTC does not wake the device; the alarm is delivered when it next wakes, and from API 19
        // set() may be deferred by the system.
        am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);

    }

    @SuppressWarnings("deprecation")
    public static String armTodayOrTomo1(String selectedHour, String selectedMinute)
            throws ParseException {
        // Strings are not zero-padded, e.g. "7:0"; the lenient SimpleDateFormat still parses this
        // as 07:00.
        String timestatus = selectedHour + ":" + selectedMinute;

        Time today = new Time();
        today.setToNow();
        String curTime = today.hour + ":" + today.minute;

        String start_time = timestatus;
        String DATE_FORMAT = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        // Both parse onto the same base date, so the comparison is by time of day only.
        Date date1 = sdf.parse(curTime);
        Date date2 = sdf.parse(start_time);

        String a1;

        System.out.println("curTime 2 : " + curTime);
        System.out.println("newTime 2 : " + start_time);

        // Equal times count as passed: at 7:00 it returns "tomo", at 6:59 "today".
        if (date1.compareTo(date2) >= 0) {
            a1 = "tomo";
        } else {
            a1 = "today";
        }

        System.out.println("A2----------" + a1);
        return a1;
    }

    public void CancelAlarm(Context context) {


        Intent intent = new Intent(context, Dailytest.class);
        // Matches the PendingIntent from SetAlarm1 by component and request code; the extra that
        // SetAlarm1 adds is not compared.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Activity.ALARM_SERVICE);
        alarmManager.cancel(sender);
        // Also cancels the PendingIntent itself; SetAlarm1 creates a new one right after.
        sender.cancel();

    }

    public void createNotification2(Context context) {
        // No fraction in the pattern, but up to two fraction digits allowed: 1500.5 - 200.25 gives
        // "1300.25" and 100.0 gives "100".
        format = new DecimalFormat("##########");
        format.setMaximumFractionDigits(2);
        indb = context.openOrCreateDatabase("Expense_manage", Context.MODE_PRIVATE, null);
        Cursor c3 = indb.rawQuery("select Amount from incometable", null);
        Cursor c4 = indb.rawQuery("select Amount from expense_table", null);
        // With no rows in either table the balance is "0" with no sums run.
        if (c3.getCount() == 0 && c4.getCount() == 0) {
            bal = "0";
        } else {
            // adding all the amount
            Cursor c1 = indb.rawQuery("select sum(Amount) from incometable", null);
            Cursor c2 = indb.rawQuery("select sum(Amount) from  expense_table", null);
            c1.moveToFirst();
            c2.moveToFirst();
            // Can be negative, e.g. income 200 minus expense 350 gives "-150".
            bal = format.format(c1.getDouble(0) - c2.getDouble(0));
            c1.close();
            c2.close();
        }
        c3.close();
        c4.close();
        // Every cursor is closed before the database.
        indb.close();
        NotificationManager mNotifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notifyDetails = new Notification(R.drawable.expense_manager_notification, "Expense Manager", System.currentTimeMillis());


        notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
        // Set the default notification option
        // Use defaults to inform the user about the notification
        notifyDetails.defaults |= Notification.DEFAULT_SOUND;
        notifyDetails.flags |= Notification.FLAG_SHOW_LIGHTS;


        // Prepare intent which is triggered if the
        // notification is selected
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK opens
        // MainActivity on a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates it.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //create Notification.Builder obj
        Notification.Builder build = new Notification.Builder(context);

        //here we provide the builder instance and some properties associated with it

        build.setAutoCancel(true);
        build.setTicker("Expense Manager");
        build.setContentTitle("Your today's Opening Balance : " + bal);


        //Set the small icon which is displayed in the notification bar.
        build.setSmallIcon(R.drawable.expense_manager_notification);

        //Pending intent for accessing the app
        build.setContentIntent(pIntent);

        //don't make it ongoing, notifications with this flag can     not b cancelled
        build.setOngoing(false);

        //builds and returns the notification
        build.build();

        // Posted below with id 0, so each day's balance notification replaces the previous one.
        Notification myNotication = build.getNotification();

        //generates a notification from the builder and posts the     notification to the NotificationManager service
        mNotifManager.notify(0, myNotication);

    }
}
