package com.torvelor.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Schedules the app's exact alarms, one per code (1 cinema mode on at the show's start, 2 off at
 * its end, 3 and 4 Prime seat-delivery reminders, 5 candy reminder); setting a code again moves
 * its alarm. They are delivered to AlarmReceiver.
 */
public class AlarmUtils {

    public static final String EXTRA_ALARM_CODE = "ALARM_CODE";

    public static void setAlarm(int code, long timeInMillis, Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra(EXTRA_ALARM_CODE, code);
        // The alarm code doubles as request code. Calling again with the same code reuses the
        // PendingIntent and replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, code, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android 12 the user can withhold exact alarms. The fallback alarm is inexact and
        // may fire late or wait while the device idles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }
}
