/*
 * Launches the app from its launcher intent and accepts personalized ads on the consent form. It
 * then checks that the gate finishes and opens MainActivity with the section list showing.
 */
package com.altalor.carmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherGateLeadsToTheSectionList() {
        ConsentCheckActivity gate = AppFlow.launch();
        AppFlow.chooseConsent(true);
        assertTrue(gate.isFinishing());

        MainActivity main = AppFlow.next(gate, MainActivity.class);
        // Bqalum1b must be hidden, while Qtpbnctdevtqm3mg3 and the first section's button Ct5g0nh
        // show.
        assertEquals(View.GONE, main.findViewById(R.id.Bqalum1b).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Qtpbnctdevtqm3mg3).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Ct5g0nh).getVisibility());
    }
}
