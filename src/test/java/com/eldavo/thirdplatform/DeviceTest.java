/*
 * Checks the device helpers against Robolectric's system services: app name, device ID, clipboard,
 * opening a URL and network state. It also checks dev mode from manifest meta-data, the full local
 * notification cycle and the date picker's emitted result. Finally it checks the network time
 * fetch against a local HTTP server, and again once that server is gone.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class DeviceTest extends ThirdPlatformTestBase {
    /**
     * Returns the package manager's live meta-data bundle, so a value put here is what the app's
     * later manifest reads see.
     */
    private static Bundle metaData(Context context) {
        return shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void deviceAnswersFromTheSystem() {
        ThirdPlatformActivity activity = start();
        assertEquals("ThirdPlatform", ThirdPlatform.getAppName());
        assertFalse(ThirdPlatform.getDeviceID().isEmpty());

        ThirdPlatform.setClipBoard("code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ThirdPlatform.openURL("https://game/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game/news", view.getDataString());

        assertTrue(ThirdPlatform.isNetworkConnected());
        // A null active network is how the shadow models having no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ThirdPlatform.isNetworkConnected());
    }

    @Test
    public void fetchConfigGivesDevModeFromTheManifest() {
        ThirdPlatformActivity activity = start();
        // Set after start, because fetchConfig reads meta-data on every call.
        metaData(activity).putBoolean("dev_mode", true);
        ThirdPlatform.fetchConfig();
        // dev_mode true turns on skipGuide and skipAd as well.
        assertEquals(Arrays.asList("cc.director.emit('onConfigChanged', {devMode:true, skipGuide:true, skipAd:true})"), scripts());
    }

    @Test
    public void pushedNotificationIsScheduledOnPausePostedByTheAlarmAndClearedOnResume() throws Exception {
        ThirdPlatformActivity activity = start();
        ThirdPlatform.pushNotification("Energy is full", "Come back", "2030-01-02", "08:30", true);
        // Month 13 and day 40 fail strict parsing, so this push is dropped and only one alarm
        // results.
        ThirdPlatform.pushNotification("Bad", "Bad", "2030-13-40", "8:30", false);
        // Pausing is what schedules the queued notifications.
        controller.pause();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Parsed the same way the app parses it, in the default time zone, so the trigger times
        // match.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2030-01-02 08:30").getTime();
        assertEquals(time, alarm.getTriggerAtMs());
        // repeatDay true gives an alarm that repeats daily.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent delivers the broadcast to NotificationReceiver, as the
        // alarm firing would.
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Energy is full", posted.extras.getString(Notification.EXTRA_TEXT));

        // Resuming cancels the alarm and removes the posted notification.
        controller.resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void pickedDateIsEmitted() {
        start();
        // Months are 0-based here, so 11 is the last month of the year.
        ThirdPlatform.getInstance().mDevice.openDatePickerDialog(2026, 11, 24);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker before the positive button confirms it; month 0 comes back to
        // script unchanged.
        dialog.updateDate(2027, 0, 5);
        dialog.onClick(dialog, android.app.DatePickerDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("cc.director.emit('onDatePicked', 2027, 0, 5);"), scripts());
    }

    /** The test's server sends its own clock as the Date header. */
    @Test
    public void networkTimeIsTheServersDateAndNothingWhenUnreachable() throws Exception {
        ThirdPlatformActivity activity = start();
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Status 204 with length -1 sends no body, so the only thing the fetch reads is the
            // Date header the server adds itself.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        metaData(activity).putString("network_time_url", url);
        try {
            // The Date header has whole-second precision, so the lower bound is rounded down to a
            // whole second: 5678 ms becomes 5000.
            long before = System.currentTimeMillis() / 1000 * 1000;
            ThirdPlatform.fetchNetworkTime();
            // The fetch runs on its own thread, so the test waits for the script to appear.
            waitFor(scripts(), "cc.director.emit('onNetworkTimeChanged', ");
            assertEquals(1, scripts().size());
            // Stripping every non-digit leaves only the milliseconds, because the script contains
            // no other digits.
            long time = Long.parseLong(scripts().get(0).replaceAll("\\D", ""));
            assertTrue(before <= time && time <= System.currentTimeMillis());
        } finally {
            server.stop(0);
        }

        scripts().clear();
        // The server is stopped, so the connection fails and nothing should be emitted; the 1 s
        // sleep gives the thread time to fail.
        ThirdPlatform.fetchNetworkTime();
        Thread.sleep(1000);
        assertTrue(scripts().isEmpty());
    }
}
