/*
 * Decides at launch whether to show an interstitial ad before moving on to the start screen.
 * onCreate shows a loading dialog and, when online, starts a background task. That task posts the
 * package name, stores the returned ad settings and app list in preferences, and flags success.
 * Back on the UI thread, success leads to initAds, which builds the AdMob or Audience Network
 * interstitial with a listener and then loads it. The listener shows the ad once it loads and
 * opens the start screen when the ad closes or fails, while branches with no usable id or ad
 * dismiss the dialog and open it at once.
 */
package tellerex.sesfory.oureyes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;

import tellerex.sesfory.oureyes.Model.AppModel;
import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;
import tellerex.sesfory.oureyes.common.HttpHelper;
import tellerex.sesfory.oureyes.common.LoadingDialog;
import tellerex.sesfory.oureyes.common.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    private Context context;
    private HttpHelper apiClient;
    private NetworkChecker networkUtils;
    private LoadingDialog loadingHelper;
    private AppPreferences appSettings;
    /**
     * Form field names and values passed to postForm. doInBackground fills them with one pair,
     * "pname" and the package name, so index i of one list matches index i of the other.
     */
    private ArrayList<String> packageNames = new ArrayList<String>();
    private ArrayList<String> packageValues = new ArrayList<String>();
    /**
     * Written by the background task and read by onPostExecute. It becomes true only after a
     * success response has been read without an exception.
     */
    private boolean dataLoaded = false;
    /**
     * Built from the response's "data" array and then saved through setAppList.
     */
    private ArrayList<AppModel> appModels = new ArrayList<AppModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = SplashScreenActivity.this;
        apiClient = new HttpHelper(this);
        appSettings = new AppPreferences(this);
        networkUtils = new NetworkChecker(this);
        loadingHelper = new LoadingDialog(this);
        // The dialog stays up until an ad is about to show or a branch dismisses it before opening
        // the start screen.
        loadingHelper.show();
        // Runs before initAds can build an Audience Network InterstitialAd.
        AudienceNetworkAds.initialize(this);
        if (networkUtils.isOnline()) {
            new LoadAppDetailsTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * initAds has already created the ad object for the same display type, so the matching loader
     * finds it non-null. Any type other than "0" or "1" loads nothing here.
     */
    private void loadAdsByType() {
        if (appSettings.getDisplayAdType().equals("1")) {
            loadAdMobInterstitial();
        } else if (appSettings.getDisplayAdType().equals("0")) {
            loadAudienceInterstitial();
        }
    }

    /**
     * finish() removes the splash from the back stack, so pressing back on the start screen does
     * not return here.
     */
    private void openStartActivity() {
        startActivity(new Intent(getBaseContext(), StartScreenActivity.class));
        finish();
    }

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    private void loadAdMobInterstitial() {
        if (!appSettings.getAdmobInterstitialAdsId().equalsIgnoreCase("")) {
            if (adMobInterstitial != null) {
                try {
                    // Skips a new request while a load is running or a loaded ad is waiting. The
                    // result arrives in the listener set in initAds.
                    if (!adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()) {
                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        adMobInterstitial.loadAd(adRequest);
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    private InterstitialAdListener audienceAdListener;
    private InterstitialAd audienceInterstitial;

    private void loadAudienceInterstitial() {
        if (!appSettings.getFbInterstitialAdsId().equalsIgnoreCase("")) {
            // audienceAdListener must already be set, because it goes into the load config. Its
            // onAdLoaded and onError receive the outcome.
            if (audienceInterstitial != null && !audienceInterstitial.isAdLoaded()) {
                audienceInterstitial.loadAd(audienceInterstitial.buildLoadAdConfig().withAdListener(audienceAdListener).build());
            }
        }

    }

    /**
     * Called only after a successful load, so it reads the values the task has just stored. The
     * app id starts MobileAds only when it is non-empty.
     */
    private void initAds() {
        if (!appSettings.getAdMobAppId().equalsIgnoreCase("")) {
            MobileAds.initialize(this, appSettings.getAdMobAppId());
        }
        // When is_full is "0", the interstitial flow runs, with display type "0" for Audience
        // Network and "1" for AdMob. Any other is_full value or display type goes straight to
        // StartActivity.
        if (appSettings.getIsFull().equalsIgnoreCase("0")) {
            if (appSettings.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!appSettings.getFbInterstitialAdsId().equalsIgnoreCase("")) {
                    audienceInterstitial = new InterstitialAd(this, appSettings.getFbInterstitialAdsId());
                    // The listener is created after the ad but before loadAdsByType, which
                    // attaches it to the load request.
                    audienceAdListener = new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Dismissal follows a shown ad, and the dialog was already closed
                            // before show.
                            openStartActivity();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // On error the dialog is still open, so it is closed here before
                            // moving on.
                            loadingHelper.dismiss();
                            openStartActivity();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            showAudienceInterstitial();

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };
                    loadAdsByType();
                } else {
                    loadingHelper.dismiss();
                    openStartActivity();
                }

            } else if (appSettings.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!appSettings.getAdmobInterstitialAdsId().equalsIgnoreCase("")) {
                    // Uses the stored activity context, and the ad unit id is set before any load.
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                    adMobInterstitial.setAdUnitId(appSettings.getAdmobInterstitialAdsId());
                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Loading alone does not display the ad. This hands off to the show
                            // step, which checks the state again.
                            showAdMobInterstitial();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openStartActivity();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            loadingHelper.dismiss();
                            openStartActivity();
                        }
                    });
                    loadAdsByType();
                } else {
                    loadingHelper.dismiss();
                    openStartActivity();
                }
            } else {
                loadingHelper.dismiss();
                openStartActivity();
            }
        } else {
            loadingHelper.dismiss();
            openStartActivity();
        }

    }

    /**
     * Waits 500 ms before closing the dialog and showing the ad. Closing the ad then fires
     * onAdClosed, which opens the start screen.
     */
    private void showAdMobInterstitial() {
        if (!appSettings.getAdmobInterstitialAdsId().equalsIgnoreCase("")) {
            if (adMobInterstitial != null) {
                if (adMobInterstitial.isLoaded()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadingHelper.dismiss();
                            adMobInterstitial.show();
                        }
                    }, 500);
                } else {
                    loadingHelper.dismiss();
                    openStartActivity();
                }

            } else {
                loadingHelper.dismiss();
                openStartActivity();
            }
        } else {
            loadingHelper.dismiss();
            openStartActivity();
        }

    }

    private void showAudienceInterstitial() {
        if (!appSettings.getFbInterstitialAdsId().equalsIgnoreCase("")) {
            if (audienceInterstitial != null && audienceInterstitial.isAdLoaded()) {
                // An invalidated ad cannot be shown even when it is loaded, so the flow goes
                // straight on to the start screen.
                if (!audienceInterstitial.isAdInvalidated()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadingHelper.dismiss();
                            audienceInterstitial.show();
                        }
                    }, 500);
                } else {
                    loadingHelper.dismiss();
                    openStartActivity();
                }

            } else {
                loadingHelper.dismiss();
                openStartActivity();
            }

        } else {
            loadingHelper.dismiss();
            openStartActivity();
        }

    }


    /**
     * Async task for loading the app details and ad settings from the API
     */
    public class LoadAppDetailsTask extends AsyncTask<Void, Void, Void> {

        // Http request response
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            packageNames.add("pname");
            packageValues.add(getPackageName());
            // Post the package name and read the app details; the app.detail.url setting replaces
            // the service address.
            response = apiClient.postForm(System.getProperty("app.detail.url", "https://api.example/projects/app_detail.php"), packageNames, packageValues);

            // A null response skips parsing, so dataLoaded stays false.
            if (response != null) {
                try {
                    // Each getString throws when its key is absent, which jumps to the catch with
                    // dataLoaded false. If "video_ad" were missing, the values from privacy_link
                    // through interstitial_ad would already be saved, while the later ones would
                    // keep their previous values.
                    JSONObject jsonObj = new JSONObject(response);

                    // The check ignores case, so "TRUE" or "True" count as success.
                    if (jsonObj.getString("Success").equalsIgnoreCase("true")) {

                        appSettings.setPrivacyPolicyLink(jsonObj.getString("privacy_link"));
                        appSettings.setIsFull(jsonObj.getString("is_full"));
                        appSettings.setIsNative(jsonObj.getString("is_native"));
                        appSettings.setIsBanner(jsonObj.getString("is_banner"));
                        appSettings.setIsNativeBanner(jsonObj.getString("is_native_banner"));
                        appSettings.setAdMobAppId(jsonObj.getString("app_id"));
                        appSettings.setAdmobBannerAdsId(jsonObj.getString("banner_ad"));
                        appSettings.setAdmobInterstitialAdsId(jsonObj.getString("interstitial_ad"));
                        appSettings.setAdmobVideoAdsId(jsonObj.getString("video_ad"));
                        appSettings.setAdmobNativeAdsId(jsonObj.getString("native_id"));
                        appSettings.setFbBannerAdsId(jsonObj.getString("fb_bnr"));
                        appSettings.setFbInterstitialAdsId(jsonObj.getString("fb_inr"));
                        appSettings.setFbVideoAdsId(jsonObj.getString("fb_vdo"));
                        appSettings.setFbNativeAdsId(jsonObj.getString("fb_ntv"));
                        // initAds and loadAdsByType read this value: "0" selects Audience Network
                        // and "1" selects AdMob.
                        appSettings.setDisplayAdType(jsonObj.getString("display_ad_type"));

                        // A missing or non-array "data" throws after every ad setting has been
                        // saved, so the ads are skipped on this launch.
                        JSONArray array = jsonObj.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject appObj = array.getJSONObject(i);

                            AppModel appModel = new AppModel();
                            appModel.setAppname(appObj.getString("app_name"));
                            appModel.setApppackage(appObj.getString("package_name"));
                            appModel.setApplink(appObj.getString("app_link"));
                            appModel.setLogoimg(appObj.getString("app_logo"));
                            appModels.add(appModel);

                        }

                        // An empty "data" array stores an empty list and still counts as success.
                        appSettings.setAppList(appModels);

                        // Set last, so it is true only when every key above was read.
                        dataLoaded = true;

                    } else {
                        // Toasts must be shown from the UI thread
                        final String message = jsonObj.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The flag was set on the worker thread and is read here on the UI thread, after
            // doInBackground has returned.
            if (dataLoaded) {
                dataLoaded = false;
                // From here initAds takes over the dialog and navigation to the start screen.
                initAds();
            } else {
                // A refusal, a failed request or an answer that did not parse also goes on, with
                // the settings already stored.
                loadingHelper.dismiss();
                openStartActivity();
            }
        }
    }
}
