// Stand-in for the game SDK's rewarded video ad request.
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int videoPlayOrientation;
    public String userID;
    public String mediaExtraKey;
    public String mediaExtra;
}
