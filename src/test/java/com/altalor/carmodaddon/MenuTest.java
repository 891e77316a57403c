package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static final String PRIVACY_URL = "https://example.com/privacy";

    @Test
    public void consentItemSavesTheChoiceThatTheNextScreenFollows() {
        MainActivity main = AppFlow.main();
        shadowOf(main).clickMenuItem(R.id.Sxfcpbyr);
        AppFlow.idle();
        AppFlow.chooseConsent(false);
        assertEquals(true, AppFlow.storedNonPersonalized());

        AppFlow.openSection(main);
        assertEquals("1", InterstitialAd.lastRequest.getNetworkExtrasBundle(
                com.google.ads.mediation.admob.AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void everyScreenSavesTheFormChoiceAndOpensThePrivacyLink() {
        for (Class<? extends Activity> screen : AppFlow.MENU_SCREENS) {
            Activity activity = AppFlow.start(new Intent(AppFlow.app(), screen));
            for (boolean personalized : new boolean[] {false, true}) {
                shadowOf(activity).clickMenuItem(R.id.Sxfcpbyr);
                AppFlow.idle();
                AppFlow.chooseConsent(personalized);
                assertEquals(screen.getSimpleName(), !personalized, AppFlow.storedNonPersonalized());
            }

            shadowOf(activity).clickMenuItem(R.id.ztm1h1i0wwkjjnpe);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(PRIVACY_URL, view.getDataString());
        }
    }
}
