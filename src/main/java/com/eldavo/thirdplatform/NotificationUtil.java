/*
 * Holds the local notifications the game asked for in a static list and turns them into
 * AlarmManager alarms. addNotification appends, showNotifications schedules one alarm per entry,
 * and clearAllNotifyMsg cancels those alarms, empties the list and removes every shown
 * notification. Each alarm is a broadcast to NotificationReceiver that carries the title and
 * content and is keyed by the entry's list position. All three methods lock on the class, so
 * adding from one thread and scheduling or clearing from another cannot interleave.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Pending notifications are scheduled with AlarmManager while the app is away, and cancelled with
 * those already shown when it comes back. NotificationReceiver posts each when its alarm fires.
 */
public class NotificationUtil {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";

    private static class PendingNotification {
        String content;
        String title;
        long time;
        boolean repeatDay;
    }

    /**
     * An entry's index is its alarm's request code, so entries must not be removed or reordered
     * between scheduling and cancelling.
     */
    private static final List<PendingNotification> mPendingNotifications = new ArrayList<>();

    /**
     * Request code i belongs to the i-th pending notification, so the same alarm can be cancelled.
     */
    private static PendingIntent getAlarmIntent(Context context, int requestCode, PendingNotification notification) {
        Intent intent = new Intent(context, NotificationReceiver.class)
                .putExtra(EXTRA_TITLE, notification.title)
                .putExtra(EXTRA_CONTENT, notification.content);
        // FLAG_UPDATE_CURRENT swaps in new extras when a PendingIntent with this request code
        // already exists. Extras don't count when intents are matched, so cancel finds the alarm
        // by request code and target alone.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static synchronized void addNotification(String content, String title, long time, boolean repeatDay) {
        PendingNotification notification = new PendingNotification();
        notification.content = content;
        notification.title = title;
        notification.time = time;
        notification.repeatDay = repeatDay;
        mPendingNotifications.add(notification);
    }

    public static synchronized void showNotifications(Activity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Calling this twice schedules the same request codes again; AlarmManager replaces an
        // alarm set with an equal PendingIntent, so entries are not doubled.
        for (int i = 0; i < mPendingNotifications.size(); i++) {
            PendingNotification notification = mPendingNotifications.get(i);
            PendingIntent alarmIntent = getAlarmIntent(activity, i, notification);
            // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device. A repeating alarm
            // first fires at time and then every 24 hours.
            if (notification.repeatDay) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notification.time, AlarmManager.INTERVAL_DAY, alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, notification.time, alarmIntent);
            }
        }
    }

    /**
     * Cancels the scheduled alarms and the shown notifications; the game pushes again as needed.
     */
    public static synchronized void clearAllNotifyMsg(Activity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < mPendingNotifications.size(); i++) {
            // The list must still be full here, because each PendingIntent is rebuilt from its
            // index; clearing the list first would leave the alarms set.
            alarmManager.cancel(getAlarmIntent(activity, i, mPendingNotifications.get(i)));
        }
        mPendingNotifications.clear();

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
