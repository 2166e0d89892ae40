/*
 * Checks how app start, pause and resume reach script. Real-name and A/B config set on the fake
 * SDK before start end up in ThirdPlatform; without them the defaults hold. Scripts sent while
 * paused are held back and delivered after onAndroidShow in call order. auth before SDK init
 * answers false, and showPrivacy opens the manifest's address.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.core.LGSDKDevKit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;

public class AppLifecycleTest extends ThirdPlatformTestBase {
    @Test
    public void appStartTakesSdkUserRealNameAndAbConfig() throws Exception {
        // Both values are set before start, because they are read while the application and
        // platform initialise.
        LGSDKDevKit.getRealNameManager().setRealNameVerified(true);
        AppLog.setAbConfig(new JSONObject("{\"rewardedVideoID\":\"900\",\"hasSplashAd\":true}"));
        // Confirms that the test runs under the app's own Application class, which does the SDK
        // init these checks rely on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThirdPlatformApplication);

        start();
        ThirdPlatform platform = ThirdPlatform.getInstance();
        assertTrue(platform.mIsApplicationInited);
        assertFalse(platform.mUserID.isEmpty());
        assertTrue(ThirdPlatform.isRealNameChecked());
        assertTrue(ThirdPlatform.canShowSplashAd());

        ThirdPlatform.showRewardedVideoAd("any");
        idle();
        // The rewardedVideoID from the A/B config replaces the default code ID.
        assertEquals("900", LGAdManager.getMediationAdService().lastRewardCodeID);
    }

    @Test
    public void withoutAbConfigOrRealNameTheDefaultsStay() {
        start();
        assertFalse(ThirdPlatform.isRealNameChecked());
        assertFalse(ThirdPlatform.canShowSplashAd());

        ThirdPlatform.showRewardedVideoAd("any");
        idle();
        // Without A/B config the built-in default code ID is used.
        assertEquals("100001", LGAdManager.getMediationAdService().lastRewardCodeID);
    }

    @Test
    public void scriptsSentWhilePausedArriveAfterShowInOrder() {
        start();
        controller.pause();
        // Pausing releases the wake lock and pauses AppLog; only onAndroidHide goes out at once.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(AppLog.paused);
        // Both calls would normally emit straight away; while paused, their scripts must wait.
        ThirdPlatform.auth("");
        ThirdPlatform.fetchConfig();
        assertEquals(Arrays.asList("cc.director.emit('onAndroidHide');"), scripts());

        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(AppLog.paused);
        // After resume, onAndroidShow comes first, then the held scripts in the order they were
        // called.
        assertEquals(Arrays.asList(
                "cc.director.emit('onAndroidHide');",
                "cc.director.emit('onAndroidShow');",
                "cc.director.emit('onAuthFinish', true, '" + ThirdPlatform.getInstance().mUserID + "')",
                "cc.director.emit('onConfigChanged', {devMode:false, skipGuide:false, skipAd:false})"), scripts());
    }

    @Test
    public void permissionFinishesOnceInitedThenPreloads() throws Exception {
        start();
        ThirdPlatform.requestPermission();
        idle();
        // The preload's adv_request arrives off the test thread, so the test waits for it before
        // asserting.
        waitFor(AppLog.events, "adv_request {}");
        assertEquals(Arrays.asList("cc.director.emit('onRequestPermissionFinish');"), scripts());
        assertTrue(AppLog.events.contains("adv_request {}"));
    }

    @Test
    public void authAnswersTheSdkUserOrFalseBeforeInit() {
        // Only create runs, so the SDK init has not delivered a user yet.
        Robolectric.buildActivity(ThirdPlatformActivity.class).create();
        ThirdPlatform.auth("");
        // With no user ID, the answer is false with an empty ID.
        assertEquals("cc.director.emit('onAuthFinish', false, '')", scripts().get(scripts().size() - 1));

        // idle lets the pending init finish; after that, auth answers true with the ID.
        idle();
        ThirdPlatform.auth("");
        assertEquals("cc.director.emit('onAuthFinish', true, '" + ThirdPlatform.getInstance().mUserID + "')",
                scripts().get(scripts().size() - 1));
    }

    @Test
    public void showPrivacyOpensTheManifestUrl() {
        ThirdPlatformActivity activity = start();
        ThirdPlatform.showPrivacy();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/privacy", intent.getDataString());
    }
}
