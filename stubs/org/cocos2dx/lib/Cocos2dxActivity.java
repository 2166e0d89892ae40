// Stand-in for the Cocos engine's game activity: no GL surface, tasks for the GL thread run at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable task) {
        // Runs on the caller's thread before returning, whereas the engine's activity queues the
        // task on its GL surface view to run later on the GL thread.
        task.run();
    }
}
