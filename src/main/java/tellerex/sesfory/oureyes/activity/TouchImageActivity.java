/*
 * Viewer for a saved image: onCreate decodes the file whose path arrives in the "imguri" extra,
 * shows it in a TouchImageView, and adds a banner from the configured network when the banner flag
 * is "0". The share button turns the same path into a FileProvider content URI under the
 * "<package>.provider" authority and sends it, with a text link to the store page, through a
 * chooser.
 */
package tellerex.sesfory.oureyes.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdView;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;
import tellerex.sesfory.oureyes.common.ImageRepository;
import tellerex.sesfory.oureyes.common.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public class TouchImageActivity extends AppCompatActivity {

    private TouchImageView touchImageView;

    private ArrayList<Integer> imageURLs = new ArrayList<>();
    private Context context;
    private Bitmap bitmap;
    private ImageRepository imageRepository;
    private LinearLayout bannerContainer;
    private AppPreferences settings;
    private ImageView shareButton;
    /**
     * Starts empty and is replaced by the intent extra in onCreate; the share click reads it again
     * to build the content URI.
     */
    private String imagePath = "";

    /**
     * Builds an AdMob banner in code with the stored banner id and adds it to the layout's linear
     * container at wrap-content size; an empty id adds nothing.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_image);
        context = this;

        bannerContainer = (LinearLayout)findViewById(R.id.linear);
        shareButton = (ImageView) findViewById(R.id.share);
        touchImageView = (TouchImageView) findViewById(R.id.touchimage);
        settings = new AppPreferences(this);
        imageRepository = new ImageRepository(this);
        imageRepository.load();

        // Type "1" picks AdMob and "0" picks Facebook; with the banner flag other than "0", or any
        // other type, no banner is added.
        if (settings.getIsBanner().equalsIgnoreCase("0")) {
            if (settings.getDisplayAdType().equals("1")) {
                loadGoogleBanner();

            } else if (settings.getDisplayAdType().equals("0")) {
                loadFacebookBanner();
            }
        }

        Intent i = getIntent();
        imagePath = i.getStringExtra("imguri");
        // decodeFile returns null when the file can't be decoded, and the view then receives that
        // null bitmap.
        bitmap = BitmapFactory.decodeFile(imagePath);

        touchImageView.setImageBitmap(bitmap);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile needs a FileProvider declared with this authority whose paths
                // cover the file, and throws IllegalArgumentException otherwise.
                Uri bmpUri = FileProvider.getUriForFile(TouchImageActivity.this, getPackageName() + ".provider", new File(imagePath));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Change Your Eye Lense using this app\n\n  http://play.google.com/store/apps/details?id=" + getPackageName());
                // The image travels as EXTRA_STREAM next to the subject and the text link, so
                // receiving apps can use either.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

    }

}
