// Stand-in for Google Mobile Ads' rewarded video: there is no ad server, so loadAd loads nothing,
// calls no listener method and isLoaded() stays false.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /**
     * Dropped here; the SDK keeps it.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
