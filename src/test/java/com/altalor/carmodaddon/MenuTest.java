/*
 * Tests the consent and privacy menu items on every screen in AppFlow.MENU_SCREENS. A choice made
 * in the consent form is stored. The tests check that later interstitial requests follow it, both
 * on the next screen and on the same screen once it returns. The privacy item must open
 * PRIVACY_URL.
 */
package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The link that each screen's privacy item must open.
     */
    private static final String PRIVACY_URL = "https://example.com/privacy";

    @Test
    public void consentItemSavesTheChoiceThatTheNextScreenFollows() {
        MainActivity main = AppFlow.main();
        shadowOf(main).clickMenuItem(R.id.Sxfcpbyr);
        AppFlow.idle();
        // Picking non-personalized on MainActivity stores true, and the section opened next
        // requests its interstitial with npa.
        AppFlow.chooseConsent(false);
        assertEquals(true, AppFlow.storedNonPersonalized());

        AppFlow.openSection(main);
        AdConsentTest.assertNpa("next screen", true, InterstitialAd.lastRequest);
    }

    @Test
    public void everyScreenSavesTheFormChoiceAndOpensThePrivacyLink() {
        for (Class<? extends Activity> screen : AppFlow.MENU_SCREENS) {
            Activity activity = AppFlow.start(new Intent(AppFlow.app(), screen));
            // Both options are tried in turn on the same screen: false must store true, and true
            // must store false.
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

    @Test
    public void everyScreenFollowsANewChoiceInItsOwnLaterRequests() {
        // Maps each screen to the button that uses its held interstitial; LinkedHashMap keeps the
        // screens in this order.
        Map<Class<? extends Activity>, Integer> continueIds = new LinkedHashMap<>();
        continueIds.put(MainActivity.class, R.id.Ct5g0nh);
        continueIds.put(LoadingActivity.class, R.id.Fltpz4zgnlrchv);
        continueIds.put(LoadingAdActivity.class, R.id.Fltpz4zgnlrchv);
        continueIds.put(DetailActivity.class, R.id.xkj8vadkegvxegpw);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : continueIds.entrySet()) {
            // Each screen starts with personalized stored, so its first request has no npa and
            // only the menu choice can add it.
            AppFlow.storeNonPersonalized(false);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen.getKey(), new Intent(AppFlow.app(), screen.getKey())).setup();
            AppFlow.idle();
            shadowOf(controller.get()).clickMenuItem(R.id.Sxfcpbyr);
            AppFlow.idle();
            AppFlow.chooseConsent(false);

            // Continue uses the held interstitial; coming back to the screen requests a new one.
            controller.get().findViewById(screen.getValue()).performClick();
            AppFlow.idle();
            // Cycling the same activity through pause, stop, restart, start and resume makes it,
            // and not a new instance, send the request checked next.
            controller.pause().stop().restart().start().resume();
            AppFlow.idle();
            AdConsentTest.assertNpa(screen.getKey().getSimpleName(), true, InterstitialAd.lastRequest);
        }
    }
}
