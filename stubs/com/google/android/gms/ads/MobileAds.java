// Stand-in for the ad SDK, which no reachable registry serves. It serves no real ads; every
// answer is posted to the main thread, as the SDK's are.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Test setting; the app never sets it. When true, every ad load fails. */
    public static boolean failLoads;

    /**
     * Unlike the SDK, the context is never used.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
