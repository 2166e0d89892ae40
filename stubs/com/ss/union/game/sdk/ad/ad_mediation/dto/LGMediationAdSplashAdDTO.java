// Stand-in for the game SDK's splash ad request.
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    public ExpectedImageSize expectedImageSize;
    public boolean preLoad;
    public int splashButtonType;
}
