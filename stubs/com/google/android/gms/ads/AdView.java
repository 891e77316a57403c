// Stand-in for the ad SDK, which no reachable registry serves: a banner is a plain coloured bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    /**
     * This stub loads nothing. It fails on the next loop turn only if failLoads was set.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        boolean fail = MobileAds.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (fail) {
                adListener.onAdFailedToLoad(new LoadAdError());
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** For tests: the request of the last load. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
