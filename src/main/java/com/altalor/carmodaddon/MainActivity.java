/*
 * Shows seven clickable sections, each with a layout and a button. A click first shows an
 * interstitial ad if one is loaded, then opens LoadingActivity with that section's title,
 * subtitle, body and output file name. Ad consent is kept in shared preferences as an inverted
 * flag. onCreate reads the flag, and it is rewritten when the consent form opened from the options
 * menu closes. On each resume with no interstitial held, the screen shows its loading layout,
 * initializes the ads SDK and loads an interstitial; either load outcome reveals the content and
 * then requests the banner.
 */
package com.altalor.carmodaddon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * The five strings hold the data of the last clicked section. The click listeners write them
     * and openLoadingActivity reads them. They stay null until the first click.
     */
    String sectionId, title, subtitle, body, outputFileName;
    public static final String PREFS_NAME = "qlyroemgrkffcq";
    /**
     * The value stored under this key is the opposite of consent: true means non-personalized ads
     * and false means personalized ads.
     */
    private static final String PREF_CONSENT_KEY = "pt82r6y";
    private ConsentForm consentForm;
    /**
     * Read by loadBannerAd and loadInterstitialAd each time they build a request, so a change
     * takes effect on the next request rather than on ads already loaded.
     */
    private boolean personalizedAds;
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show.
     * onResume treats null as the signal to show the loading layout and load again.
     */
    private InterstitialAd interstitialAd;
    private LinearLayout loadingLayout, contentLayout;
    private AdView bannerAdView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ivcv3izuupic, menu);
        return true;
    }

    /**
     * Builds a form that offers both personalized and non-personalized choices, loads it
     * asynchronously and shows it from the loaded callback. The only outcome acted on is the close
     * callback, so a form that fails to load leaves the stored choice unchanged.
     */
    private void loadConsentForm() {
        // Initialize ConsentForm
        URL privacyUrl = null;
        try {
            // If the string resource isn't a well-formed URL, the exception is swallowed and
            // privacyUrl keeps its null value when passed to the builder.
            privacyUrl = new URL(getString(R.string.h3y3gwdnmk1ceg));
        } catch (MalformedURLException e) {

        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    // show is called only here, after the form reports it has loaded.
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed
                    }

                    // Only PERSONALIZED counts as consent; every other status is saved as false
                    // and so leads to non-personalized requests.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                            saveConsentStatus(true);
                        else
                            saveConsentStatus(false);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                }).withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        // Returns at once; everything after this happens in the listener above.
        consentForm.load();
    }

    /**
     * Stores the result of the consent form under PREF_CONSENT_KEY and applies it to this screen's
     * later ad requests; onCreate reads this value back on the next launch.
     */
    private void saveConsentStatus(boolean consent) {
        // The inverted value is what onCreate expects. For example, a PERSONALIZED choice gives
        // consent true, stores false, and on the next launch onCreate reads false and sets
        // personalizedAds to true.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_CONSENT_KEY, !consent)
                .commit();
        personalizedAds = consent;
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        // When personalizedAds is true the request carries no extras. Otherwise the "npa" = "1"
        // network extra is attached through AdMobAdapter.
        if (personalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The banner's visibility is changed only by the listener below and by
        // showAdThenOpenLoading. A banner hidden by a click stays hidden until a later load
        // succeeds.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the ad if it's not already showing.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // No ad to display.
            }
        });
    }

    private void loadInterstitialAd() {
        // Built the same way as the banner request in loadBannerAd, so both ads follow the same
        // personalization choice.
        AdRequest adRequest;
        if (personalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Loads asynchronously; the callback below runs later. Both outcomes hide the loading
        // layout, show the content and then request the banner.
        InterstitialAd.load(this, getString(R.string.Yunebvoxtzahn7i), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        // The interstitialAd reference will be null until an ad is loaded.
                        interstitialAd = loadedAd;

                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // The callback is attached before the ad can be shown, because
                        // showAdThenOpenLoading only calls show once this field is set.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    // Both dismissal and failure to show lead to
                                    // openLoadingActivity, so a click on a section always reaches
                                    // the loading screen.
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        openLoadingActivity();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show. The
                                        // failed ad is dropped so onResume requests a fresh one.
                                        interstitialAd = null;
                                        openLoadingActivity();
                                    }

                                    // Clearing the field here means the next click goes straight
                                    // to openLoadingActivity, and onResume will request a fresh
                                    // interstitial.
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        interstitialAd = null;
                                    }
                                });

                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A null field makes showAdThenOpenLoading skip the ad and open the loading
                        // screen directly.
                        interstitialAd = null;

                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        loadBannerAd();
                    }
                });
    }

    /**
     * Hides the banner before leaving the screen. When an interstitial is held, navigation waits
     * for its dismiss or show-failure callback instead of happening here, so the loading screen
     * opens after the ad.
     */
    private void showAdThenOpenLoading() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(MainActivity.this);
        else
            openLoadingActivity();
    }

    /**
     * Copies the five section fields into extras. The extra keys are the only link to
     * LoadingActivity, so each key must match the one read there. If a key is renamed here and not
     * there, that value arrives missing.
     */
    private void openLoadingActivity() {
        Intent intent = new Intent(MainActivity.this, LoadingActivity.class);
        intent.putExtra("Xojnprgy", sectionId);
        intent.putExtra("Rae5w8vwmp3sss1g", title);
        intent.putExtra("qqhwwy6sjf8", subtitle);
        intent.putExtra("Vsqzmhbt2i", body);
        intent.putExtra("Indfs5kjumqltv", outputFileName);
        startActivity(intent);
    }

    /**
     * Returns true for every item, including ids it doesn't handle. Both branches swallow
     * exceptions, so a failure leaves the screen as it was.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the consent form, which on close updates the stored choice and personalizedAds.
        if (id == R.id.Sxfcpbyr) {
            try {
                loadConsentForm();
            } catch (Exception e) {

            }
        } else if (id == R.id.ztm1h1i0wwkjjnpe) {
            // Uses the same string resource that loadConsentForm uses as its privacy URL. If no
            // app can handle the view intent, startActivity throws and the click does nothing.
            Uri webaddress = Uri.parse(getString(R.string.h3y3gwdnmk1ceg));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, webaddress));
            } catch (Exception e) {

            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume while no interstitial is held, so each return from the loading
        // screen shows the loading state and triggers a new load. If an ad is already held, the
        // current layout is kept.
        if (interstitialAd == null) {
            // The loading layout covers the content until one of the interstitial load callbacks
            // swaps the two back.
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // Initialize the mobile ads SDK
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    loadInterstitialAd();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Applied after setContentView, so the layout has already been inflated when the theme is
        // set.
        setTheme(R.style.Theme_MyTheme);

        // A missing key reads as true (non-personalized), so a first launch with no saved choice
        // sets personalizedAds to false and requests carry the "npa" extra.
        if (getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PREF_CONSENT_KEY, true))
            personalizedAds = false;
        else
            personalizedAds = true;

        // onResume runs after onCreate and changes these views, so they have to be looked up here
        // before the first resume.
        loadingLayout = findViewById(R.id.Bqalum1b);
        contentLayout = findViewById(R.id.Qtpbnctdevtqm3mg3);
        bannerAdView = findViewById(R.id.bannerAdView);

        // Each of the seven sections repeats the same pattern: the layout and its button get
        // identical listeners that set the five fields and call showAdThenOpenLoading. Changing
        // one section's strings means editing both of its listeners.
        ConstraintLayout section1Layout = findViewById(R.id.l0tinqagqv);
        section1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are assigned before showAdThenOpenLoading because openLoadingActivity
                // may run later from an ad callback and reads them then.
                sectionId = "1";
                title = getString(R.string.Lmtdigyxrfst);
                subtitle = getString(R.string.hmde7r5oiv15ji);
                body = getString(R.string.Xcbya4suuopx);
                outputFileName = getString(R.string.qjp4qrauda);

                showAdThenOpenLoading();
            }
        });
        // Gives the button the same handler as the section 1 layout, so a click on either target
        // behaves the same.
        Button section1Button = findViewById(R.id.Ct5g0nh);
        section1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "1";
                title = getString(R.string.Lmtdigyxrfst);
                subtitle = getString(R.string.hmde7r5oiv15ji);
                body = getString(R.string.Xcbya4suuopx);
                outputFileName = getString(R.string.qjp4qrauda);

                showAdThenOpenLoading();
            }
        });

        // Section 2 uses its own set of string resources; sectionId is the plain number of the
        // section as a string.
        ConstraintLayout section2Layout = findViewById(R.id.vydwgnvlvp6iis);
        section2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "2";
                title = getString(R.string.pfd8yod0tv);
                subtitle = getString(R.string.Ow6d6evuuvx);
                body = getString(R.string.Dkhjmqbs);
                outputFileName = getString(R.string.Ld5zcgoi2021z);

                showAdThenOpenLoading();
            }
        });
        // Mirrors the section 2 layout listener above.
        Button section2Button = findViewById(R.id.pgzpequ);
        section2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "2";
                title = getString(R.string.pfd8yod0tv);
                subtitle = getString(R.string.Ow6d6evuuvx);
                body = getString(R.string.Dkhjmqbs);
                outputFileName = getString(R.string.Ld5zcgoi2021z);

                showAdThenOpenLoading();
            }
        });

        // Same pattern for section 3, with sectionId "3".
        ConstraintLayout section3Layout = findViewById(R.id.dolefzcuusekkiiyn);
        section3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "3";
                title = getString(R.string.M7sehmkepnfffc);
                subtitle = getString(R.string.xyad6uju37b9xbzx);
                body = getString(R.string.A2gqlqs);
                outputFileName = getString(R.string.Xzmjzpgxuuyjbjl);

                showAdThenOpenLoading();
            }
        });
        // Mirrors the section 3 layout listener.
        Button section3Button = findViewById(R.id.Mvz2zzhjarl1am);
        section3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "3";
                title = getString(R.string.M7sehmkepnfffc);
                subtitle = getString(R.string.xyad6uju37b9xbzx);
                body = getString(R.string.A2gqlqs);
                outputFileName = getString(R.string.Xzmjzpgxuuyjbjl);

                showAdThenOpenLoading();
            }
        });

        // Same pattern for section 4, with sectionId "4".
        ConstraintLayout section4Layout = findViewById(R.id.Ulj7wux2cel3);
        section4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "4";
                title = getString(R.string.cnxfxlmrdrr);
                subtitle = getString(R.string.Oyoqqenqpe2ts);
                body = getString(R.string.ntrv1uiq);
                outputFileName = getString(R.string.owk8ttsv1f7u);

                showAdThenOpenLoading();
            }
        });
        // Mirrors the section 4 layout listener.
        Button section4Button = findViewById(R.id.Qgf9jvso5ibkpfkv5);
        section4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "4";
                title = getString(R.string.cnxfxlmrdrr);
                subtitle = getString(R.string.Oyoqqenqpe2ts);
                body = getString(R.string.ntrv1uiq);
                outputFileName = getString(R.string.owk8ttsv1f7u);

                showAdThenOpenLoading();
            }
        });

        // Same pattern for section 5, with sectionId "5".
        ConstraintLayout section5Layout = findViewById(R.id.cqk6adjls4);
        section5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "5";
                title = getString(R.string.juncrmre7bjpchw);
                subtitle = getString(R.string.Figteva);
                body = getString(R.string.Wqnocijcs3h);
                outputFileName = getString(R.string.ssn82bni3ckhrofra);

                showAdThenOpenLoading();
            }
        });
        // Mirrors the section 5 layout listener.
        Button section5Button = findViewById(R.id.K5e4wyrjhccvshmh);
        section5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "5";
                title = getString(R.string.juncrmre7bjpchw);
                subtitle = getString(R.string.Figteva);
                body = getString(R.string.Wqnocijcs3h);
                outputFileName = getString(R.string.ssn82bni3ckhrofra);

                showAdThenOpenLoading();
            }
        });

        // Same pattern for section 6, with sectionId "6".
        ConstraintLayout section6Layout = findViewById(R.id.pajvyolqqftj);
        section6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "6";
                title = getString(R.string.ctrpt4husv9f);
                subtitle = getString(R.string.Rkkiymshdxivj);
                body = getString(R.string.cy8xftzwcmdschnh2);
                outputFileName = getString(R.string.lkneqc4fskp0gugr);

                showAdThenOpenLoading();
            }
        });
        // Mirrors the section 6 layout listener.
        Button section6Button = findViewById(R.id.Ho6qlaur2qv);
        section6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "6";
                title = getString(R.string.ctrpt4husv9f);
                subtitle = getString(R.string.Rkkiymshdxivj);
                body = getString(R.string.cy8xftzwcmdschnh2);
                outputFileName = getString(R.string.lkneqc4fskp0gugr);

                showAdThenOpenLoading();
            }
        });

        // Same pattern for section 7, the last section, with sectionId "7".
        ConstraintLayout section7Layout = findViewById(R.id.Rtradxrj6cygr);
        section7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "7";
                title = getString(R.string.Oczfamjn);
                subtitle = getString(R.string.Uhgn7glxae);
                body = getString(R.string.eqif48bonr2);
                outputFileName = getString(R.string.ybsh5g7gync5s);

                showAdThenOpenLoading();
            }
        });
        // Mirrors the section 7 layout listener.
        Button section7Button = findViewById(R.id.Csfpfmuyzskx0zmj);
        section7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionId = "7";
                title = getString(R.string.Oczfamjn);
                subtitle = getString(R.string.Uhgn7glxae);
                body = getString(R.string.eqif48bonr2);
                outputFileName = getString(R.string.ybsh5g7gync5s);

                showAdThenOpenLoading();
            }
        });

    }
}
