/*
 * Start screen that opens the editor (FirstActivity) or the collection, showing an interstitial
 * from the network chosen in AppPreferences along the way, where display ad type "0" selects
 * Facebook and "1" selects AdMob. onCreate adds a banner and, when the full flag is "0", builds
 * the interstitial with a listener that opens the editor when the ad closes. A tap on the start
 * button shows a loaded interstitial after a two-second loading dialog, or opens the editor at
 * once. adCounter makes every second editor start request a fresh interstitial, and the options
 * menu handles privacy, more apps, rating and sharing.
 */
package tellerex.sesfory.oureyes.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;
import tellerex.sesfory.oureyes.common.LoadingDialog;

public class StartScreenActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    /**
     * Created in onCreate only when the type is "1", the full flag is "0" and an AdMob
     * interstitial id is set; otherwise it stays null and the load and show methods fall through
     * to opening the editor.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Created in onCreate only when the type is "0", the full flag is "0" and a Facebook
     * interstitial id is set; otherwise it stays null.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * Kept as a field because Facebook takes the listener with each load request rather than once
     * at creation; its dismiss callback opens the editor.
     */
    private InterstitialAdListener interstitialListener;
    private LinearLayout bannerContainer;

    /**
     * Source of ad ids, flags and links; it is created in initViews, so initViews must run before
     * any other method reads it.
     */
    private AppPreferences settings;
    /**
     * Shown for the two seconds before an interstitial appears.
     */
    private LoadingDialog pDialog;


    /**
     * Requests an interstitial for the configured network; any type other than "0" or "1" loads
     * nothing.
     */
    private void loadAdByType()
    {
        if (settings.getDisplayAdType().equals("1")) {
            loadGoogleInterstitial();

        }
        else if (settings.getDisplayAdType().equals("0")) {
            loadFacebookInterstitial();

        }
    }

    /**
     * Alternates 0, 1, 0 across editor starts, so a reload happens on the second, fourth and every
     * later even start.
     */
    int adCounter=0;
    /**
     * Builds the toolbar, applies the font, creates preferences and the loading dialog, and
     * registers this activity for the two button clicks; onCreate calls it before reading
     * settings.
     */
    private void initViews() {
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Eye Lenses");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // This runs after setTitle, so the title's TextView, which the toolbar adds for a
        // non-empty title, is among the children that get the font.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-Regular.ttf");

        // Iterate over all of the views
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View nextChild = toolbar.getChildAt(i);
            if (nextChild instanceof TextView) {
                TextView textViewToConvert = (TextView) nextChild;
                textViewToConvert.setTypeface(myCustomFont);
            }
        }
        // Making the toolbar the action bar is what lets onCreateOptionsMenu place its menu on it.
        setSupportActionBar(toolbar);
        settings = new AppPreferences(context);
        pDialog = new LoadingDialog(this);

        findViewById(R.id.ivBtnStartCreation).setOnClickListener(this);
        findViewById(R.id.ivBtnCreation).setOnClickListener(this);

        bannerContainer = (LinearLayout)findViewById(R.id.bottomlinear);

    }

    /**
     * Opens the editor, first requesting a new interstitial on every second call; both
     * interstitial close callbacks call it too, so closing an ad counts as a start.
     */
    private void startFirstActivity() {
        if(adCounter==1)
        {
            adCounter = 0;
            loadAdByType();

        }else
        {
            adCounter++;

        }

        startActivity(new Intent(this, FirstActivity.class));
    }

    /**
     * Loads only when an AdMob id is set, the interstitial exists and it is neither loading nor
     * loaded, so repeated calls don't stack requests; an exception from the request is caught and
     * ignored.
     */
    private void loadGoogleInterstitial() {
        if (!settings.getAdmobInterstitialAdsId().equalsIgnoreCase("")) {
            if (adMobInterstitial!=null)
                try {
                    if (!adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()){
                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        adMobInterstitial.loadAd(adRequest);
                    }
                } catch (Exception e) {

                }
        }
    }

    /**
     * Requests a Facebook interstitial with the shared listener unless one is already loaded; it
     * does nothing when the id is empty or the ad was never created.
     */
    private void loadFacebookInterstitial() {
        if (!settings.getFbInterstitialAdsId().equalsIgnoreCase("")) {
            // Load a new interstitial.
            if(facebookInterstitial!=null&&!facebookInterstitial.isAdLoaded())
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialListener).build());
        }
    }

    private void openCollection()
    {
        Intent i=new Intent(this, CollectionActivity.class);
        startActivity(i);
    }

    /**
     * With a loaded AdMob interstitial, shows the loading dialog for 2000 ms and then the ad,
     * whose close callback opens the editor; with no id, no interstitial or nothing loaded, the
     * editor opens at once.
     */
    private void showGoogleAdThenStart() {
        if (!settings.getAdmobInterstitialAdsId().equalsIgnoreCase("")) {
            if (adMobInterstitial!=null)
                if (adMobInterstitial.isLoaded()) {
                    pDialog.show();
                    // The Handler is bound to the calling thread's looper, which for a click is
                    // the UI thread, so the dialog and ad are touched there.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                            adMobInterstitial.show();

                        }
                    }, 2000);
                } else
                    startFirstActivity();
            else
                startFirstActivity();
        } else
            startFirstActivity();
    }

    /**
     * Same flow for Facebook, also requiring that the loaded ad is not invalidated; its dismiss
     * callback in interstitialListener then opens the editor.
     */
    private void showFacebookAdThenStart() {
        if (!settings.getFbInterstitialAdsId().equalsIgnoreCase("")) {
            if (facebookInterstitial!=null)
                if (facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
                    pDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                            facebookInterstitial.show();

                        }
                    }, 2000);
                } else
                    startFirstActivity();
            else
                startFirstActivity();
        } else
            startFirstActivity();
    }

    /**
     * Builds an AdMob banner in code with the stored banner id and adds it to bannerContainer at
     * wrap-content size; an empty id adds nothing.
     */
    public void loadGoogleBanner() {
        if (!settings.getAdmobBannerAdsId().equalsIgnoreCase("")) {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            adView.setAdSize(com.google.android.gms.ads.AdSize.g);
            adView.setAdUnitId(settings.getAdmobBannerAdsId());

            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            bannerContainer.addView(adView, layoutParams);
        }
    }

    /**
     * Adds a BANNER_HEIGHT_50 Facebook banner for the stored id to the container and then starts
     * loading it; an empty id adds nothing.
     */
    public void loadFacebookBanner() {
        if (!settings.getFbBannerAdsId().equalsIgnoreCase("")) {
            AdView adView = new AdView(context, settings.getFbBannerAdsId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Display ad types "0" and "1" go through their interstitial; any other opens the editor.
        switch (v.getId()) {
            case R.id.ivBtnStartCreation:
                if (settings.getDisplayAdType().equals("0")) {
                    showFacebookAdThenStart();

                }else if (settings.getDisplayAdType().equals("1")) {
                    showGoogleAdThenStart();

                } else {
                    startFirstActivity();
                }

                break;
            case R.id.ivBtnCreation:
                openCollection();
                break;


        }
    }

    /**
     * Full-screen window, then views, then ads: initViews must come first because the checks below
     * read settings and the banner needs bannerContainer.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_screen);
        initViews();

        // A banner is added only when the banner flag is "0" and the type is "0" or "1"; any other
        // type shows none.
        if (settings.getDisplayAdType().equalsIgnoreCase("0")) {
            if (settings.getIsBanner().equalsIgnoreCase("0")) {
                loadFacebookBanner();
            }
        } else if (settings.getDisplayAdType().equalsIgnoreCase("1")) {
            if (settings.getIsBanner().equalsIgnoreCase("0")) {
                loadGoogleBanner();
            }
        }

        // An empty id for the chosen network returns early, which skips the first load and leaves
        // the interstitial null, so the start button then opens the editor directly.
        if (settings.getIsFull().equalsIgnoreCase("0")) {
            if (settings.getDisplayAdType().equalsIgnoreCase("0")) {
                if (settings.getFbInterstitialAdsId().equalsIgnoreCase(""))
                    return;
                facebookInterstitial = new InterstitialAd(context, settings.getFbInterstitialAdsId());

                interstitialListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Closing the ad is what opens the editor after the delayed show in
                        // showFacebookAdThenStart.
                        startFirstActivity();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
            } else if (settings.getDisplayAdType().equalsIgnoreCase("1")) {
                if (settings.getAdmobInterstitialAdsId().equalsIgnoreCase(""))
                    return;
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                adMobInterstitial.setAdUnitId(settings.getAdmobInterstitialAdsId());
                // The close callback opens the editor, completing the path begun in
                // showGoogleAdThenStart.
                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startFirstActivity();
                    }
                });
            }

            // First interstitial request; later ones come from every second call of
            // startFirstActivity.
            loadAdByType();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Privacy, rating and sharing return true; moreapp breaks out and returns the superclass
     * result after starting MoreAppActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.privacypolicy:
                try {
                    // Opens the privacy-policy link stored in preferences.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(settings.getPrivacyPolicyLink())));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // The chooser says when no app can open the link.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(settings.getPrivacyPolicyLink())), null));
                }
                return true;
            case R.id.moreapp:
                startActivity(new Intent(context, MoreAppActivity.class)
                        .putExtra("act", "startscreen"));
                break;

            case R.id.rateapp:
                final String appPackageName = getPackageName();

                // Tries the store app's market: URI first and falls back to the web page when no
                // app handles it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;

            case R.id.shareapp:
                final String appPackageName1 = getPackageName();

                // Shares plain text ending in the store link built from this package name, through
                // a chooser titled "share".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Change Your EyeLense using this app\n\nhttp://play.google.com/store/apps/details?id=" + appPackageName1);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "share"));

                return true;


        }
        return super.onOptionsItemSelected(item);
    }

}
