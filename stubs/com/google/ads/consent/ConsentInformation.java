// Stand-in for the consent SDK, which no reachable registry serves. No server tells the place
// here, so the request counts as in the EEA or unknown unless a test says otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS_NAME = "consent_stand_in";
    private static final String STATUS_KEY = "status";

    /** Test settings; the app never sets them. */
    public static boolean inEeaOrUnknown = true;
    /** When not null, every lookup fails with this reason. */
    public static String lookupFailure;

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * This stub contacts no server. It reports the stored status, or lookupFailure.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        String failure = lookupFailure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                listener.onFailedToUpdateConsentInfo(failure);
            } else {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(STATUS_KEY, status.name()).commit();
    }
}
