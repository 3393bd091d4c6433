/*
 * Posts a daily reminder notification and keeps one evening alarm alive by re-arming it each time
 * it fires. When a broadcast arrives, onReceive shows the reminder unless the broadcast is the
 * boot-completed action. It then cancels any pending alarm and schedules the next one at 20:00.
 * armTodayOrTomo1 decides whether that time is still ahead today. SetAlarm1 and CancelAlarm build
 * the same PendingIntent (this class, request code 1), so the cancel matches the alarm that was
 * set.
 */
package brinoria.expensemanager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Dailytest1 extends BroadcastReceiver {


    public static final String ONE_TIME = "onetime";


    @Override
    public void onReceive(Context context, Intent intent) {

        Boolean isBooted = false;

        //Receiving broadcast when mobile is rebooted and triggering alarm again, because reboot will clear all the alarms
        String action = intent.getAction();
        if (action != null && action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
            isBooted = true;
        }
        // Only alarm deliveries show the reminder, while a boot only reschedules. Any exception
        // from posting the reminder is caught so the rescheduling below still runs.
        if (isBooted == false) {

            try {
                createNotification2(context);
            } catch (Exception e) {

            }

        }

        // schedule the next alarm at 20:00, today or tomorrow
        CancelAlarm(context);
        try {

            // Example: at 19:30 the helper returns "today" and the alarm fires at 20:00 today,
            // while at 20:00 or later it returns "tomo". A ParseException skips scheduling for
            // this delivery.
            SetAlarm1(context, armTodayOrTomo1("20", "0"));

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Arms a one-shot RTC alarm for 20:00 on the current date, moved one day ahead when the
     * argument is "tomo"; any other string keeps it today. The hour and minute are fixed here,
     * independent of the values given to armTodayOrTomo1. RTC does not wake the device, so a
     * sleeping phone gets the broadcast when it next wakes.
     */
    public void SetAlarm1(Context context, String armTodayOrTomo1) {


        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, Dailytest1.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);


        // Request code 1 and a target of this class must match CancelAlarm. Extras are not part of
        // PendingIntent matching, so the ONE_TIME extra does not affect cancelling.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (armTodayOrTomo1.equals("tomo")) {
            calendar.add(Calendar.DATE, 1);
        }

        am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);


    }


    /**
     * Returns "tomo" when the current local time of day is at or after the given hour and minute,
     * otherwise "today". Both sides are parsed with the same HH:mm format, so only hour and minute
     * are compared. For example, now 20:0 against "20","0" compares equal and gives "tomo", while
     * 19:59 gives "today". Throws ParseException if the selected values do not parse.
     */
    public static String armTodayOrTomo1(String selectedHour,
                                         String selectedMinute) throws ParseException {

        String newTime = selectedHour + ":" + selectedMinute;

        Time nowN = new Time();
        nowN.setToNow();

        String armTodayOrTomo = "";

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date curTime = sdf.parse(nowN.hour + ":" + nowN.minute);
        Date newTime1 = sdf.parse(selectedHour + ":" + selectedMinute);

        System.out.println("curTime 2 : " + nowN.hour + ":" + nowN.minute);
        System.out.println("newTime 2 : " + selectedHour + ":" + selectedMinute);

        if (curTime.compareTo(newTime1) >= 0) {
            //go for tomorrow
            armTodayOrTomo = "tomo";

        } else {
            //go for today
            armTodayOrTomo = "today";

        }
        System.out.println("A2----------" + armTodayOrTomo);
        return armTodayOrTomo;
    }


    /**
     * Removes any scheduled alarm for this receiver and then cancels the PendingIntent itself, so
     * the next getBroadcast call creates a fresh one.
     */
    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, Dailytest1.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        sender.cancel();
    }


    /**
     * Posts the reminder under notification id 0, so a new reminder replaces one still showing.
     * Tapping opens MainActivity in a new task, clearing any existing one.
     */
    public void createNotification2(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.expense_manager_notification, "Expense Manager", System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setTicker("Expense Manager");
        builder.setContentTitle("Enter your today's Incomes and Expenses");
        builder.setSmallIcon(R.drawable.expense_manager_notification);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.build();

        notification = builder.getNotification();
        notificationManager.notify(0, notification);


    }
}
