/*
 * Shows a detail screen built from intent extras and handles ads, a one-time rating prompt and an
 * ads-consent choice around it. onCreate reads the stored consent choice into personalizedAds, and
 * every ad request built later follows that flag. onResume loads an interstitial, and the banner
 * is requested only after that load succeeds or fails. Leaving the screen goes through
 * showInterstitialAd or the overridden finish(): either one shows a loaded interstitial first, and
 * its dismissal calls continueAfterAd. The launchMainOnExit flag then decides whether to open
 * MainActivity or close the screen.
 */
package com.altalor.carmodaddon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class DetailActivity extends AppCompatActivity {
    /**
     * Preferences file holding the ads-consent choice; savePersonalizedChoice writes it and
     * onCreate reads it.
     */
    public static final String PREFS_NAME = "qlyroemgrkffcq";
    /**
     * Separate preferences file that only holds the flag recording whether the rating prompt has
     * already run.
     */
    public static final String RATING_PREFS_NAME = "jkejn1avfzpe0hv";
    /**
     * Set to true right after the rating dialog is shown, whatever the user picks, so the prompt
     * appears at most once.
     */
    private static final String RATED_KEY = "Hewqqboqi3";
    // Stores true when the user chose non-personalized ads
    private static final String NON_PERSONALIZED_ADS_KEY = "pt82r6y";
    /**
     * These five fields are filled from intent extras in onCreate and are null when the caller did
     * not supply the matching extra.
     */
    String outputFileName;
    String iconKey;
    String titleText;
    String descriptionText;
    String footerText;
    private TextView titleView;
    private TextView descriptionView;
    private TextView footerView;
    private Button openAppButton;
    private Button continueButton;
    private AdView bannerAdView;
    /**
     * Holds a loaded interstitial that has not been shown yet. It is cleared when the ad shows or
     * fails to show, so a non-null value means an ad is ready.
     */
    private InterstitialAd interstitialAd;
    /**
     * True only after the continue button is pressed; finish() resets it, so a back or close exit
     * ends the screen instead of opening MainActivity.
     */
    private boolean launchMainOnExit;
    /**
     * Decides whether ad requests carry the non-personalized extra; set in onCreate and updated
     * whenever a consent choice is saved.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;

    /**
     * Builds and loads the consent form, showing it once it has loaded. The choice saved here
     * also applies to this screen's later ad requests.
     */
    private void showConsentForm() {
        // If the string resource is not a valid URL, the exception is swallowed and the builder
        // receives a null URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.h3y3gwdnmk1ceg));
        } catch (MalformedURLException e) {
        }

        // The listener refers to the consentForm field, so the form is shown only after load()
        // finishes asynchronously, never straight from here.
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
                        // Any status other than PERSONALIZED, including an unknown status, is
                        // saved as a non-personalized choice.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            savePersonalizedChoice(true);
                        } else {
                            savePersonalizedChoice(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form that fails to load is saved as a non-personalized choice, the
                        // same result as a missing key.
                        savePersonalizedChoice(false);
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Stores the inverse, so true means non-personalized ads, as a missing key also reads in
     * onCreate.
     */
    private void savePersonalizedChoice(boolean isPersonalized) {
        // commit() writes synchronously, so the choice is on disk before the in-memory flag
        // changes.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(NON_PERSONALIZED_ADS_KEY, !isPersonalized).commit();
        personalizedAds = isPersonalized;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ivcv3izuupic, menu);
        return true;
    }

    /**
     * Builds the request from personalizedAds at call time, so a consent choice made earlier on
     * this screen applies to the next banner load.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // Passing npa=1 through the AdMob adapter extras asks for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        // The banner becomes visible only in onAdLoaded; a failed load leaves its visibility
        // unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }


    /**
     * Uses the same request-building rule as loadBannerAd, then chains the banner load from both
     * load callbacks so the banner request always follows the interstitial result.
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
        // The ad unit id comes from a string resource; the result arrives asynchronously in one of
        // the two callbacks below.
        InterstitialAd.load(DetailActivity.this, getString(R.string.Yyaev7hsyirjrs), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        continueAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Cleared before continuing so the call to finish() inside
                        // continueAfterAd does not try to show this failed ad again.
                        interstitialAd = null;
                        continueAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the ad once it shows means the finish() call made after
                        // dismissal ends the activity instead of showing the same ad again.
                        interstitialAd = null;
                    }
                });
                // Runs on each interstitial load, so every onResume that finds no ad ready also
                // requests a fresh banner.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    /**
     * The banner is hidden before the interstitial shows. With no ad ready, the code moves
     * straight on, so pressing continue never waits for a load.
     */
    private void showInterstitialAd() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(DetailActivity.this);
        } else {
            continueAfterAd();
        }
    }

    /**
     * For continue: launchMainOnExit is true, so MainActivity starts and this activity stays on
     * the stack. For a back exit: finish() has set it false, so the screen closes.
     */
    private void continueAfterAd() {
        if (launchMainOnExit) {
            Intent intent = new Intent(DetailActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Each exit path passes through here. Example: press back with an ad loaded, and the ad shows
     * and is cleared; its dismissal calls continueAfterAd, then finish() again, which now reaches
     * super.finish().
     */
    @Override
    public void finish() {
        launchMainOnExit = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(DetailActivity.this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps an already loaded ad across pause and resume; a new load starts only when none is
        // ready.
        if (interstitialAd == null) {
            loadInterstitialAd(); // Load new interstitial ad if not already loaded
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f0xhqh6phhl);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key counts as non-personalized: personalized ads need a stored choice.
        boolean nonPersonalizedChosen = prefs.getBoolean(NON_PERSONALIZED_ADS_KEY, true);
        // personalizedAds is simply the inverse of the stored flag.
        if (nonPersonalizedChosen) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAdView = findViewById(R.id.bannerAdView);

        // The threshold is parsed from a string resource as epoch seconds and compared with the
        // current time divided down to seconds; a non-numeric resource throws here.
        long dstart = Long.parseLong(getString(R.string.Mxmtkdhp8c3jsiv99));
        long dnow = System.currentTimeMillis() / 1000;
        boolean rated = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).getBoolean(RATED_KEY, false);
        // Example: with dstart 100 and dnow 150 and no flag stored, the dialog shows once; any
        // later onCreate finds the flag true and skips it.
        if (dnow > dstart && !rated) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View customView = layoutInflater.inflate(R.layout.fwxiov1e1, null);
                final RatingBar ratingBar = customView.findViewById(R.id.F9do8mv);
                builder.setTitle(getString(R.string.Wtqutgeck0agarz));
                builder.setMessage(getString(R.string.itv5vjeviqam));
                builder.setPositiveButton(getString(R.string.ilbykceyw46nve4), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only ratings of 4 or more open the store. For example, 3.5 shows a toast
                        // instead.
                        if (ratingBar.getRating() >= 4) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + getApplicationContext().getPackageName()));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                // Used when no app handles the market scheme; this fallback start
                                // is not guarded and can itself throw.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        } else {
                            Toast.makeText(DetailActivity.this, getString(R.string.zsxr3oqhtz), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setCancelable(false);
                builder.setView(customView);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when building or showing the dialog threw, so a failed prompt is still
            // recorded as done.
            SharedPreferences settings = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);
            settings.edit().putBoolean(RATED_KEY, true).commit();
        }

        Intent intent = getIntent();
        // The extra keys must match the ones the launching activity uses; a missing extra yields
        // null.
        iconKey = intent.getStringExtra("Xojnprgy");
        titleText = intent.getStringExtra("Rae5w8vwmp3sss1g");
        descriptionText = intent.getStringExtra("qqhwwy6sjf8");
        footerText = intent.getStringExtra("Vsqzmhbt2i");
        outputFileName = intent.getStringExtra("Indfs5kjumqltv");

        ImageView iconView = findViewById(R.id.sxmzdqx5rcu2l0ku);
        // The drawable name is built from the icon key, and getIdentifier returns 0 when no
        // drawable has that name. A null key becomes the text "null" in the name.
        String iconResourceName = "sch3tmbwu1fwv" + iconKey + "a";
        iconView.setImageResource(getResources().getIdentifier(iconResourceName, "drawable", getPackageName()));

        titleView = findViewById(R.id.C53vpdsdfr850);
        descriptionView = findViewById(R.id.Tbk2rfas);
        footerView = findViewById(R.id.U8mfblvuiio);

        titleView.setText(titleText);
        descriptionView.setText(descriptionText);
        footerView.setText(footerText);

        openAppButton = findViewById(R.id.O87bkdi);
        continueButton = findViewById(R.id.xkj8vadkegvxegpw);

        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the target package is not installed
                // or has no launcher activity, which leads to the dialog branch.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.U5kmudcsbbehm8ah));
                if (launchIntent != null) {

                    // NEW_TASK opens the other app in its own task rather than on top of this
                    // screen.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DetailActivity.this);
                    alertDialogBuilder.setTitle(getString(R.string.Kdas6ywdxj1))
                            .setMessage(getString(R.string.Suymxhn0xvwzjvt))
                            .setPositiveButton(getString(R.string.Aiij1llkxltz), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before showInterstitialAd so the dismissal path, or the no-ad path, opens
                // MainActivity.
                launchMainOnExit = true;
                showInterstitialAd();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // One item opens the consent form, with any exception ignored. The other opens the same
        // privacy URL in a browser, and a failure to find a handler is ignored.
        if (id == R.id.Sxfcpbyr) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        } else if (id == R.id.ztm1h1i0wwkjjnpe) {
            String url = getString(R.string.h3y3gwdnmk1ceg);
            Uri webpage = Uri.parse(url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        // Returns true for every item, including ids not matched here, so the superclass never
        // handles them.
        return true;
    }
}
