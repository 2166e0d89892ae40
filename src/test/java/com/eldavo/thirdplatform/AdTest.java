/*
 * Checks the ad flow as script sees it. For the rewarded video, it checks the emitted events and
 * AppLog records, including a repeat call made before the first ad opens. For the splash ad, it
 * checks the enter and leave events, and error code 4 when loading fails.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.ad.LGAdManager;

import org.junit.Test;

import java.util.Arrays;

public class AdTest extends ThirdPlatformTestBase {
    @Test
    public void rewardedVideoShowsAndRewardsAndASecondShowWithin30sIsRefused() {
        start();
        ThirdPlatform.showRewardedVideoAd("pos");
        // Both calls come before idle: the second is refused with error 4 at once, before the
        // first ad has even entered.
        ThirdPlatform.showRewardedVideoAd("pos");
        idle();
        assertEquals(Arrays.asList(
                "cc.director.emit('onShowRewardedVideoAdError', 4);",
                "cc.director.emit('onShowRewardedVideoAdEnter');",
                "cc.director.emit('onShowRewardedVideoAdLeave', true);"), scripts());
        // containsAll checks only that these events are present, not their order.
        assertTrue(AppLog.events.containsAll(Arrays.asList("adv_buttonclick {}", "adv_show_call {}", "adv_request {}")));

        // the ad preloaded on close shows at once
        scripts().clear();
        // After the first ad has closed, another show is not refused and enters without a new
        // load.
        ThirdPlatform.showRewardedVideoAd("pos");
        idle();
        assertEquals(Arrays.asList(
                "cc.director.emit('onShowRewardedVideoAdEnter');",
                "cc.director.emit('onShowRewardedVideoAdLeave', true);"), scripts());
    }

    @Test
    public void splashAdShowsThenLeavesAndAFailedLoadReportsError4() {
        start();
        ThirdPlatform.showSplashAd();
        idle();
        assertEquals(Arrays.asList(
                "cc.director.emit('onShowSplashAdEnter');",
                "cc.director.emit('onShowSplashAdLeave');"), scripts());

        scripts().clear();
        // Makes the fake mediation service fail the next splash load.
        LGAdManager.getMediationAdService().splashError = "no network";
        ThirdPlatform.showSplashAd();
        idle();
        assertEquals(Arrays.asList("cc.director.emit('onShowSplashAdError', 4);"), scripts());
    }
}
