/*
 * Fetches the account summary through ServerApi; calls are serialized on this instance, and the
 * result goes to the caller's callback.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

public class RewardProvider extends BaseProvider {
    private String tag = "MoreRewardProvider";

    public synchronized void fetchRewards(Context context, DataCallback<RewardInfo> listener) {
        ServerApi.requestAccountSummary(context, listener);
    }

}
