/*
 * Shows an item's image and texts taken from the launching intent, and runs a fake two-stage
 * progress bar on a worker thread while copying an asset into app-private storage. Continue shows
 * an interstitial ad, then opens LoadingAdActivity with the same extras. onResume loads the
 * interstitial, and each time that load ends, with or without an ad, the banner is loaded. Whether
 * ad requests are personalized comes from a flag in SharedPreferences, which the consent form in
 * the options menu rewrites. openNextScreenOnExit decides whether a dismissed ad leads onward or
 * closes the screen, and finish() shows any pending interstitial before closing.
 */
package com.altalor.carmodaddon;

import android.content.Context;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    /**
     * These five values are read from the intent in onCreate and passed on under the same keys in
     * openNextScreen.
     */
    String outputFileName;
    String extraText;
    String subtitle;
    String title;
    String imageId;
    /**
     * Created while the activity is built on the main thread, so runnables posted from the worker
     * run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Written by the worker thread and read by the posted runnables when they run, so a runnable
     * shows the value at run time, not at post time. Runs 1 to 100 in each stage.
     */
    private int progress = 0;
    /**
     * Continue sets this to true; finish() sets it to false. openNextScreen uses it to choose
     * between launching the next screen and closing.
     */
    private boolean openNextScreenOnExit;
    private TextView percentText;
    private TextView detailText;
    private TextView subtitleView;
    private TextView titleView;
    private Button continueButton;
    private TextView statusText;
    private ProgressBar progressBar;
    private Button startButton;
    private AdView bannerAd;
    /**
     * Holds a loaded ad only until it is shown or fails to show. The callbacks reset it to null,
     * which lets finish() fall through to super.finish().
     */
    private InterstitialAd interstitialAd;

    /**
     * Every banner and interstitial request is built from this flag; when false, the request
     * carries the "npa" extra.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;

    public static final String PREFS_NAME = "qlyroemgrkffcq";

    private static final String PREF_CONSENT_KEY = "pt82r6y";

    /**
     * Builds the consent form with both ad options and loads it; the listener shows the form as
     * soon as loading finishes.
     */
    private void loadConsentForm(){
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, the catch leaves privacyUrl null, and that null is
            // passed to the builder.
            privacyUrl = new URL(getString(R.string.h3y3gwdnmk1ceg));
        } catch (MalformedURLException e) {

        }
        consentForm = new ConsentForm.Builder(LoadingActivity.this, privacyUrl)
        .withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // Consent form loaded successfully.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
                // Consent form was displayed.
            }

            @Override
            public void onConsentFormClosed(
                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Only PERSONALIZED stores a personalized choice; every other status, unknown
                // included, is saved as non-personalized.
                if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                    savePersonalizedAdsChoice(true);
                }
                else {
                    savePersonalizedAdsChoice(false);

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
    private void savePersonalizedAdsChoice(boolean isPersonalized) {
        // The stored flag is the inverse of the consent choice.
        boolean isNonPersonalized;
        if(isPersonalized){
            isNonPersonalized = false;
        }
        else {
            isNonPersonalized = true;
        }
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // commit() writes synchronously, so the next onCreate reads the new value. Ads already
        // loaded keep the request they were built with.
        editor.putBoolean(PREF_CONSENT_KEY, isNonPersonalized).commit();
        // Same rule as onCreate, so this screen's later ad requests follow the new choice.
        personalizedAds = isPersonalized;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ivcv3izuupic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both cases return true. Any failure, such as no app being able to open the link, is
        // caught and ignored.
        switch(item.getItemId()){
            case R.id.ztm1h1i0wwkjjnpe:
                // Opens the same privacy-policy string that the consent form uses, in an external
                // viewer.
                Uri loc = Uri.parse(getString(R.string.h3y3gwdnmk1ceg));
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            loc);
                    startActivity(intent);
                }
                catch(Exception e){

                }
                break;
            case R.id.Sxfcpbyr:
                try {
                    loadConsentForm();
                }
                catch(Exception e){

                }
                break;
        }
        return true;
    }

    /**
     * Both branches build the request the same way as loadInterstitialAd, from personalizedAds.
     */
    private void loadBannerAd(){
        AdRequest adRequest = null;
        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();

        }else {
            Bundle extras = new Bundle();
            // With the AdMob adapter, "npa" set to "1" asks for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        // The banner becomes visible only after a successful load; on a failed load it is left as
        // it is.
        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });

    }

    private void loadInterstitialAd(){
        AdRequest adRequest = null;
        if(personalizedAds){
            adRequest = new AdRequest.Builder().build();

        }else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The ad unit id comes from a string resource. The callback runs after the request
        // finishes, so interstitialAd may still be null when the user taps Continue.
        InterstitialAd.load(this, getString(R.string.Ikb48vl1co5hk), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After a shown ad is closed, openNextScreen either launches the
                                // next screen or, after finish(), completes the close.
                                openNextScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Cleared before moving on so the call to finish() inside
                                // openNextScreen does not try to show this failed ad again.
                                interstitialAd = null;
                                openNextScreen();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once the ad is on screen, so the later finish() does not
                                // show it a second time.
                                interstitialAd = null;
                            }
                        });
                        // The banner is loaded only after the interstitial load ends, so each
                        // onResume that starts a new load also reloads the banner.
                        loadBannerAd();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the field stays null, so showInterstitialAd and finish() go
                        // straight on without an ad.
                        interstitialAd = null;
                        loadBannerAd();

                    }
                });
    }

    /**
     * The banner is hidden first. With no loaded ad, this goes directly to openNextScreen.
     */
    private void showInterstitialAd(){
        bannerAd.setVisibility(View.GONE);
        if(interstitialAd != null){
            interstitialAd.show(LoadingActivity.this);
        }
        else{
            openNextScreen();
        }
    }
    /**
     * When the flag is true this activity stays in the back stack under LoadingAdActivity; when
     * false it closes through finish().
     */
    private void openNextScreen(){
        if(openNextScreenOnExit) {
            Intent intent = new Intent(LoadingActivity.this, LoadingAdActivity.class);
            intent.putExtra("Xojnprgy", imageId);
            intent.putExtra("Rae5w8vwmp3sss1g", title);
            intent.putExtra("qqhwwy6sjf8", subtitle);
            intent.putExtra("Vsqzmhbt2i", extraText);
            intent.putExtra("Indfs5kjumqltv", outputFileName);
            startActivity(intent);
        }
        else {
            finish();
        }
    }
    /**
     * Closing is routed through the interstitial. For example, with an ad loaded: the flag is set
     * to false and the ad is shown, and onAdShowedFullScreenContent clears the field. On
     * dismissal, openNextScreen calls finish() again, which now reaches super.finish().
     */
    @Override
    public void finish(){
        openNextScreenOnExit = false;
        bannerAd.setVisibility(View.GONE);
        if(interstitialAd != null){
            interstitialAd.show(LoadingActivity.this);
        }
        else{
            super.finish();
        }

    }
    @Override
    public void onResume(){
        super.onResume();
        // A new load starts only when no ad is waiting, so coming back to this screen with an
        // unused ad does not replace it.
        if(interstitialAd == null){
            loadInterstitialAd();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gof60ahwpj5bivj);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // If no choice has been saved, this defaults to true (non-personalized), so
        // personalizedAds starts as false and requests carry the "npa" extra.
        boolean nonPersonalizedChosen = settings.getBoolean(PREF_CONSENT_KEY, true);
        if(nonPersonalizedChosen){
            personalizedAds = false;
        }
        else{
            personalizedAds = true;
        }
        bannerAd = findViewById(R.id.bannerAdView);
        imageId = getIntent().getStringExtra("Xojnprgy");
        title = getIntent().getStringExtra("Rae5w8vwmp3sss1g");
        subtitle  = getIntent().getStringExtra("qqhwwy6sjf8");
        extraText  = getIntent().getStringExtra("Vsqzmhbt2i");
        outputFileName = getIntent().getStringExtra("Indfs5kjumqltv");
        ImageView carImage = findViewById(R.id.sxmzdqx5rcu2l0ku);
        // The drawable name is built from imageId; getIdentifier returns 0 when no drawable has
        // that name.
        String imageName = "sch3tmbwu1fwv" + imageId + "a";
        carImage.setImageResource(getResources().getIdentifier(imageName, "drawable",
                getPackageName()));

        titleView = findViewById(R.id.C53vpdsdfr850);
        subtitleView = findViewById(R.id.Tbk2rfas);
        detailText = findViewById(R.id.U8mfblvuiio);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        detailText.setText(extraText);
        startButton = findViewById(R.id.Jcbiihpoyb);
        continueButton = findViewById(R.id.Fltpz4zgnlrchv);
        statusText = findViewById(R.id.Hfafxq9y);
        progressBar = findViewById(R.id.u7jsmptoymspovnp);
        percentText = findViewById(R.id.zzqojw1ldigtsidg9);

        // Continue stays hidden until the worker's last posted runnable shows it.
        continueButton.setVisibility(View.INVISIBLE);
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // First stage: a 1326 ms pause, then 100 steps of 5 to 279 ms each. 4 +
                // nextInt(275) + 1 gives 4+0+1 = 5 up to 4+274+1 = 279.
                SystemClock.sleep(1326);
                while(progress<100){
                    Random rand = new Random();
                    int waitTime = 4+rand.nextInt(275) + 1;
                    progress++;
                    SystemClock.sleep(waitTime);
                    // One UI update is posted per step; the runnable reads the shared progress
                    // field when it runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress)+"%");

                        }
                    });
                }
                // Posted after the loop, so it runs after the step updates and shows 100% with the
                // first-stage finished status.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.lmznlp7idrs4));
                    }
                });
                // A 1826 ms pause, then progress is reset so the second loop counts from 1 again.
                SystemClock.sleep(1826);
                progress = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.N2ddckeuaxaar6));

                    }
                });
                while(progress<100){
                    Random rand = new Random();
                    // The second stage is faster: each step waits 4 + nextInt(205) + 1, that is 5
                    // to 209 ms.
                    int waitTime = 4+rand.nextInt(205) + 1;
                    progress++;
                    SystemClock.sleep(waitTime);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress)+"%");

                        }
                    });
                }
                // The last step of the sequence: it shows 100%, resets progress and reveals
                // Continue with the final status text.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;

                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.Bim5qvhoytfo2m5qh));

                    }
                });

            }
        };
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling Start keeps a second worker from running the same sequence at once;
                // Continue enables it again.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.De0ns7pxe9));
                statusText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                // The worker sleeps and counts on its own thread. The asset copy below runs right
                // away on the UI thread, alongside it.
                Thread thread = new Thread(progressRunnable);
                thread.start();
                try {
                    // The asset name is imageId followed by a suffix from a string resource.
                    // openFileOutput in private mode replaces any earlier file with the name
                    // outputFileName.
                    InputStream inputStream = getAssets().open(imageId + getString(R.string.hr6tecajtbefe1));
                    try (FileOutputStream outputStream = openFileOutput(outputFileName, Context.MODE_PRIVATE)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        try {
                            // Copies 1 KB at a time until read returns -1 at the end of the
                            // stream. An IOException is printed; any other Throwable, such as the
                            // asset failing to open, is caught silently by the outer catch.
                            while ((len = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, len);
                            }
                        } finally {
                            inputStream.close();
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch(Throwable t){
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the progress UI for a new run, then sets the flag so that openNextScreen
                // launches LoadingAdActivity instead of closing.
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progress = 0;
                percentText.setText("");
                openNextScreenOnExit = true;
                showInterstitialAd();
            }
        });

    }
}
