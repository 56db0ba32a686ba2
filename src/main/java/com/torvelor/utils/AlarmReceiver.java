/*
 * onReceive reads the alarm code that AlarmUtils put in the intent and picks an action. The start
 * and end codes change the interruption filter and the screen brightness, each only when the app
 * holds the matching permission. The concession codes post a notification. The start case saves
 * the current brightness in shared preferences before setting the brightness to 0, and the end
 * case writes that saved value back, so the end alarm depends on the start alarm having saved a
 * value. An unknown code, or a missing extra that reads as 0, does nothing.
 */
package com.torvelor.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.torvelor.R;
import com.torvelor.activities.DashboardActivity;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

/**
 * Receives the alarms of AlarmUtils. Cinema mode: at the show's start the phone goes silent
 * (priority only) and the screen dims to its lowest, at its end both are put back. The Prime
 * and candy reminders are notifications that open the concessions purchase for that cinema.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * This is the id of the notification channel for reminders; notify creates the channel on
     * Android 8 and later before posting.
     */
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra(AlarmUtils.EXTRA_ALARM_CODE, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        switch (code) {
            case Constants.CODE_ALARM_START_FUNCTION:
                // Changing the interruption filter needs do-not-disturb access; without it the
                // phone's sound mode is left unchanged.
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
                }
                if (Settings.System.canWrite(context)) {
                    // If the setting cannot be read, 255, the top of the brightness scale, is used
                    // instead; the saved value is what the end alarm restores.
                    SharedpreferencesUtils.setCurrentSystemBrightness(
                            Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255));
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
                }
                break;
            case Constants.CODE_ALARM_END_FUNCTION:
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                }
                if (Settings.System.canWrite(context)) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                            SharedpreferencesUtils.getCurrentSystemBrightness());
                }
                break;
            case Constants.CODE_ALARM_PRIME_CONCESSION:
            case Constants.CODE_ALARM_PRIME_CONCESSION_AFTER:
                notify(context, notificationManager, code, R.string.alarm_prime_message, "PRIME");
                break;
            case Constants.CODE_ALARM_CONCESSION:
                notify(context, notificationManager, code, R.string.alarm_candy_message, Constants.BUY_NO_CONCESSION);
                break;
        }
    }

    /**
     * The code serves both as the PendingIntent request code and as the notification id. The two
     * Prime codes and the candy code therefore keep separate notifications, and a repeat of one
     * code replaces its earlier notification.
     */
    private void notify(Context context, NotificationManager notificationManager, int code, int messageRes, String section) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent open = new Intent(context, DashboardActivity.class)
                .putExtra(DashboardActivity.NOTIFICATION_SECTION_KEY, section)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT makes a reused request code carry the new section extra.
        PendingIntent content = PendingIntent.getActivity(context, code, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(code, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(messageRes))
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }
}
