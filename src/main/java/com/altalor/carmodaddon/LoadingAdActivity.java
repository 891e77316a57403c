/*
 * Shows an item whose title, description, footer and image come from intent extras, runs a
 * two-stage timed progress animation on a worker thread, and then opens DetailActivity with the
 * same extras, placing an interstitial ad before leaving. The ad personalization flag is read from
 * the preferences that ConsentCheckActivity writes, and it can be changed here through the consent
 * form in the options menu. onResume loads an interstitial when none is held, and either load
 * outcome then loads the banner. Both Continue and finish() go through the interstitial when one
 * is loaded. The ad's dismiss callback calls proceedToNext, where openNextActivity chooses between
 * opening DetailActivity and closing.
 */
package com.altalor.carmodaddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingAdActivity extends AppCompatActivity {
    /**
     * Shared by the worker thread, which counts it from 0 to 100 twice, and the UI thread, whose
     * posted updates read it and whose Continue handler and final post reset it to 0.
     */
    private int progress = 0;
    /**
     * Created with the activity on the main thread, so runnables posted from the worker thread run
     * on the UI thread, where views may be changed.
     */
    private Handler handler = new Handler();
    /**
     * These five strings are copied from the launching intent in onCreate and forwarded unchanged
     * to DetailActivity under the same extra keys.
     */
    String imageKey;
   String title;
    String description;
   String footer;
   String outputFileName;

    private TextView titleText;
    private TextView descriptionText;
    private TextView footerText;
    private TextView statusText;
    private Button startButton;
    private Button continueButton;
    private ProgressBar progressBar;
    private TextView percentText;

    private InterstitialAd interstitialAd;
    private AdView bannerAd;


    // Consent
    private ConsentForm consentForm;
    /**
     * These must match ConsentCheckActivity's constants, because both screens read and write the
     * same preference.
     */
    public static final String PREFS_NAME = "qlyroemgrkffcq";
    private static final String PREF_CONSENT_KEY = "pt82r6y";



    /**
     * Set in onCreate from preferences and updated by savePersonalizedConsent. Both ad loaders
     * read it when they build a request.
     */
    private boolean personalizedAds;
    /**
     * True only after Continue is pressed. finish() clears it, so the ad dismiss callback closes
     * the screen instead of navigating.
     */
    private boolean openNextActivity;


    /**
     * Unlike the startup check, closing the form here saves the choice but stays on this screen,
     * and a form error saves nothing and leaves the current flag in place.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.h3y3gwdnmk1ceg));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED is stored as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            savePersonalizedConsent(true);
                        } else {
                            savePersonalizedConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }


    /**
     * Writes the inverted flag in the same way as ConsentCheckActivity: true means
     * non-personalized.
     */
    private void savePersonalizedConsent(boolean isPersonalized) {
        boolean isNonPersonalized = !isPersonalized;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_CONSENT_KEY, isNonPersonalized).commit();
        // Same rule as onCreate, so this screen's later ad requests follow the new choice.
        personalizedAds = isPersonalized;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.ivcv3izuupic, menu);
        return true;
    }


    /**
     * The request is built exactly as in loadInterstitialAd, so both ad units follow the same
     * personalizedAds flag. Change both together.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks the AdMob adapter for non-personalized ads; the
            // personalized branch sends a plain request.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // The banner is hidden before each interstitial is shown and becomes visible again only
        // when onAdLoaded fires. A failed load leaves it as it is.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Called from onResume whenever no interstitial is held. The banner load is chained into both
     * outcomes, so the banner is requested only after the interstitial request completes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(
                this,
                getString(R.string.oygd7tgrkjojzam),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // Clearing the reference on show and on a show failure means a used ad is
                        // never shown again. The next onResume then finds null and loads a fresh
                        // one.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedToNext();  // Gọi lại khi đóng ad
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                interstitialAd = null;
                                proceedToNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });

                        // The banner is loaded whether or not the interstitial succeeds, so each
                        // onResume that loads an ad also reloads the banner.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }



    /**
     * Continue leaves only through this method. With an ad, navigation waits for the dismiss
     * callback; without one, it happens at once.
     */
    private void showAdThenContinue() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingAdActivity.this);
        } else {
            proceedToNext();
        }
    }


    /**
     * With openNextActivity true, this screen stays in the back stack beneath DetailActivity.
     * Otherwise it closes. By then the interstitial reference has already been cleared, so
     * finish() reaches super.finish().
     */
    private void proceedToNext() {
        if (openNextActivity) {
            Intent intent = new Intent(LoadingAdActivity.this, DetailActivity.class);
            intent.putExtra("Xojnprgy", imageKey);
            intent.putExtra("Rae5w8vwmp3sss1g", title);
            intent.putExtra("qqhwwy6sjf8", description);
            intent.putExtra("Vsqzmhbt2i", footer);
            intent.putExtra("Indfs5kjumqltv", outputFileName);
            startActivity(intent);
        } else {
            finish();
        }
    }



    /**
     * Trace with an ad loaded: Back calls finish, which clears openNextActivity and shows the ad.
     * onAdShowedFullScreenContent nulls the reference, dismissal calls proceedToNext, which calls
     * finish again, and this time super.finish runs.
     */
    @Override
    public void finish() {
        openNextActivity = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingAdActivity.this);
        } else {
            super.finish();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Keeps one interstitial ready after the first start and after returning from
        // DetailActivity or from a shown ad.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amh0grdaohpa7);

        // Reads the flag written by savePersonalizedConsent and ConsentCheckActivity. A missing
        // key reads as true, the non-personalized choice.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The stored flag is read once here; later changes arrive only through
        // savePersonalizedConsent.
        boolean nonPersonalizedChosen = prefs.getBoolean(PREF_CONSENT_KEY, true);
        if (nonPersonalizedChosen) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAd = findViewById(R.id.bannerAdView);

        Intent intent = getIntent();
        imageKey= intent.getStringExtra("Xojnprgy");
        title= intent.getStringExtra("Rae5w8vwmp3sss1g");
        description= intent.getStringExtra("qqhwwy6sjf8");
        footer= intent.getStringExtra("Vsqzmhbt2i");
        outputFileName= intent.getStringExtra("Indfs5kjumqltv");

        ImageView imageView = findViewById(R.id.sxmzdqx5rcu2l0ku);
        // The drawable name is a prefix, then imageKey, then a suffix. A missing extra becomes the
        // text "null" in the concatenation, and getIdentifier returns 0 when no drawable has that
        // name.
        String imageName = "sch3tmbwu1fwv" + imageKey + "b";
        imageView.setImageResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));


        titleText = findViewById(R.id.C53vpdsdfr850);
        descriptionText = findViewById(R.id.Tbk2rfas);
        footerText = findViewById(R.id.U8mfblvuiio);


        // Set the text for all TextViews
        titleText.setText(title);
        descriptionText.setText(description);
        footerText.setText(footer);




        startButton = findViewById(R.id.Rynoyqpxn5qw3r);
        continueButton = findViewById(R.id.Fltpz4zgnlrchv);
        statusText = findViewById(R.id.Hfafxq9y);
        progressBar = findViewById(R.id.u7jsmptoymspovnp);
        percentText = findViewById(R.id.zzqojw1ldigtsidg9);

        // Ẩn ban đầu
        continueButton.setVisibility(View.INVISIBLE);

        // Worker thread tăng progress
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {

                SystemClock.sleep(1281);

                // Chạy từ 0 → 100%
                while (progress < 100) {
                    Random random = new Random();
                    // nextInt(295) gives 0 to 294, and adding 5 gives 5 to 299 ms per step. At an
                    // average of 152 ms, the first pass takes about 15 seconds.
                    int randomMs = random.nextInt(295) + 4 + 1;
                    progress++;
                    SystemClock.sleep(randomMs);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }

                // Hoàn tất lần đầu → reset lại text 100%
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.C4ithwvu));
                    }
                });
                SystemClock.sleep(1781);

                // Đặt lại progress = 0 để lặp lại 0 → 100%
                progress = 0;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.R1xqvagtlqnhx8));
                    }
                });


                while (progress < 100) {
                    Random random = new Random();
                    // Here the range is 5 to 199 ms per step, averaging 102 ms, so the second pass
                    // takes about 10 seconds.
                    int randomMs = random.nextInt(195) + 4 + 1;
                    progress++;
                    SystemClock.sleep(randomMs);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }


                // Hoàn tất → hiện nút Continue và đổi lại status
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        // The reset runs on the UI thread after the worker's last loop has ended,
                        // so the next Start click begins counting from 0.
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.crqltnl1ewiylm));
                    }
                });
            }

        };

        // Bắt đầu quá trình
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start stays disabled until Continue is pressed, so only one worker thread runs
                // per cycle.
                startButton.setEnabled(false);

                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.lhzeeuyfzlyi));
                statusText.setVisibility(View.VISIBLE);


                continueButton.setVisibility(View.INVISIBLE);


                // Each click starts a new thread with the same Runnable. Its loops rely on
                // progress being 0, which the end of the previous run and the Continue handler
                // both ensure.
                Thread thread = new Thread(progressRunnable);
                thread.start();
            }
        });

        // Khi bấm Continue
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);


                progress = 0;
                percentText.setText("");
                // This must be set before showAdThenContinue, because the ad dismiss callback
                // reads it to decide whether to open DetailActivity.
                openNextActivity= true;
                showAdThenContinue();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Reopens the consent form so the user can change the stored ad choice. Exceptions thrown
        // while building or loading the form are caught here.
        if (id == R.id.Sxfcpbyr) {
            try {
                showConsentForm();
            } catch (Exception e) {

            }
            return true;
        } else if (id == R.id.ztm1h1i0wwkjjnpe) {
            // Opens the privacy URL in any app that handles ACTION_VIEW. If no app handles it,
            // startActivity throws, and the exception is caught.
            Uri webPage = Uri.parse(getString(R.string.h3y3gwdnmk1ceg));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, webPage));
            } catch (Exception e) {

            }

        }
            // Every path returns true, including item ids that no branch matches.
            return true;

    }

}
