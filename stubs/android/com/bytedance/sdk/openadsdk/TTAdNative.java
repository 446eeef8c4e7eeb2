// Stand-in for the Pangle ad SDK, which no registry serves: it starts, loads no ad and grants no reward.
package com.bytedance.sdk.openadsdk;

public final class TTAdNative {
    /** Error code the listener receives: there is never an ad to fill the slot. */
    public static final int NO_AD = 20001;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }
}
