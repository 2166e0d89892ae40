/*
 * Checks that events reach AppLog with their params, that stored pairs come back through load, and
 * that share opens a chooser only when some activity accepts plain text.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.applog.AppLog;

import org.junit.Test;

import java.util.Arrays;

public class GameServicesTest extends ThirdPlatformTestBase {
    @Test
    public void eventsReachAppLogWithTheirParams() {
        start();
        // Clears the events logged during start, so only these four are compared.
        AppLog.events.clear();
        ThirdPlatform.event("open");
        ThirdPlatform.eventWithParam("level", "3");
        ThirdPlatform.eventValue("shop", "gold", 5);
        ThirdPlatform.eventValueWithParam("stage", "boss", 2);
        // Each entry is the event ID, a space and the params JSON; an event with no params shows
        // {}.
        assertEquals(Arrays.asList(
                "open {}",
                "level {\"param\":\"3\"}",
                "shop {\"label\":\"gold\",\"value\":5}",
                "stage {\"boss\":2}"), AppLog.events);
    }

    @Test
    public void loadGivesEverySavedPair() {
        start();
        ThirdPlatform.load("onLoad");
        ThirdPlatform.save("level", "3");
        ThirdPlatform.save("name", "it's");
        ThirdPlatform.load("onLoad");
        // A load before any save gives an empty object.
        assertEquals("onLoad({});", scripts().get(0));
        // Either key order is accepted, since the stored map has no fixed order; the apostrophe in
        // it's passes through unescaped.
        assertTrue(scripts().get(1).matches("onLoad\\(\\{(\"level\":\"3\",\"name\":\"it's\"|\"name\":\"it's\",\"level\":\"3\")\\}\\);"));
    }

    @Test
    public void shareStartsAChooserOnlyWhenAnActivityTakesText() throws Exception {
        ThirdPlatformActivity activity = start();
        // At first no activity takes plain-text ACTION_SEND, so sharing answers false and opens
        // nothing.
        assertFalse(ThirdPlatform.canShare());
        ThirdPlatform.share("Play with me", "https://game", "onShared");
        idle();
        assertEquals(Arrays.asList("onShared(false);"), scripts());

        // The filter needs CATEGORY_DEFAULT, because implicit activity intents resolve only to
        // filters that declare it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        ComponentName sender = new ComponentName("com.example.sender", "Sender");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sender);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sender, filter);
        assertTrue(ThirdPlatform.canShare());
        ThirdPlatform.share("Play with me", "https://game", "onShared");
        idle();
        assertEquals("onShared(true);", scripts().get(1));
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent carries content and
        // url joined by a newline.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me\nhttps://game", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
