/*
 * Tests DetailActivity, reached by the full path from MainActivity through both loading screens.
 * It covers the rating prompt that is showing on arrival, the button that opens another installed
 * package, and back with the held interstitial. It also checks that back still closes each screen
 * after the list when the interstitial cannot show.
 */
package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * failShows is static on InterstitialAd, so it is cleared after every test.
     */
    @After
    public void showAdsAgain() {
        InterstitialAd.failShows = false;
    }

    /**
     * Taking the user's path means DetailActivity gets the extras that the two loading screens
     * pass on.
     */
    private static DetailActivity openDetail() {
        LoadingActivity loading = AppFlow.openSection(AppFlow.main());
        LoadingAdActivity loadingAd = AppFlow.pressContinue(loading, R.id.Fltpz4zgnlrchv, LoadingAdActivity.class);
        return AppFlow.pressContinue(loadingAd, R.id.Fltpz4zgnlrchv, DetailActivity.class);
    }

    /**
     * Sets the star count on the prompt's RatingBar F9do8mv and presses its positive button. It
     * returns the dialog so a caller can compare it with a later one.
     */
    private static AlertDialog rate(float stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.F9do8mv)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        return dialog;
    }

    @Test
    public void highRatingOpensTheStorePageAndContinueReturnsToTheList() {
        DetailActivity detail = openDetail();
        // Four stars count as high here, so the store page for this package opens.
        rate(4);
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.altalor.carmodaddon", store.getDataString());

        // Continue xkj8vadkegvxegpw on DetailActivity leads back to MainActivity.
        AppFlow.pressContinue(detail, R.id.xkj8vadkegvxegpw, MainActivity.class);
    }

    @Test
    public void lowRatingThanksWithAToastAndThePromptComesOnlyOnce() {
        DetailActivity detail = openDetail();
        // Three stars count as low: no activity starts and the zsxr3oqhtz toast shows instead.
        Dialog prompt = rate(3);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.zsxr3oqhtz), ShadowToast.getTextOfLatestToast());

        // A second visit shows no new prompt, so the latest dialog is still the first one.
        openDetail();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openAppButtonLaunchesTheInstalledPackage() {
        DetailActivity detail = openDetail();
        String target = detail.getString(R.string.U5kmudcsbbehm8ah);
        // Registers a launcher activity for the package named in U5kmudcsbbehm8ah, so the package
        // manager can resolve a launch intent for it.
        ComponentName launcher = new ComponentName(target, target + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        detail.findViewById(R.id.O87bkdi).performClick();
        Intent launch = shadowOf(detail).getNextStartedActivity();
        assertEquals(launcher, launch.getComponent());
        // The launch must target the registered component and carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openAppButtonExplainsAMissingPackage() {
        DetailActivity detail = openDetail();
        // No package is registered in this test, so the button starts nothing and shows a dialog
        // titled Kdas6ywdxj1.
        detail.findViewById(R.id.O87bkdi).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(R.string.Kdas6ywdxj1),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void backPassesThroughTheHeldInterstitialThenCloses() {
        DetailActivity detail = openDetail();
        // Back does not close at once. The screen finishes only after the main looper runs, and it
        // starts no other screen.
        AppFlow.pressBack(detail);
        assertFalse(detail.isFinishing());
        AppFlow.idle();
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void backClosesEachScreenWhoseHeldInterstitialFailsToShow() {
        // With every show failing, back must still finish each screen. Running looper tasks one at
        // a time, at most ten, bounds the wait.
        InterstitialAd.failShows = true;
        for (Class<? extends Activity> type : Arrays.asList(
                LoadingActivity.class, LoadingAdActivity.class, DetailActivity.class)) {
            Activity screen = AppFlow.start(new Intent(AppFlow.app(), type));
            AppFlow.pressBack(screen);
            for (int i = 0; i < 10 && !screen.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }
}
