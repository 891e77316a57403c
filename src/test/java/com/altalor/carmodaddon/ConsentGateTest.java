/*
 * Exercises the launcher consent gate by setting the consent library's static switches or its
 * stored status, launching ConsentCheckActivity, and reading the choice saved in the app's
 * preferences through AppFlow.storedNonPersonalized. The cases cover a request outside the EEA, an
 * unknown status that needs the form, an already stored status, a failed lookup and a second
 * launch.
 */
package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {
    /**
     * The switches are static and outlive a test, so they go back to inside-EEA-or-unknown with no
     * lookup failure.
     */
    @After
    public void resetConsentStandIn() {
        ConsentInformation.inEeaOrUnknown = true;
        ConsentInformation.lookupFailure = null;
    }

    /** Launches the gate, lets it answer, and checks that it handed over to MainActivity. */
    private static void launchAndPass(Boolean formChoicePersonalized) {
        ConsentCheckActivity gate = AppFlow.launch();
        if (formChoicePersonalized != null) {
            AppFlow.chooseConsent(formChoicePersonalized);
        }
        assertTrue(gate.isFinishing());
        AppFlow.next(gate, MainActivity.class);
    }

    @Test
    public void outsideTheEeaSavesPersonalizedWithoutAForm() {
        ConsentInformation.inEeaOrUnknown = false;
        launchAndPass(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Outside the EEA the gate stores false, meaning personalized, and no dialog is ever
        // shown.
        assertEquals(false, AppFlow.storedNonPersonalized());
    }

    @Test
    public void undecidedStatusShowsTheFormAndSavesTheChoice() {
        launchAndPass(false);
        assertEquals(true, AppFlow.storedNonPersonalized());
        // The consent library keeps its own status, which the first form set to NON_PERSONALIZED;
        // resetting it to UNKNOWN makes the second launch show the form again.
        ConsentInformation.getInstance(AppFlow.app()).setConsentStatus(ConsentStatus.UNKNOWN);
        launchAndPass(true);
        assertEquals(false, AppFlow.storedNonPersonalized());
    }

    @Test
    public void storedStatusIsSavedAtOnce() {
        ConsentInformation consent = ConsentInformation.getInstance(AppFlow.app());
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        launchAndPass(null);
        assertEquals(true, AppFlow.storedNonPersonalized());
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        launchAndPass(null);
        assertEquals(false, AppFlow.storedNonPersonalized());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedLookupSavesNonPersonalized() {
        // Any lookup failure is saved as non-personalized, that is, true.
        ConsentInformation.lookupFailure = "offline";
        launchAndPass(null);
        assertEquals(true, AppFlow.storedNonPersonalized());
    }

    @Test
    public void secondStartKeepsTheFormChoice() {
        launchAndPass(false);
        android.app.AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        launchAndPass(null);
        // The second launch reuses the status stored by the first form, so no new dialog appears
        // and the latest one is still that form.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(true, AppFlow.storedNonPersonalized());
    }
}
