/*
 * Runs when an alarm set by NotificationUtil fires. It reads the title and content extras from the
 * broadcast intent and posts a notification that opens ThirdPlatformActivity when tapped and
 * removes itself.
 */
package com.eldavo.thirdplatform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a scheduled notification when its alarm fires; a tap opens the game.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "ThirdPlatformNotify";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification must name a channel; creating a channel whose ID already
        // exists does not add a second one, so this can run on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        // Request code 0 with the same target intent means every posted notification shares one
        // PendingIntent; FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
        PendingIntent openIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, ThirdPlatformActivity.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(NotificationUtil.EXTRA_TITLE))
                .setContentText(intent.getStringExtra(NotificationUtil.EXTRA_CONTENT))
                .setContentIntent(openIntent)
                .setAutoCancel(true);
        // The clock cut to an int gives each post a new ID, so a later alarm adds a second
        // notification instead of replacing the first.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
