/*
 * Checks that each menu screen builds its interstitial and banner ad requests from the stored
 * non-personalized choice. For each stored value it starts every screen in AppFlow.MENU_SCREENS
 * and inspects the AdMob network extras of the latest interstitial request and of the screen's
 * banner.
 */
package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {
    /**
     * A non-personalized request must carry npa set to "1" in its AdMob extras. A personalized one
     * must have no AdMob extras bundle at all, so even an empty bundle fails.
     */
    static void assertNpa(String screen, boolean expected, AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        if (expected) {
            assertEquals(screen, "1", extras.getString("npa"));
        } else {
            assertNull(screen, extras);
        }
    }

    @Test
    public void everyScreenAsksForPersonalizedAdsOnlyWhenThatIsStored() {
        // null: no choice stored yet.
        for (Boolean stored : new Boolean[] {null, true, false}) {
            AppFlow.storeNonPersonalized(stored);
            // Only an explicit false asks for personalized ads. Null (no choice yet) and true both
            // expect npa; for example, stored null gives null != FALSE, which is true.
            boolean nonPersonalized = stored != Boolean.FALSE;
            for (Class<? extends Activity> type : AppFlow.MENU_SCREENS) {
                Activity screen = AppFlow.start(new Intent(AppFlow.app(), type));
                String name = type.getSimpleName() + " " + stored;
                assertNpa(name, nonPersonalized, InterstitialAd.lastRequest);
                assertNpa(name, nonPersonalized, ((AdView) screen.findViewById(R.id.bannerAdView)).getLastRequest());
            }
        }
    }
}
