// Stand-in for a rewarded-ad service: no ad network can be reached here, so no ad is shown and the reward is granted at once.
package com.rewardedad;

import android.app.Activity;
import android.util.Log;

public class RewardedAd {
    public static void show(Activity activity, Runnable onUserEarnedReward) {
        Log.i("RewardedAd", "stand-in: no ad shown, reward granted to " + activity.getClass().getSimpleName());
        onUserEarnedReward.run();
    }
}
