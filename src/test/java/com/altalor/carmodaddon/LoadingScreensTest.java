/*
 * Covers the two progress screens between the section list and DetailActivity. Each test opens the
 * first section from MainActivity, runs a screen's Start through both progress phases with
 * AppFlow.runProgress, and checks the finished state. The first screen also copies an asset into
 * app storage, and the copy's file name travels in the Indfs5kjumqltv extra to the later screens.
 */
package com.altalor.carmodaddon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreensTest {
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * LoadingActivity, LoadingAdActivity and DetailActivity show the same image view and three
     * texts, so one check serves all of them with the expected drawable passed in.
     */
    private static void assertShowsSection(Activity screen, int drawable) {
        ImageView image = screen.findViewById(R.id.sxmzdqx5rcu2l0ku);
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(screen.getString(R.string.Lmtdigyxrfst), text(screen, R.id.C53vpdsdfr850));
        assertEquals(screen.getString(R.string.hmde7r5oiv15ji), text(screen, R.id.Tbk2rfas));
        assertEquals(screen.getString(R.string.Xcbya4suuopx), text(screen, R.id.U8mfblvuiio));
    }

    /**
     * Finished means Start is disabled, the bar is at 100, the percent text reads "100%" and the
     * status shows the screen's own done string.
     */
    private static void assertProgressDone(Activity screen, int startId, int doneStatus) {
        assertFalse(screen.findViewById(startId).isEnabled());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.u7jsmptoymspovnp)).getProgress());
        assertEquals("100%", text(screen, R.id.zzqojw1ldigtsidg9));
        assertEquals(screen.getString(doneStatus), text(screen, R.id.Hfafxq9y));
    }

    /**
     * Reads a stream to the end and closes it, so the asset and its copy can be compared byte for
     * byte.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void loadingScreenRunsProgressCopiesTheAssetAndContinues() throws IOException {
        LoadingActivity loading = AppFlow.openSection(AppFlow.main());
        assertShowsSection(loading, R.drawable.sch3tmbwu1fwv1a);

        AppFlow.runProgress(loading, R.id.Jcbiihpoyb);
        assertProgressDone(loading, R.id.Jcbiihpoyb, R.string.Bim5qvhoytfo2m5qh);
        String copy = loading.getString(R.string.qjp4qrauda);
        // The asset name is "1" followed by the string hr6tecajtbefe1. Its bytes must equal the
        // private file the screen wrote under the name qjp4qrauda.
        assertArrayEquals(read(loading.getAssets().open("1" + loading.getString(R.string.hr6tecajtbefe1))),
                read(loading.openFileInput(copy)));

        LoadingAdActivity loadingAd = AppFlow.pressContinue(loading, R.id.Fltpz4zgnlrchv, LoadingAdActivity.class);
        // The second screen shows sch3tmbwu1fwv1b, while the first screen and DetailActivity show
        // sch3tmbwu1fwv1a.
        assertShowsSection(loadingAd, R.drawable.sch3tmbwu1fwv1b);
        // The copy's file name is handed on in the Indfs5kjumqltv extra.
        assertEquals(copy, loadingAd.getIntent().getStringExtra("Indfs5kjumqltv"));
    }

    @Test
    public void secondLoadingScreenRunsProgressAndContinuesToDetail() {
        LoadingActivity loading = AppFlow.openSection(AppFlow.main());
        LoadingAdActivity loadingAd = AppFlow.pressContinue(loading, R.id.Fltpz4zgnlrchv, LoadingAdActivity.class);

        AppFlow.runProgress(loadingAd, R.id.Rynoyqpxn5qw3r);
        assertProgressDone(loadingAd, R.id.Rynoyqpxn5qw3r, R.string.crqltnl1ewiylm);

        DetailActivity detail = AppFlow.pressContinue(loadingAd, R.id.Fltpz4zgnlrchv, DetailActivity.class);
        assertShowsSection(detail, R.drawable.sch3tmbwu1fwv1a);
        // DetailActivity still gets the first screen's copy name, so LoadingAdActivity must pass
        // the extra on.
        assertEquals(loading.getString(R.string.qjp4qrauda), detail.getIntent().getStringExtra("Indfs5kjumqltv"));
    }

    @Test
    public void backPassesThroughTheHeldInterstitialThenCloses() {
        LoadingActivity loading = AppFlow.openSection(AppFlow.main());
        // Back waits for the held interstitial, and the screen finishes only once the main looper
        // runs.
        AppFlow.pressBack(loading);
        assertFalse(loading.isFinishing());
        AppFlow.idle();
        assertTrue(loading.isFinishing());
    }
}
