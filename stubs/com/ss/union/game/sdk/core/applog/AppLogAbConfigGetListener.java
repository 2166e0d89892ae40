// Stand-in for the game SDK's AB config listener.
package com.ss.union.game.sdk.core.applog;

public interface AppLogAbConfigGetListener {
    void onRemoteAbConfigGet(boolean hasAbConfig, String abConfigStr);
}
