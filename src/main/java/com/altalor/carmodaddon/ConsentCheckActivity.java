/*
 * Decides at startup whether ads should be personalized, then hands off to MainActivity. onCreate
 * shows a layout and asks the consent SDK for the user's status. Outside the EEA the result is
 * personalized; inside the EEA or when the location is unknown, the returned status decides, and
 * UNKNOWN opens the consent form. Every outcome, including a failed update or a form error, ends
 * in saveConsentAndOpenMain, which stores the choice and replaces this screen with MainActivity.
 */
package com.altalor.carmodaddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentCheckActivity extends AppCompatActivity {
    /**
     * These two names must match the copies in LoadingAdActivity, which reads the flag written
     * here to build its ad requests.
     */
    public static final String PREFS_NAME = "qlyroemgrkffcq";
    private static final String PREF_CONSENT_KEY = "pt82r6y";
    private ConsentForm consentForm;

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.Ba9xz3u7)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInfo = ConsentInformation.getInstance(getBaseContext());
                // The location check runs before the status switch, so a stored status matters
                // only for users in the EEA or of unknown location.
                if (!consentInfo.isRequestLocationInEeaOrUnknown()) {
                    // Nếu không ở EEA, mặc định dùng quảng cáo cá nhân hóa
                    saveConsentAndOpenMain(true);
                } else {
                    // Nếu ở EEA hoặc không rõ vị trí
                    switch (consentStatus) {
                        // UNKNOWN is the only case that defers the decision; this screen stays
                        // open until the form closes or reports an error.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndOpenMain(false);
                            break;
                        case PERSONALIZED:
                            saveConsentAndOpenMain(true);
                            break;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Nếu lỗi, default dùng non-personalized ads
                saveConsentAndOpenMain(false);
            }
        });
    }

    /**
     * The stored flag is inverted, so personalized true writes false. commit() writes to disk
     * before returning, ahead of the startActivity call below.
     */
    private void saveConsentAndOpenMain(boolean personalized) {
        boolean isNonPersonalized = !personalized;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_CONSENT_KEY, isNonPersonalized).commit();

        // Mở MainActivity
        Intent intent = new Intent(ConsentCheckActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so pressing Back in MainActivity does not return to the
        // consent check.
        finish();
    }


    /**
     * load() at the end fetches the form asynchronously, and show() runs only from
     * onConsentFormLoaded once the form is ready. If the string is not a valid URL, privacyUrl
     * stays null and is passed to the builder as it is.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.h3y3gwdnmk1ceg));
        } catch (MalformedURLException e) {}

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAds) {
                        // Any status other than PERSONALIZED, such as NON_PERSONALIZED or UNKNOWN,
                        // is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndOpenMain(true);
                        } else {
                            saveConsentAndOpenMain(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Nếu lỗi, default dùng non-personalized ads
                        saveConsentAndOpenMain(false);
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout stays on screen while the asynchronous consent request is pending.
        setContentView(R.layout.jqu4opwmtowlep);

        // Bắt đầu kiểm tra consent
        requestConsentInfo();
    }
}
