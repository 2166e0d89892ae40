/*
 * Makes the script's calls once with no asserts, so the test passes as long as no call throws;
 * waitFor lets the permission answer arrive before the later calls.
 */
package com.eldavo.thirdplatform;

import org.junit.Test;

/**
 * README's start: the host starts the app and its activity, then the game's script makes a few
 * calls. The engine stand-in prints each script that comes back.
 * Run: mvn -B test -Dtest=ThirdPlatformExample
 */
public class ThirdPlatformExample extends ThirdPlatformTestBase {
    @Test
    public void run() throws Exception {
        start();
        ThirdPlatform.auth("");
        ThirdPlatform.requestPermission();
        idle();
        // waitFor gives up quietly after 5 s, so a missing answer does not fail the run.
        waitFor(scripts(), "cc.director.emit('onRequestPermissionFinish');");
        idle();
        ThirdPlatform.showRewardedVideoAd("reward");
        ThirdPlatform.fetchConfig();
        ThirdPlatform.save("level", "3");
        ThirdPlatform.load("onCloudLoad");
        idle();
        controller.pause().resume();
    }
}
