/*
 * Decides whether the game may start with ads, working for GdprActivity and reporting back through
 * onGdprOk, onGdprNotOk or onGdprInternetError. start() lets users who bought premium through at
 * once. Otherwise it asks the User Messaging Platform for the consent status, records in SETTINGS
 * whether consent is required, and loads and shows the consent form while consent is still
 * required. When the status settles, checkConsent reads the stored TCF consent strings. If ads are
 * allowed, it tells the mediation SDKs whether personalized ads may be used and calls onGdprOk; if
 * not, it asks the activity to offer the paid option. consentInformation is only assigned inside
 * start(), so reset and the canShow methods rely on start having passed the premium check first.
 */
package com.evlarel.spinjumper.android.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.android.billingclient.api.Purchase;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.android.handlers.InAppPurchases;
import com.evlarel.spinjumper.purchases.PurchaseItem;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDPRManager {

    private ConsentInformation consentInformation;
    /**
     * Holds the most recently loaded form; each load replaces it.
     */
    private ConsentForm consentForm;
    private GdprActivity gdprActivity;
    private InAppPurchases inAppPurchases;
    private boolean resetStatus;
    private boolean debugReset = false;
    private SharedPreferences prefs;

    /**
     * Purchases are set up in the constructor, so buy() works while the consent flow is still
     * running.
     */
    GDPRManager(GdprActivity gdprActivity, boolean resetStatus){
        this.gdprActivity     = gdprActivity;
        this.resetStatus      = resetStatus;
        initPurchase();
    }

    private void initPurchase()
    {
        HashMap<String, PurchaseItem> items = new HashMap<String, PurchaseItem>();
		items.put("spinjumper_premium", new PurchaseItem(null, "", "spinjumper_premium", ""));

        inAppPurchases = new InAppPurchases(this,gdprActivity);
        inAppPurchases.initPurchaseItems(items);
    }

    /**
     * Clears the stored consent state so the next start() asks again. It needs consentInformation,
     * which is assigned in start().
     */
    public void reset() {
        consentInformation.reset();
    }

    public void start() {
        Log.d("Debug", "start GDPRManager");

        SharedPreferences prefs = gdprActivity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        // Premium buyers have Game.adsValue stored under Game.adsKey by onPurchased, so they skip
        // consent and go straight to the game.
        int adsStatus = prefs.getInt(Game.adsKey, 0);
        if (adsStatus == Game.adsValue)
        {
            Log.d("Debug", "GDPRManager, paid");
            gdprActivity.onGdprOk();
            return;
        }

        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(gdprActivity)
                .addTestDeviceHashedId("BD0C4DAF960EC2C416F978CEE0C5E98F")
                .build();

        ConsentRequestParameters rp = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The consent state must exist before reset, so an optional reset follows this assignment.
        consentInformation = UserMessagingPlatform.getConsentInformation(gdprActivity);

        if(resetStatus)
        {
            reset();
        }

        Log.d("Debug", "GDPRManager: status before request: " + consentInformation.getConsentStatus());

        // This records the cached status before any network request. If that status is already
        // NOT_REQUIRED or OBTAINED, the update request is skipped entirely.
        updateConsentRequired();
        Log.d("Debug", "set consentRequired: " + (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED));

        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
            || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
        {
            checkConsent();
            return;
        }

        // The update result decides the next step: a settled status goes to checkConsent, an
        // available form is loaded, and anything else still goes to checkConsent. A failed update
        // goes to onError.
        consentInformation.requestConsentInfoUpdate(
            gdprActivity,
            rp,
            new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    Log.d("Debug", "GDPRManager: onConsentInfoUpdateSuccess, status = " + consentInformation.getConsentStatus());

                    updateConsentRequired();

                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
                            || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
                    {
                        checkConsent();
                    }
                    else if (consentInformation.isConsentFormAvailable())
                    {
                        loadForm();
                    }
                    else
                    {
                        checkConsent();
                    }

                }
            },
            new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(FormError formError) {
                    onError();
                    Log.d("Debug", "GDPRManager: onConsentInfoUpdateFailure: " + formError.getMessage()+ ", " + formError.getErrorCode());
                }
            }
        );
    }

    private void updateConsentRequired()
    {
        SharedPreferences prefs = gdprActivity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores true for every status except NOT_REQUIRED, so UNKNOWN and REQUIRED both count as
        // consent required.
        editor.putBoolean(Game.consentRequiredKey, consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED);
        editor.apply();
    }

    /**
     * Each time the form is dismissed, the form is reloaded. While the status is still REQUIRED it
     * is shown again, and once the status is NOT_REQUIRED or OBTAINED, checkConsent runs. Any
     * other status leaves the flow waiting, and a failed load shows the internet error screen.
     */
    public void loadForm() {
        Log.d("Debug", "GDPRManager: loadForm");

        UserMessagingPlatform.loadConsentForm(
            gdprActivity,
            new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                @Override
                public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                    Log.d("Debug", "GDPRManager: onConsentFormLoadSuccess");
                    GDPRManager.this.consentForm = consentForm;
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        Log.d("Debug", "GDPRManager: show consentForm");

                        consentForm.show(
                                gdprActivity,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError formError) {
                                        loadForm();
                                    }
                        });
                    }
                    else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
                            || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
                    {
                        checkConsent();
                    }

                }
            },
            new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                @Override
                public void onConsentFormLoadFailure(FormError formError) {
                    Log.d("Debug", "GDPRManager: onConsentFormLoadFailure");
                    gdprActivity.onGdprInternetError();
                }
            }
        );
    }

    /**
     * Used once the status is settled. The TCF strings decide between the game and the screen that
     * offers the purchase.
     */
    private void checkConsent(){

        if(canShowAds(gdprActivity)){
            onGdprOk();
        }else{
            // Gdpr is not ok! tell the user to pay
            Log.d("Debug", "GDPR oh no, we have to tell the user to pay");
            gdprActivity.onGdprNotOk();
        }

    }

    /**
     * A failed status update is handled like a settled one: canShowAds is evaluated with whatever
     * status is current.
     */
    private void onError(){
        onGdprOk();
    }

    private void onGdprOk() {

        Log.d("Debug", "GDPR: user consent not required or obtained: " + consentInformation.getConsentStatus());
        Log.d("Debug", "canShowAds: " + canShowAds(gdprActivity));
        Log.d("Debug", "canShowPersonalizedAds: " + canShowPersonalizedAds(gdprActivity));

        setPersonalizedAdsForAdProviders(canShowPersonalizedAds(gdprActivity));
        gdprActivity.onGdprOk();
    }

    private void setPersonalizedAdsForAdProviders(boolean personalizedAds){

        // True only when consent was OBTAINED. It is passed to AdColony as its GDPR-required flag.
        boolean consentOptional   = (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED);
        AdColonyAppOptions adColonyAppOptions;

        // The same decision goes to all three SDKs: AdColony gets consent string "1" or "0",
        // Chartboost gets BEHAVIORAL or NON_BEHAVIORAL, and Unity gets gdpr.consent set to true or
        // false.
        if (personalizedAds) {

            adColonyAppOptions = AdColonyMediationAdapter.getAppOptions();
            adColonyAppOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, consentOptional);
            adColonyAppOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");

            GDPR gdpr = new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL);
            Chartboost.addDataUseConsent(gdprActivity, gdpr);

            MetaData metaData = new MetaData(gdprActivity);
            metaData.set("gdpr.consent", true);
            metaData.commit();

        } else {

            adColonyAppOptions = AdColonyMediationAdapter.getAppOptions();
            adColonyAppOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, consentOptional);
            adColonyAppOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, "0");

            GDPR gdpr = new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL);
            Chartboost.addDataUseConsent(gdprActivity, gdpr);

            MetaData metaData = new MetaData(gdprActivity);
            metaData.set("gdpr.consent", false);
            metaData.commit();

        }

    }

    /**
     * NOT_REQUIRED allows ads outright. Otherwise the IABTCF_ strings in the default shared
     * preferences must grant purpose 1 by consent together with vendor consent. Purposes 2, 7, 9
     * and 10 must each be covered by consent or by legitimate interest, counting the vendor's
     * grant as well. A missing key reads as "" and fails every check.
     */
    public boolean canShowAds(Context context){

        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){
            return true;
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent  = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI       = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI      = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        // IAB TCF vendor #755
        boolean vendorConsentIsGranted = hasAttribute(vendorConsent, 755);
        boolean vendorLIIsGranted      = hasAttribute(vendorLI, 755);

        List<Integer> consentPurposes = new ArrayList<>();
        consentPurposes.add(1);

        List<Integer> legitimizePurposes = new ArrayList<>();
        legitimizePurposes.add(2);
        legitimizePurposes.add(7);
        legitimizePurposes.add(9);
        legitimizePurposes.add(10);

        return hasConsentFor(consentPurposes, purposeConsent, vendorConsentIsGranted) &&
                hasConsentOrLegitimateInterestFor(legitimizePurposes, purposeConsent,
                        purposeLI, vendorConsentIsGranted, vendorLIIsGranted);
    }

    /**
     * Same test as canShowAds, except purposes 3 and 4 are added to the list that must have
     * explicit consent.
     */
    public boolean canShowPersonalizedAds(Context context){

        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){
            return true;
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent  = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI       = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI      = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        // IAB TCF vendor #755
        boolean vendorConsentIsGranted = hasAttribute(vendorConsent, 755);
        boolean vendorLIIsGranted      = hasAttribute(vendorLI, 755);

        List<Integer> consentPurposes = new ArrayList<>();
        consentPurposes.add(1);
        consentPurposes.add(3);
        consentPurposes.add(4);

        List<Integer> legitimizePurposes = new ArrayList<>();
        legitimizePurposes.add(2);
        legitimizePurposes.add(7);
        legitimizePurposes.add(9);
        legitimizePurposes.add(10);

        return hasConsentFor(consentPurposes, purposeConsent, vendorConsentIsGranted) &&
                hasConsentOrLegitimateInterestFor(legitimizePurposes, purposeConsent,
                        purposeLI, vendorConsentIsGranted, vendorLIIsGranted);

    }

    /**
     * TCF strings hold one '0' or '1' per id, and the index is 1-based. For example, with "1011",
     * index 3 reads charAt(2), which is '1', so true; index 2 reads '0', so false. A string
     * shorter than the index returns false.
     */
    private boolean hasAttribute(String input, int index){

        if(input == null) {
            return false;
        }

        return input.length() >= index && input.charAt(index-1) == '1';
    }

    /**
     * Every listed purpose must be granted, otherwise the result is false at the first denial. The
     * result is then the vendor consent flag alone, which is also the result for an empty list.
     */
    private boolean hasConsentFor(List<Integer> purposes, String purposeConsent, boolean vendorConsent){

        for (int p: purposes) {

            boolean purposeConsentIsGranted  = hasAttribute(purposeConsent, p);

            if(!(purposeConsentIsGranted)) {
                Log.e("Debug", "hasConsentFor: denied for purpose #" + p);
                return false;
            }

        }
        return vendorConsent;

    }

    /**
     * Each purpose passes through either path: purpose LI with vendor LI, or purpose consent with
     * vendor consent. For example, purpose LI '1' with vendor LI false and purpose consent '0'
     * fails on both paths, so the result is false.
     */
    private boolean hasConsentOrLegitimateInterestFor(List<Integer> purposes, String purposeConsent, String purposeLI, boolean vendorConsent, boolean vendorLI){

        for (int p: purposes) {

            boolean purposeConsentIsGranted  = hasAttribute(purposeConsent, p);
            boolean purposeLIIsGranted  = hasAttribute(purposeLI, p);

            boolean isPurposeLIAllowed = purposeLIIsGranted && vendorLI;
            boolean isPurposeConsentAllowed = purposeConsentIsGranted && vendorConsent;


            if(!(isPurposeLIAllowed || isPurposeConsentAllowed)) {
                Log.e("Debug", "hasConsentOrLegitimateInterestFor: denied for #" + p);
                return false;
            }

        }
        return true;

    }

    public void buy()
    {
        inAppPurchases.buy("spinjumper_premium");
    }

    /**
     * Only the first product of the purchase is checked. A match stores the ad-free flag that
     * start() reads, then continues to the game; it returns whether the purchase was handled here.
     */
    public boolean onPurchased(Purchase purchase)
    {
        Log.d("Debug", "onPurchasesUpdate: " + purchase.getProducts().get(0));

        if (purchase.getProducts().get(0).equals("spinjumper_premium"))
        {
            SharedPreferences prefs = gdprActivity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(Game.adsKey, Game.adsValue);
            editor.apply();

            gdprActivity.onGdprOk();

            return true;
        }

        return false;
    }
}
