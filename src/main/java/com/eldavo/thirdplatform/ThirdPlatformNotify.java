/*
 * Parses a local date and time for each pushed notification and queues it in NotificationUtil,
 * which schedules it only when showNotifications runs.
 */
package com.eldavo.thirdplatform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Local notifications: pushed ones wait in NotificationUtil until the app pauses.
 */
public class ThirdPlatformNotify {
    private static final String TAG = "ThirdPlatformNotify";

    private ThirdPlatform mThirdPlatform = null;

    public void init(ThirdPlatform thirdPlatform) {
        mThirdPlatform = thirdPlatform;
    }

    /**
     * dateStr is "yyyy-MM-dd" and timeStr "HH:mm", in local time; one that doesn't parse is left out.
     */
    public void pushNotification(String content, String title, String dateStr, String timeStr, boolean repeatDay) {
        // SimpleDateFormat keeps parse state, so each call makes its own. Locale.US keeps the
        // fields as ASCII digits whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 or day 40, rather than
        // rolling them over into a later month or year.
        format.setLenient(false);
        try {
            long time = format.parse(dateStr + " " + timeStr).getTime();
            NotificationUtil.addNotification(content, title, time, repeatDay);
        } catch (ParseException e) {
            System.out.println("pushNotification bad date: " + dateStr + " " + timeStr);
        }
    }
}
