// Stand-in for the ad SDK, which no reachable registry serves: a loaded ad, once shown, reports
// that it showed and then that the viewer closed it, or, for tests, that it failed to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    /** For tests: the request of the last load. */
    public static AdRequest lastRequest;
    /** For tests: when true, every show reports that the ad failed to show. */
    public static boolean failShows;

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /**
     * Unit id and context are ignored.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        lastRequest = request;
        boolean fail = MobileAds.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the SDK, a missing callback fails here; activity is ignored.
     */
    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        if (failShows) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError()));
            return;
        }
        main.post(() -> {
            callback.onAdShowedFullScreenContent();
            main.post(callback::onAdDismissedFullScreenContent);
        });
    }
}
