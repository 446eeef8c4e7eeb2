/*
 * Adapts a play-again controller to the Bridge interface. For code 122101, call reads an int
 * condition and a callback Bridge from the ValueSet and asks the controller for the play-again
 * condition. Every call with a controller then runs hook a and returns null.
 */
package com.bytedance.sdk.openadsdk.m.a.a.a;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import valueset.ValueSetDefaults;

public class b_2 implements Bridge {
  private final TTRewardVideoAd.RewardAdPlayAgainController b;

  private ValueSet a;

  public b_2(TTRewardVideoAd.RewardAdPlayAgainController controller) {
    this.b = controller;
    a = ValueSetDefaults.DEFAULT;
  }

  @Override
  public <T> T call(int type, ValueSet args, Class<T> clazz) {
    // Without a controller, nothing runs, not even the hook.
    if (b == null) return null;
    if (type == 122101) {
      int condition = args.intValue(0);
      // The Bridge at index 1 is wrapped so it can be passed to getPlayAgainCondition.
      com.bytedance.sdk.openadsdk.d.a.a.a.a.a_2 callback = new com.bytedance.sdk.openadsdk.d.a.a.a.a.a_2(
              args.objectValue(1, Bridge.class));
      b.getPlayAgainCondition(condition, callback);
    }
    a(type, args, clazz);
    return null;
  }

  // Hook called after every dispatched call.
  public void a(int type, ValueSet args, Class clazz) {
  }

  @Override
  public ValueSet values() {
    return a;
  }
}
