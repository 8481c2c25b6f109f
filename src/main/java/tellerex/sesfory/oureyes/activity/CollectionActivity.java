/*
 * Shows image paths from ImageRepository in a two-column staggered grid and opens a tapped image
 * in TouchImageActivity, sometimes after an interstitial ad. AppPreferences picks the ad SDK ("0"
 * for com.facebook.ads, "1" for Google Mobile Ads) and controls whether a banner and an
 * interstitial are set up. An empty ad unit ID turns that ad off. A tap stores the position, then
 * either shows a loading dialog for two seconds before the ad, whose close callback opens the
 * image, or opens the image at once.
 */
package tellerex.sesfory.oureyes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;
import tellerex.sesfory.oureyes.common.ImageRepository;
import tellerex.sesfory.oureyes.common.LoadingDialog;
import tellerex.sesfory.oureyes.common.RecyclerTapListener;

import photo.ui.gallery.adapter.CollectionAdapter;

import java.util.ArrayList;

public class CollectionActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ImageRepository imageRepository;
    private TextView emptyView;
    /**
     * Set by the tap listener before an ad is shown, and read by openTouchImage, which may run
     * only once the ad is closed.
     */
    private int selectedPosition = 0;
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener;
    private LoadingDialog adDelayHelper;
    private AppPreferences config;
    private com.google.android.gms.ads.InterstitialAd gmsInterstitialAd;
    /**
     * Alternates between 0 and 1, so every second call to openTouchImage requests a fresh
     * interstitial.
     */
    int clickCount=0;
    private LinearLayout adContainer;
    private Context context;

    /**
     * An ad type other than "0" or "1" loads nothing.
     */
    private void loadAdByType() {
        if (config.getDisplayAdType().equals("1")) {
            loadGmsInterstitial();

        } else if (config.getDisplayAdType().equals("0")) {
            loadInterstitialAd();
        }

    }

    private void loadGmsInterstitial() {
        if(!config.getAdmobInterstitialAdsId().equalsIgnoreCase("")){
        if (gmsInterstitialAd != null) {
            try {
                // Skips a new request while one is in flight or an ad is already waiting.
                // Exceptions from the SDK are swallowed, so a failed load just leaves taps opening
                // images directly.
                if (!gmsInterstitialAd.isLoading() &&   !gmsInterstitialAd.isLoaded()) {
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    gmsInterstitialAd.loadAd(adRequest);
                }
            } catch (Exception ignored) {
            }
        }}
    }

    private void loadInterstitialAd() {
        if(!config.getFbInterstitialAdsId().equalsIgnoreCase("")){
        // Requests an ad only when none is loaded. The listener attached here is the one whose
        // dismiss callback opens the image.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        }}

    }

    private void showGmsInterstitial() {
        if(!config.getAdmobInterstitialAdsId().equalsIgnoreCase("")){
        if (gmsInterstitialAd != null && gmsInterstitialAd.isLoaded()) {
            // The image is not opened here but from onAdClosed in the listener set in onCreate.
            // When no ad is ready, the image opens at once so the tap is not lost.
            adDelayHelper.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adDelayHelper.dismiss();
                    gmsInterstitialAd.show();

                }
            }, 2000);

        } else {

            openTouchImage();
        }}
        else {
            openTouchImage();
        }
    }

    private void showInterstitialAd() {
        if(!config.getFbInterstitialAdsId().equalsIgnoreCase("")){
        // An invalidated ad counts as not ready, and the tap falls back to opening the image
        // directly.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            adDelayHelper.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adDelayHelper.dismiss();
                    interstitialAd.show();

                }
            }, 2000);

        } else {

            openTouchImage();
        }}
        else {
            openTouchImage();
        }

    }


    public void addAdMobBanner() {
        if(!config.getAdmobBannerAdsId().equalsIgnoreCase("")){
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.g);
        adView.setAdUnitId(config.getAdmobBannerAdsId());
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added to adContainer, wrapped to its own size.
        adContainer.addView(adView, adParams);}
    }
    public void openTouchImage() {
        // On the first call clickCount becomes 1 with no reload. On the second it resets to 0 and
        // loadAdByType fetches the next interstitial, replacing the one just used.
        if(clickCount==1) {
            clickCount = 0;
            loadAdByType();
        }else {
            clickCount++;
        }
        // Counts from the end of the list: with 5 paths and position 0, i is 4. This index i, not
        // the grid position, is passed as "imgpos".
        int i = (imagePaths.size() - 1) - selectedPosition;
        String imagePath = imagePaths.get(i);
Intent intent=new Intent(CollectionActivity.this, TouchImageActivity.class);
intent.putExtra("imgpos",i);
intent.putExtra("imguri",imagePath);
        startActivity(intent);

    }
    public void addFacebookBanner() {

        if(!config.getFbBannerAdsId().equalsIgnoreCase("")){
        AdView adView = new AdView(context, config.getFbBannerAdsId(), AdSize.BANNER_HEIGHT_50);

        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();}

    }

    public void setupRecyclerView() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter gets the list as it is now, so this is called only after loadImages has
        // replaced imagePaths.
        CollectionAdapter collectionadapter = new CollectionAdapter(this, imagePaths);
        recyclerView.setAdapter(collectionadapter);

    }

    public void loadImages() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The list is replaced on the background thread. The adapter is built in
                // onPostExecute on the main thread, after the new list is in place.
                imagePaths = imageRepository.getImagePaths();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // An empty result attaches no adapter and shows the empty view.
                if (imagePaths.size() != 0) {
                    setupRecyclerView();
                    emptyView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        context = this;
        recyclerView = findViewById(R.id.collectionrecycle);
        imageRepository = new ImageRepository(this);
        config = new AppPreferences(CollectionActivity.this);
        adDelayHelper = new LoadingDialog(CollectionActivity.this);
        emptyView = findViewById(R.id.nophotos);
        adContainer = (LinearLayout)  findViewById(R.id.linear);


        // A banner is added only when IsBanner is "0", and the ad type chooses which SDK supplies
        // it.
        if (config.getDisplayAdType().equalsIgnoreCase("0")) {

                if (config.getIsBanner().equalsIgnoreCase("0")) {
                    addFacebookBanner();
                }


        } else if (config.getDisplayAdType().equalsIgnoreCase("1")) {
                if (config.getIsBanner().equalsIgnoreCase("0")) {
                    addAdMobBanner();
                }

        }
        // Interstitials are created only when IsNativeBanner is "0" and the unit ID is not empty.
        // Otherwise the ad fields stay null, and the show methods' null checks send taps straight
        // to openTouchImage.
        if (config.getIsNativeBanner().equalsIgnoreCase("0")) {
            if (config.getDisplayAdType().equalsIgnoreCase("0")) {
                if(!config.getFbInterstitialAdsId().equalsIgnoreCase("")){
                interstitialAd = new InterstitialAd(context, config.getFbInterstitialAdsId());
                interstitialListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Carries out the tap that was held back while the ad was on screen.
                        openTouchImage();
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
                // Preloads an ad so that the first tap can already show one.
                loadAdByType();
            } }
            else if (config.getDisplayAdType().equalsIgnoreCase("1")) {
                if(!config.getAdmobInterstitialAdsId().equalsIgnoreCase("")) {
                gmsInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
                gmsInterstitialAd.setAdUnitId(config.getAdmobInterstitialAdsId());
                gmsInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openTouchImage();

                    }
                });

                loadAdByType();
            } }
        }
        // Taps are routed by ad type, and any other type opens the image without an ad.
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new RecyclerTapListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedPosition = position;
                if (config.getDisplayAdType().equals("0")) {
                    showInterstitialAd();

                } else if (config.getDisplayAdType().equals("1")) {
                    showGmsInterstitial();

                } else {
                    openTouchImage();
                }

            }
        }));
        // Loading starts last, after the ads and the tap listener are in place.
        loadImages();


    }



    @Override
    public void onResume() {

        super.onResume();
    }
}
