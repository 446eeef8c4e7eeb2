// Stand-in for the Pangle ad SDK, which no registry serves: it starts, loads no ad and grants no reward.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
