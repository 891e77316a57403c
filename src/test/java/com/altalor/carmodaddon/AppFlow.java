package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** Drives the app as Android would: from the launcher intent, then from each started intent. */
final class AppFlow {
    /**
     * These screens each show the consent menu and request ads, so the tests loop over all of
     * them.
     */
    static final List<Class<? extends Activity>> MENU_SCREENS = Arrays.asList(
            MainActivity.class, LoadingActivity.class, LoadingAdActivity.class, DetailActivity.class);

    private AppFlow() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs everything posted to the main looper, including the ad and consent callbacks.
        // Without it those callbacks never fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume. The idle then delivers
            // what those steps posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T launch() {
        // This starts whatever activity the manifest marks as launcher. The tests expect
        // ConsentCheckActivity.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static MainActivity main() {
        return start(new Intent(app(), MainActivity.class));
    }

    /** Starts the activity that {@code from} asked for, checking that it is of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so a second call for the same
        // start returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Clicks the first section's button and follows the interstitial to LoadingActivity. */
    static LoadingActivity openSection(MainActivity main) {
        main.findViewById(R.id.Ct5g0nh).performClick();
        idle();
        return next(main, LoadingActivity.class);
    }

    /** Presses Start and waits until both progress phases end and Continue shows. */
    static void runProgress(Activity screen, int startId) {
        screen.findViewById(startId).performClick();
        View continueButton = screen.findViewById(R.id.Fltpz4zgnlrchv);
        // Waits up to 500 × 20 ms, about 10 s of real time. It idles between sleeps so updates
        // posted to the main looper get applied.
        for (int i = 0; i < 500 && continueButton.getVisibility() != View.VISIBLE; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(View.VISIBLE, continueButton.getVisibility());
    }

    /** Presses Continue and follows the interstitial to the next screen. */
    static <T extends Activity> T pressContinue(Activity screen, int continueId, Class<T> expected) {
        screen.findViewById(continueId).performClick();
        idle();
        return next(screen, expected);
    }

    /**
     * Back on a screen above another ends in finish(); Robolectric's shadow of onBackPressed skips
     * an overridden finish(), so this calls it as Android's back does.
     */
    static void pressBack(Activity screen) {
        screen.finish();
    }

    /** Picks an option on the consent form that is showing. */
    static void chooseConsent(boolean personalized) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Positive means personalized and negative means non-personalized, matching the form's two
        // buttons.
        form.getButton(personalized ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** Stores the choice; null removes it, as before any choice. */
    static void storeNonPersonalized(Boolean nonPersonalized) {
        if (nonPersonalized == null) {
            // commit() writes before it returns, so the next screen started reads the new value.
            prefs().edit().remove("pt82r6y").commit();
        } else {
            prefs().edit().putBoolean("pt82r6y", nonPersonalized).commit();
        }
    }

    static Boolean storedNonPersonalized() {
        // contains() decides the null case, so getBoolean's default false is never returned for an
        // absent key.
        return prefs().contains("pt82r6y") ? prefs().getBoolean("pt82r6y", false) : null;
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("qlyroemgrkffcq", Context.MODE_PRIVATE);
    }
}
