/*
 * Adapts a reward-video interaction listener to the Bridge interface. call receives an integer
 * code and a ValueSet of arguments, invokes the listener method matched to that code, then passes
 * the same three inputs to the overridable hook a and returns null. Only codes 121106 and 121107
 * read positional arguments from the ValueSet; the other codes take none.
 */
package com.bytedance.sdk.openadsdk.m.a.a.a;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import valueset.ValueSetDefaults;

public class a_2 implements Bridge {
  private final TTRewardVideoAd.RewardAdInteractionListener b;

  private ValueSet a;

  public a_2(TTRewardVideoAd.RewardAdInteractionListener listener) {
    this.b = listener;
    a = ValueSetDefaults.DEFAULT;
  }

  // Forwards each callback code to the matching listener method.
  @Override
  public <T> T call(int type, ValueSet args, Class<T> clazz) {
    // With no listener, call returns at once, so the hook a is not run either.
    if (b == null) return null;
    switch (type) {
      case 121101:
        this.b.onAdShow();
        break;
      case 121102:
        this.b.onAdVideoBarClick();
        break;
      case 121103:
        this.b.onAdClose();
        break;
      case 121104:
        this.b.onVideoComplete();
        break;
      case 121105:
        this.b.onVideoError();
        break;
      case 121106:
        // Arguments are read by position (0 flag, 1 amount, 2 name, 3 code, 4 error text), so args
        // must be non-null for this code.
        boolean rewardVerify = args.booleanValue(0);
        int rewardAmount = args.intValue(1);
        String rewardName = args.objectValue(2, String.class);
        int code = args.intValue(3);
        String error = args.objectValue(4, String.class);
        this.b.onRewardVerify(rewardVerify, rewardAmount, rewardName, code, error);
        break;
      case 121107:
        boolean rewardVerify2 = args.booleanValue(0);
        int rewardAmount2 = args.intValue(1);
        // Index 2 holds a Bundle here rather than a String.
        Bundle bundle = args.objectValue(2, Bundle.class);
        this.b.onRewardArrived(rewardVerify2, rewardAmount2, bundle);
        break;
      case 121108:
        this.b.onSkippedVideo();
        break;
    }
    // Codes outside the switch do nothing to the listener but still reach the hook.
    a(type, args, clazz);
    return null;
  }

  // Hook called after every dispatched call.
  public void a(int type, ValueSet args, Class clazz) {
  }

  /**
   * Returns the ValueSet set in the constructor; no code in this class replaces it.
   */
  @Override
  public ValueSet values() {
    return a;
  }
}
