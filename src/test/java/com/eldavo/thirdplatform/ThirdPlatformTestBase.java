package com.eldavo.thirdplatform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.core.LGSDKDevKit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Each test gets a new ThirdPlatform, as a new app process would, and starts the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ThirdPlatformTestBase {
    /**
     * Set by start(); null until a test calls it.
     */
    protected ActivityController<ThirdPlatformActivity> controller;

    @Before
    public void newProcess() throws Exception {
        // Nulls the static mThirdPlatform field by reflection, so no instance from an earlier test
        // carries over.
        Field instance = ThirdPlatform.class.getDeclaredField("mThirdPlatform");
        instance.setAccessible(true);
        instance.set(null, null);
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        AppLog.events.clear();
        AppLog.setAbConfig(new JSONObject());
        LGSDKDevKit.getRealNameManager().setRealNameVerified(false);
        LGAdManager.getMediationAdService().splashError = null;
    }

    /** Starts the activity, then lets the SDK answer; the scripts of the start are dropped. */
    protected ThirdPlatformActivity start() {
        controller = Robolectric.buildActivity(ThirdPlatformActivity.class).setup();
        idle();
        scripts().clear();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.scripts;
    }

    /** Waits up to 5 s for another thread to add an item that starts with prefix to list. */
    protected static void waitFor(List<String> list, String prefix) throws InterruptedException {
        // Polls 50 times, 100 ms apart, and returns without failing when time runs out, so the
        // caller must check the list itself. Reading while another thread adds is fine for
        // scripts(), which is a CopyOnWriteArrayList.
        for (int i = 0; i < 50 && list.stream().noneMatch(item -> item.startsWith(prefix)); i++) {
            Thread.sleep(100);
        }
    }
}
