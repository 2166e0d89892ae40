// Stand-in for the game SDK's real-name reward info; nothing reads it.
package com.ss.union.game.sdk.core.realName.entity;

public class LGRealNameRewardInfo {
}
