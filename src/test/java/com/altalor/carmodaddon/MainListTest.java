/*
 * Checks MainActivity's section list after its ads load or fail. It covers which views show and
 * what a section button puts into the intent for LoadingActivity.
 */
package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    /**
     * failLoads is static, so it is reset after each test.
     */
    @After
    public void resetAdStandIn() {
        MobileAds.failLoads = false;
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void sectionLayoutOpensLoadingScreenAfterTheHeldInterstitial() {
        MainActivity main = AppFlow.main();
        assertEquals(View.GONE, visibility(main, R.id.Bqalum1b));
        assertEquals(View.VISIBLE, visibility(main, R.id.Qtpbnctdevtqm3mg3));
        assertEquals(View.VISIBLE, visibility(main, R.id.bannerAdView));

        // l0tinqagqv waits for the held interstitial, so nothing starts until the looper runs.
        // Then LoadingActivity gets Xojnprgy "1", the three section texts and the qjp4qrauda file
        // name.
        main.findViewById(R.id.l0tinqagqv).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        AppFlow.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Xojnprgy"));
        assertEquals(main.getString(R.string.Lmtdigyxrfst), intent.getStringExtra("Rae5w8vwmp3sss1g"));
        assertEquals(main.getString(R.string.hmde7r5oiv15ji), intent.getStringExtra("qqhwwy6sjf8"));
        assertEquals(main.getString(R.string.Xcbya4suuopx), intent.getStringExtra("Vsqzmhbt2i"));
        assertEquals(main.getString(R.string.qjp4qrauda), intent.getStringExtra("Indfs5kjumqltv"));
    }

    @Test
    public void failedLoadShowsTheListAndSectionButtonOpensAtOnce() {
        // With every ad load failing, the banner is hidden but Qtpbnctdevtqm3mg3 still shows.
        MobileAds.failLoads = true;
        MainActivity main = AppFlow.main();
        assertEquals(View.GONE, visibility(main, R.id.Bqalum1b));
        assertEquals(View.VISIBLE, visibility(main, R.id.Qtpbnctdevtqm3mg3));
        assertEquals(View.GONE, visibility(main, R.id.bannerAdView));

        // With no interstitial loaded, Csfpfmuyzskx0zmj starts LoadingActivity at once, with
        // Xojnprgy "7" and the file name ybsh5g7gync5s.
        main.findViewById(R.id.Csfpfmuyzskx0zmj).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("Xojnprgy"));
        assertEquals(main.getString(R.string.ybsh5g7gync5s), intent.getStringExtra("Indfs5kjumqltv"));
    }
}
