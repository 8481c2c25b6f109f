/*
 * Hosts the lens editor screen. It inflates the result layout and builds an EyeCanvasView over the
 * host activity's model bitmap and the two eye images. It also fills a scrolling strip with one
 * thumbnail per lens group and hands clicks, opacity changes and compare toggling to listener
 * classes that call back into it. The host must be a FirstActivity, whose fields (model bitmap,
 * photo URI, cached bitmap, eye mask views) this code reads and writes. Saving writes the cached
 * bitmap as a JPEG into an EyeLenses folder and asks the media scanner to index it, and sharing
 * writes a temp file there and opens a chooser. One interstitial, picked by the stored ad
 * preferences, can be loaded and shown before a save.
 */
package tellerex.sesfory.oureyes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.lens.EyeCanvasView;
import app.lens.EyeMaskView;
import app.lens.LensSettings;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;
import tellerex.sesfory.oureyes.common.LoadingDialog;
import tellerex.sesfory.oureyes.widgets.VerticalSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Holds the editor state across its lifecycle: views are bound in onCreateView, the eye images can
 * arrive before or after that, and ad objects exist only when the preferences pick a network.
 */
public class EyeLensFragment extends Fragment {
	LinearLayout galleryLinear, adjustEyesLinear, modeLinear, compareLinear,
			eyesLencLayout, eyesOptionLayout, cameraLinear;
	RelativeLayout eyeLencLayout, editView;
	EyeCanvasView editorView;
	VerticalSeekBar opacitySeekBar;
	TextView cameraText, galleryText, adjustEyesText, modeText, compareText;
	ImageButton cameraButton, galleryButton, adjustEyesButton, modeButton,
			backButton;
	ToggleButton compareToggle;
	HorizontalScrollView eyeOptionScroll;
	Toolbar toolbar;
	/**
	 * Last eye images and their offsets, kept here so a canvas built later in setupViews still
	 * receives images that were set before it existed.
	 */
	Bitmap leftBitmap, rightBitmap;
	float leftOffsetX, leftOffsetY, rightOffsetX, rightOffsetY;
	/**
	 * Its string form is both the preference key checked by saveEyeSettings and the prefix of the
	 * settings file names it writes.
	 */
	Uri pictureUri;
	/**
	 * Passed unchanged to the EyeCanvasView constructor.
	 */
	int eyeType;
	/**
	 * Sizes the opacity bar at 40% and the canvas at 80% of this width.
	 */
	int screenWidth;
	int modeCount = 2;
	int selectedEye = 1;
	// index of the next lens group to add as a thumbnail; kept as a field so groups are added only once
	int currentEyeIndex = 0;
	// 1 while the eye masks are reached from face detection; the adjust button sets 2 (from the result)
	int initialEyeSide = 1;
	/**
	 * Static, so it is shared by every instance; setupViews resets it and only a successful
	 * non-share save sets it.
	 */
	static boolean imageSaved = false;
	/**
	 * Private preferences file named "setting", opened in the constructor through the host
	 * activity.
	 */
	SharedPreferences settings;
	/**
	 * Assigned in setupViews, not in the constructor, so methods that cast it (onActivityResult,
	 * saveEyeSettings) rely on onCreateView having run.
	 */
	Context activityContext;
	LinearLayout.LayoutParams thumbLayoutParams;
	AppPreferences adConfig;
	LoadingDialog loadingDialog;
	View rootView;

	/**
	 * Replaced by a new connection on every scanFile call.
	 */
	MediaScannerConnection mediaScanner;

	/**
	 * At most one of the two interstitials is created in setupViews, and the other stays null; the
	 * load and show methods check for null before use.
	 */
	private com.google.android.gms.ads.InterstitialAd admobInterstitial;
	private InterstitialAd facebookInterstitial;
	private InterstitialAdListener facebookAdListener;

	/**
	 * Takes arguments instead of the usual empty constructor, hence the lint suppression; the
	 * context must be a FirstActivity or the cast throws ClassCastException. The thumbnail layout
	 * params get 2 px side and 4 px top and bottom margins.
	 */
	@SuppressLint("ValidFragment")
	public EyeLensFragment(Context activityContext, int eyeType,
			int screenWidth) {
		this.settings = ((FirstActivity) activityContext).getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		this.eyeType = eyeType;
		this.screenWidth = screenWidth;
		thumbLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		thumbLayoutParams.setMargins(2, 4, 2, 4);
	}

	/**
	 * Each lens group has a preview array and a thumbnail array; for all 21 groups the two arrays
	 * have the same length, so an index valid in one is valid in the other.
	 */
	int[] bigPreviewIds = new int[] { R.drawable.big_1, R.drawable.big_2, R.drawable.big_3,
			R.drawable.big_4 };

	int[] bigThumbIds = new int[] { R.drawable.big_1t, R.drawable.big_2t,
			R.drawable.big_3t, R.drawable.big_4t };

	int[] catPreviewIds = new int[] { R.drawable.cat_1, R.drawable.cat_2,
			R.drawable.cat_3, R.drawable.cat_4, R.drawable.cat_5, R.drawable.cat_6 };

	int[] catThumbIds = new int[] { R.drawable.cat_1t, R.drawable.cat_2t,
			R.drawable.cat_3t, R.drawable.cat_4t, R.drawable.cat_5t, R.drawable.cat_6t };

	int[] checksPreviewIds = new int[] { R.drawable.checks_1,
			R.drawable.checks_2, R.drawable.checks_3, R.drawable.checks_4,
			R.drawable.checks_5, R.drawable.checks_6, R.drawable.checks_7,
			R.drawable.checks_8 };

	int[] checksThumbIds = new int[] { R.drawable.checks_1t,
			R.drawable.checks_2t, R.drawable.checks_3t, R.drawable.checks_4t,
			R.drawable.checks_5t, R.drawable.checks_6t, R.drawable.checks_7t,
			R.drawable.checks_8t };

	int[] circlePreviewIds = new int[] { R.drawable.circle_1,
			R.drawable.circle_2, R.drawable.circle_3, R.drawable.circle_4,
			R.drawable.circle_5 };

	int[] circleThumbIds = new int[] { R.drawable.circle_1t,
			R.drawable.circle_2t, R.drawable.circle_3t, R.drawable.circle_4t,
			R.drawable.circle_5t };

	int[] fireworksPreviewIds = new int[] { R.drawable.fireworks_1,
			R.drawable.fireworks_2, R.drawable.fireworks_3,
			R.drawable.fireworks_4, R.drawable.fireworks_5,
			R.drawable.fireworks_6, R.drawable.fireworks_7,
			R.drawable.fireworks_8, R.drawable.fireworks_9,
			R.drawable.fireworks_10, };

	int[] fireworksThumbIds = new int[] { R.drawable.fireworks_1t,
			R.drawable.fireworks_2t, R.drawable.fireworks_3t,
			R.drawable.fireworks_4t, R.drawable.fireworks_5t,
			R.drawable.fireworks_6t, R.drawable.fireworks_7t,
			R.drawable.fireworks_8t, R.drawable.fireworks_9t,
			R.drawable.fireworks_10t };

	int[] glowPreviewIds = new int[] { R.drawable.glow_1, R.drawable.glow_2,
			R.drawable.glow_3, R.drawable.glow_4 };

	int[] glowThumbIds = new int[] { R.drawable.glow_1t, R.drawable.glow_2t,
			R.drawable.glow_3t, R.drawable.glow_4t };

	int[] skinPreviewIds = new int[] { R.drawable.skin_1, R.drawable.skin_2,
			R.drawable.skin_3, R.drawable.skin_4 };

	int[] skinThumbIds = new int[] { R.drawable.skin_1t, R.drawable.skin_2t,
			R.drawable.skin_3t, R.drawable.skin_4t };

	int[] sunPreviewIds = new int[] { R.drawable.sun_1, R.drawable.sun_2,
			R.drawable.sun_3, R.drawable.sun_4, R.drawable.sun_5, R.drawable.sun_6,
			R.drawable.sun_7, };

	int[] sunThumbIds = new int[] { R.drawable.sun_1t, R.drawable.sun_2t,
			R.drawable.sun_3t, R.drawable.sun_4t, R.drawable.sun_5t, R.drawable.sun_6t,
			R.drawable.sun_7t, };

	int[] sunrayPreviewIds = new int[] { R.drawable.sunray_1,
			R.drawable.sunray_2, R.drawable.sunray_3, R.drawable.sunray_4,
			R.drawable.sunray_5, R.drawable.sunray_6, R.drawable.sunray_7,
			R.drawable.sunray_8, R.drawable.sunray_9, R.drawable.sunray_10 };

	int[] sunrayThumbIds = new int[] { R.drawable.sunray_1t,
			R.drawable.sunray_2t, R.drawable.sunray_3t, R.drawable.sunray_4t,
			R.drawable.sunray_5t, R.drawable.sunray_6t, R.drawable.sunray_7t,
			R.drawable.sunray_8t, R.drawable.sunray_9t, R.drawable.sunray_10t };

	int[] thunderPreviewIds = new int[] { R.drawable.thunder_1,
			R.drawable.thunder_2, R.drawable.thunder_3, R.drawable.thunder_4,
			R.drawable.thunder_5, R.drawable.thunder_6, R.drawable.thunder_7 };

	int[] thunderThumbIds = new int[] { R.drawable.thunder_1t,
			R.drawable.thunder_2t, R.drawable.thunder_3t, R.drawable.thunder_4t,
			R.drawable.thunder_5t, R.drawable.thunder_6t, R.drawable.thunder_7t };

	int[] cartoonPreviewIds = new int[] { R.drawable.cartoon_1,
			R.drawable.cartoon_2, R.drawable.cartoon_3, R.drawable.cartoon_4,
			R.drawable.cartoon_5, R.drawable.cartoon_6, R.drawable.cartoon_7,
			R.drawable.cartoon_7 };

	int[] cartoonThumbIds = new int[] { R.drawable.cartoon_1t,
			R.drawable.cartoon_2t, R.drawable.cartoon_3t, R.drawable.cartoon_4t,
			R.drawable.cartoon_5t, R.drawable.cartoon_6t, R.drawable.cartoon_7t,
			R.drawable.cartoon_7t };

	int[] discoPreviewIds = new int[] { R.drawable.disco_1, R.drawable.disco_2,
			R.drawable.disco_3, R.drawable.disco_4, R.drawable.disco_5,
			R.drawable.disco_6 };

	int[] discoThumbIds = new int[] { R.drawable.disco_1t,
			R.drawable.disco_2t, R.drawable.disco_3t, R.drawable.disco_4t,
			R.drawable.disco_5t, R.drawable.disco_6t };

	int[] dreamPreviewIds = new int[] { R.drawable.dream_1, R.drawable.dream_2,
			R.drawable.dream_3, R.drawable.dream_4, R.drawable.dream_5,
			R.drawable.dream_6, };

	int[] dreamThumbIds = new int[] { R.drawable.dream_1t, R.drawable.dream_2t,
			R.drawable.dream_3t, R.drawable.dream_4t, R.drawable.dream_5t,
			R.drawable.dream_6t };

	int[] flowerPreviewIds = new int[] { R.drawable.flower_1,
			R.drawable.flower_2, R.drawable.flower_3, R.drawable.flower_4,
			R.drawable.flower_5, R.drawable.flower_6, R.drawable.flower_7,
			R.drawable.flower_8, R.drawable.flower_9, R.drawable.flower_10 };

	int[] flowerThumbIds = new int[] { R.drawable.flower_1t,
			R.drawable.flower_2t, R.drawable.flower_3t, R.drawable.flower_4t,
			R.drawable.flower_5t, R.drawable.flower_6t, R.drawable.flower_7t,
			R.drawable.flower_8t, R.drawable.flower_9t, R.drawable.flower_10t };

	int[] flower2PreviewIds = new int[] { R.drawable.flower2_1,
			R.drawable.flower2_2, R.drawable.flower2_3, R.drawable.flower2_4,
			R.drawable.flower2_5, R.drawable.flower2_6 };

	int[] flower2ThumbIds = new int[] { R.drawable.flower2_1t,
			R.drawable.flower2_2t, R.drawable.flower2_3t, R.drawable.flower2_4t,
			R.drawable.flower2_5t, R.drawable.flower2_6t };

	int[] furrPreviewIds = new int[] { R.drawable.furr_1, R.drawable.furr_2,
			R.drawable.furr_3, R.drawable.furr_4, R.drawable.furr_5,
			R.drawable.furr_6, R.drawable.furr_5, R.drawable.furr_6 };

	int[] furrThumbIds = new int[] { R.drawable.furr_1t, R.drawable.furr_2t,
			R.drawable.furr_3t, R.drawable.furr_4t, R.drawable.furr_5t,
			R.drawable.furr_6t, R.drawable.furr_5t, R.drawable.furr_6t };

	int[] lizardPreviewIds = new int[] { R.drawable.lizard_1,
			R.drawable.lizard_2, R.drawable.lizard_3 };

	int[] lizardThumbIds = new int[] { R.drawable.lizard_1t,
			R.drawable.lizard_2t, R.drawable.lizard_3t };

	int[] mistPreviewIds = new int[] { R.drawable.mist_1, R.drawable.mist_2,
			R.drawable.mist_3, R.drawable.mist_4, R.drawable.mist_5,
			R.drawable.mist_6, R.drawable.mist_7, };

	int[] mistThumbIds = new int[] { R.drawable.mist_1t, R.drawable.mist_2t,
			R.drawable.mist_3t, R.drawable.mist_4t, R.drawable.mist_5t,
			R.drawable.mist_6t, R.drawable.mist_7t, };

	int[] spikesPreviewIds = new int[] { R.drawable.spikes_1,
			R.drawable.spikes_2, R.drawable.spikes_3, R.drawable.spikes_4,
			R.drawable.spikes_5, R.drawable.spikes_6, R.drawable.spikes_7,
			R.drawable.spikes_8 };

	int[] spikesThumbIds = new int[] { R.drawable.spikes_1t,
			R.drawable.spikes_2t, R.drawable.spikes_3t, R.drawable.spikes_4t,
			R.drawable.spikes_5t, R.drawable.spikes_6t, R.drawable.spikes_7t,
			R.drawable.spikes_8t };

	int[] smoothPreviewIds = new int[] { R.drawable.smooth_1,
			R.drawable.smooth_2, R.drawable.smooth_3, R.drawable.smooth_4,
			R.drawable.smooth_5, R.drawable.smooth_6, R.drawable.smooth_7,
			R.drawable.smooth_8, R.drawable.smooth_9, R.drawable.smooth_10,
			R.drawable.smooth_11 };

	int[] smoothThumbIds = new int[] { R.drawable.smooth_1t,
			R.drawable.smooth_2t, R.drawable.smooth_3t, R.drawable.smooth_4t,
			R.drawable.smooth_5t, R.drawable.smooth_6t, R.drawable.smooth_7t,
			R.drawable.smooth_8t, R.drawable.smooth_9t, R.drawable.smooth_10t,
			R.drawable.smooth_11t };

	int[] stormPreviewIds = new int[] { R.drawable.storm_1,
			R.drawable.storm_2, R.drawable.storm_3, R.drawable.storm_4,
			R.drawable.storm_5, R.drawable.storm_6, R.drawable.storm_7, };

	int[] stormThumbIds = new int[] { R.drawable.storm_1t,
			R.drawable.storm_2t, R.drawable.storm_3t, R.drawable.storm_4t,
			R.drawable.storm_5t, R.drawable.storm_6t, R.drawable.storm_7t, };

	/**
	 * Twenty-one groups in a fixed order: a group's position here is the tag set on its strip
	 * thumbnail, and element 0 is the icon shown for it. The order must match optionPreviews entry
	 * for entry. Every array referenced here is declared above, as Java field initializers
	 * require.
	 */
	int[][] optionThumbs = {
			/* thumbnails of each lens group */
			stormThumbIds, smoothThumbIds, furrThumbIds, lizardThumbIds,
			catThumbIds, checksThumbIds, circleThumbIds, fireworksThumbIds,
			glowThumbIds, skinThumbIds, sunThumbIds, sunrayThumbIds,
			thunderThumbIds, cartoonThumbIds, discoThumbIds, dreamThumbIds,
			flowerThumbIds, flower2ThumbIds, mistThumbIds, spikesThumbIds, bigThumbIds };

	/**
	 * Same group order as optionThumbs, so one group index selects both the thumbnails and the
	 * previews.
	 */
	int[][] optionPreviews = { stormPreviewIds, smoothPreviewIds,
			furrPreviewIds, lizardPreviewIds, catPreviewIds,checksPreviewIds, circlePreviewIds,
			fireworksPreviewIds, glowPreviewIds, skinPreviewIds, sunPreviewIds,
			sunrayPreviewIds, thunderPreviewIds, cartoonPreviewIds,
			discoPreviewIds, dreamPreviewIds, flowerPreviewIds,
			flower2PreviewIds, mistPreviewIds, spikesPreviewIds, bigPreviewIds };

	String[] eyeLabels = { "Left Eye", "Right Eye", "Both Eyes" };

	/**
	 * Must run after bindViews, since every view field is null until then. The one shared
	 * clickListener serves the adjust, mode, camera and gallery buttons and the compare layout.
	 * The seek bar, toggle and back button get their own listener objects, each holding this
	 * fragment.
	 */
	private void setListeners() {

		adjustEyesButton.setOnClickListener(clickListener);
		modeButton.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);
		galleryButton.setOnClickListener(clickListener);
		compareLinear.setOnClickListener(clickListener);
		opacitySeekBar
				.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
		compareToggle.setOnCheckedChangeListener(new CompareToggleListener(
				this));
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Every lookup goes through rootView, so onCreateView assigns rootView before calling this.
	 */
	private void bindViews() {
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_main);
		opacitySeekBar = (VerticalSeekBar) rootView
				.findViewById(R.id.opacity_bar);
		editView = (RelativeLayout) rootView.findViewById(R.id.edit_view);
		adjustEyesButton = (ImageButton) rootView
				.findViewById(R.id.adjust_eyes);
		modeButton = (ImageButton) rootView.findViewById(R.id.mode);
		cameraButton = (ImageButton) rootView.findViewById(R.id.camera);
		galleryButton = (ImageButton) rootView.findViewById(R.id.gallery);
		compareToggle = (ToggleButton) rootView.findViewById(R.id.compare);
		cameraLinear = (LinearLayout) rootView.findViewById(R.id.cameralinear);
		galleryLinear = (LinearLayout) rootView.findViewById(R.id.gallerylinear);
		adjustEyesLinear = (LinearLayout) rootView
				.findViewById(R.id.adjust_eyeslinear);
		modeLinear = (LinearLayout) rootView.findViewById(R.id.modelinear);
		compareLinear = (LinearLayout) rootView
				.findViewById(R.id.compare_linear);
		eyesLencLayout = (LinearLayout) rootView.findViewById(R.id.eyes_lenc);
		eyesOptionLayout = (LinearLayout) rootView
				.findViewById(R.id.eyes_lenc_option);
		eyeLencLayout = (RelativeLayout) rootView
				.findViewById(R.id.rel_eye_lenc);
		eyeOptionScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.horizontal_eye_option);
		backButton = (ImageButton) rootView.findViewById(R.id.back);
		adjustEyesText = (TextView) rootView.findViewById(R.id.adjst_eyeytxt);
		modeText = (TextView) rootView.findViewById(R.id.modetxt);
		cameraText = (TextView) rootView.findViewById(R.id.cameratxt);
		galleryText = (TextView) rootView.findViewById(R.id.gallerytxt);
		compareText = (TextView) rootView.findViewById(R.id.comparetxt);
	}

	/**
	 * Gets the activity context, sets up the toolbar, builds the canvas, fills the lens strip,
	 * then prepares the chosen interstitial. Runs from onCreateView after bindViews and before
	 * setListeners.
	 */
	private void setupViews() {
		activityContext = getActivity();
		adConfig = new AppPreferences((FragmentActivity) activityContext);
		loadingDialog = new LoadingDialog(activityContext);
		imageSaved = false;

		toolbar.setTitle("Eye Lenses");
		toolbar.setTitleTextColor(this.getResources().getColor(
				R.color.white));
		// setTitle runs first so the toolbar's title TextView exists as a child when this loop
		// looks for TextViews to give the Ubuntu font.
		Typeface androidFont = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/Ubuntu-Regular.ttf");
		for (int tbi = 0; tbi < toolbar.getChildCount(); tbi++) {
			View tbc = toolbar.getChildAt(tbi);
			if (tbc instanceof TextView) {
				TextView tv = (TextView) tbc;
				tv.setTypeface(androidFont);
			}
		}
		
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

		// For a 1080-pixel width the bar is 432 pixels tall. The bar starts at 90, and that same
		// value becomes the canvas's first opacity.
		opacitySeekBar.getLayoutParams().height = (int) (screenWidth * 0.4f);
		opacitySeekBar.setThumbOffset(-1);
		opacitySeekBar.setProgress(90);

		// The canvas side is 80% of the width, e.g. 864 for 1080. The base image comes from the
		// host activity's modelBitmap.
		editorView = new EyeCanvasView(activityContext, eyeType,
				(int) (screenWidth * 0.8f),
				((FirstActivity) getActivity()).modelBitmap);
		editorView.setOpacity(opacitySeekBar.getProgress());
		// Uses whatever setLeftImage and setRightImage stored earlier, so images delivered before
		// the view existed reach the new canvas.
		editorView.setLeftEye(leftBitmap, leftOffsetX, leftOffsetY);
		editorView.setRightEye(rightBitmap, rightOffsetX, rightOffsetY);

		// Clears the container only when it holds more than one child; with zero or one child the
		// new canvas is added beside what is there.
		if (editView.getChildCount() > 1) {
			editView.removeAllViews();
		}
		editView.addView(editorView);

		eyeLencLayout.setVisibility(View.GONE);

        // Each pass adds one square ImageView whose side comes from the hwicon integer resource,
        // with 5 px side margins. Its background is the group's first thumbnail and its Integer
        // tag is the group index, which the shared LensGroupClickListener receives with the click.
        while (currentEyeIndex < optionThumbs.length) {
			ImageView lenc = new ImageView(getActivity());

			int dimens = this.getResources().getInteger(
					R.integer.hwicon);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dimens, dimens);

			params.setMargins(5, 0, 5, 0);

			lenc.setBackgroundDrawable(this.getResources()
					.getDrawable(
							optionThumbs[currentEyeIndex][0]));
			lenc.setTag(Integer.valueOf(currentEyeIndex));
			eyesOptionLayout.addView(lenc, params);
			lenc.setOnClickListener(new LensGroupClickListener(this));
			++currentEyeIndex;
		}

        // Ads are set up only when the native-banner flag is "0". Display type "0" picks the
        // Facebook interstitial and "1" the AdMob one. An empty ad id or any other type returns
        // before loadAds, so nothing is requested.
        if (adConfig.getIsNativeBanner().equalsIgnoreCase("0")) {
            if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!adConfig.getFbInterstitialAdsId()
                        .equalsIgnoreCase("")) {
                    facebookInterstitial = new InterstitialAd(
                            activityContext,
                            adConfig.getFbInterstitialAdsId());
                    // Kept in a field because loadFacebookAd attaches this listener through the
                    // load config on every load.
                    facebookAdListener = new FacebookAdListener(this);
                } else {
                    return;
                }
            } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!adConfig.getAdmobInterstitialAdsId()
                        .equalsIgnoreCase("")) {
                    admobInterstitial = new com.google.android.gms.ads.InterstitialAd(
                            activityContext);
                    admobInterstitial
                            .setAdUnitId(adConfig
                                    .getAdmobInterstitialAdsId());
                    admobInterstitial
                            .setAdListener(new AdmobAdListener(this));
                } else {
                    return;
                }
            } else {
                return;
            }
            loadAds();
        }
	}

	/**
	 * Requests a new ad only when the interstitial exists and is neither loading nor already
	 * loaded, so repeated calls do not stack requests. Any exception from the SDK is swallowed and
	 * leaves the ad unloaded.
	 */
	private void loadAdmobAd() {
		if (!adConfig.getAdmobInterstitialAdsId()
				.equalsIgnoreCase("")) {
			if (admobInterstitial != null) {
				try {
					if (!admobInterstitial.isLoading()
							&& !admobInterstitial.isLoaded()) {
						com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
								.build();
						admobInterstitial.loadAd(adRequest);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Loads only when the interstitial exists and holds no loaded ad; the stored listener rides on
	 * the load config built for this call.
	 */
	private void loadFacebookAd() {
		if (!adConfig.getFbInterstitialAdsId()
				.equalsIgnoreCase("")) {
			if (facebookInterstitial != null
					&& !facebookInterstitial.isAdLoaded()) {
				facebookInterstitial
						.loadAd(facebookInterstitial
								.buildLoadAdConfig()
								.withAdListener(
										facebookAdListener)
								.build());
			}
		}
	}

	/**
	 * With a loaded AdMob interstitial it shows the ad and returns without saving. Otherwise it
	 * saves FirstActivity.cachedBitmap at once as a normal, non-share save.
	 */
	final void showAdmobOrSave() {
		if (!adConfig.getAdmobInterstitialAdsId()
				.equalsIgnoreCase("")) {
			if (admobInterstitial != null
					&& admobInterstitial.isLoaded()) {
				admobInterstitial.show();
				return;
			}
		}
		saveBitmap(FirstActivity.cachedBitmap, false);
	}

	/**
	 * Same choice for Facebook, which also needs the loaded ad not to be invalidated. When no ad
	 * can be shown, the cached bitmap is saved directly.
	 */
	final void showFacebookOrSave() {

		if (!adConfig.getFbInterstitialAdsId()
				.equalsIgnoreCase("")) {
			if (facebookInterstitial != null
					&& facebookInterstitial.isAdLoaded()
					&& !facebookInterstitial.isAdInvalidated()) {
				facebookInterstitial.show();
				return;
			}
		}
		saveBitmap(FirstActivity.cachedBitmap, false);
	}

	/**
	 * Dispatches on the same display type as setupViews ("1" AdMob, "0" Facebook); any other value
	 * loads nothing.
	 */
	final void loadAds() {
		if (adConfig.getDisplayAdType().equals("1")) {
			loadAdmobAd();
		} else if (adConfig.getDisplayAdType().equals("0")) {
			loadFacebookAd();
		}
	}

	/**
	 * Pads numbers below 10 with a leading zero: 7 gives "07", and 45 stays "45".
	 */
	public String toText(int number) {
		return (number < 10 ? "0" : "") + number;
	}

	/**
	 * Starts the camera with request code 2, asking it to write photo.jpg at the external storage
	 * root. The result reaches onActivityResult, which forwards it to the activity.
	 */
	void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String fileName = "photo.jpg";
		File photo = new File(Environment.getExternalStorageDirectory()
				.getPath(), fileName);

		try {
			// Up to KitKat the camera gets a plain file URI; later versions get a FileProvider
			// content URI with authority package name + ".provider". Either way the URI is stored
			// on the activity so the result handler can read it.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				((FirstActivity) getActivity()).photoUri = Uri.fromFile(photo);
			} else {
				((FirstActivity) getActivity()).photoUri = FileProvider
						.getUriForFile(getActivity(),getActivity().getPackageName()
										+ ".provider", photo);
			}

			// Deletes any earlier photo.jpg before the capture, so that file can only hold the new
			// picture. If no app handles the capture intent, the exception is only logged.
			photo.delete();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					((FirstActivity) getActivity()).photoUri);
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes nothing unless pictureUri is set and the preferences hold true under its string. For
	 * each eye it builds a LensSettings from the mask view's eye size, crop origin, cropped bitmap
	 * height then width, and center. It then passes the four corner handles, converted to image
	 * coordinates, in the order top-left, top-right, bottom-left, bottom-right. The results go to
	 * files named after the URI with "left.txt" and "right.txt".
	 */
	void saveEyeSettings() {
		if (pictureUri != null) {
			if (settings.getBoolean(pictureUri.toString(), false)) {
				EyeMaskView left = ((FirstActivity) activityContext).leftEyeView;
				EyeMaskView right = ((FirstActivity) activityContext).rightEyeView;

				LensSettings leftSettings = new LensSettings(
						activityContext, left.eyeSize, left.cropLeft,
						left.cropTop, left.croppedBitmap.getHeight(),
						left.croppedBitmap.getWidth(), left.centerX,
						left.centerY);

				leftSettings.onAttach(left
						.toImageCoords(left.topLeftHandle));
				leftSettings.onDetach(left
						.toImageCoords(left.topRightHandle));
				leftSettings.onUpdate(left
						.toImageCoords(left.bottomLeftHandle));
				leftSettings.onReset(left
						.toImageCoords(left.bottomRightHandle));

				leftSettings.saveToFile(pictureUri.toString() + "left.txt");

				LensSettings rightSettings = new LensSettings(
						activityContext, right.eyeSize, right.cropLeft,
						right.cropTop, right.croppedBitmap.getHeight(),
						right.croppedBitmap.getWidth(), right.centerX,
						right.centerY);

				rightSettings.onAttach(right
						.toImageCoords(right.topLeftHandle));
				rightSettings.onDetach(right
						.toImageCoords(right.topRightHandle));
				rightSettings.onUpdate(right
						.toImageCoords(right.bottomLeftHandle));
				rightSettings.onReset(right
						.toImageCoords(right.bottomRightHandle));

				rightSettings.saveToFile(pictureUri.toString() + "right.txt");
			}
		}
	}

	/**
	 * Schedules ReloadAdsTask 1000 ms later on the calling thread's looper before anything is
	 * written, so it is posted even when the write fails. The folder is one level under the
	 * external storage root. Returns the written path, or an empty string if any step of the write
	 * throws.
	 */
	public String saveBitmap(Bitmap finalBitmap, Boolean isShare) {
		new Handler().postDelayed(new ReloadAdsTask(this), 1000);
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root, "EyeLenses");
		myDir.mkdir();

		Calendar c = Calendar.getInstance();
		// MONTH is zero-based, so one is added, and every field takes two digits. March 5, 09:07:03
		// gives "0305", then the year, then "090703".
		String month = toText(c.get(Calendar.MONTH) + 1);
		String date = toText(c.get(Calendar.DATE));
		String year = toText(c.get(Calendar.YEAR));
		String hour = toText(c.get(Calendar.HOUR_OF_DAY));
		String minute = toText(c.get(Calendar.MINUTE));
		String second = toText(c.get(Calendar.SECOND));
		// The year keeps its four digits, so the name has 14 digits and changes every second. Two
		// saves within the same second get the same name, and the second file replaces the first.
		String dateString = month + date + year + hour + minute + second;

		File file;

		// A share always uses the same hidden name, so each share overwrites the previous temp
		// file. The chooser is started with the FileProvider URI of that file before the bitmap is
		// compressed into it below.
		if (isShare) {
			file = new File(myDir, ".temp_to_share" + ".jpg");
			Uri uriToImage = FileProvider
					.getUriForFile(getActivity(), getActivity().getPackageName()
									+ ".provider", file);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Subject Here");
			String shareBody = "Change Your Eye Lense using this app\n\n  http://play.google.com/store/apps/details?id="
					+ getActivity().getPackageName();
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
			activityContext.startActivity(Intent.createChooser(shareIntent,
					"Share via"));
		} else {
			file = new File(myDir, "pic_" + dateString + ".jpg");
		}

		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 100. The stream is flushed and closed only on the success path.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			String path = file.toString();
			// Both shared and saved files are handed to the media scanner.
			scanFile(path);

			// Only a written picture is reported as saved.
			if (!isShare) {
				Toast.makeText(getActivity(), "successfully saved into EyeLenses Folder..!", Toast.LENGTH_LONG)
				.show();
				imageSaved = true;
			}

			return path;

		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Each call opens a new scanner connection whose listener holds this fragment and the path;
	 * connect returns at once, and the listener is called back once the connection is made.
	 */
	public void scanFile(String path) {
		mediaScanner = new MediaScannerConnection(getActivity(),
				new MediaScanListener(this, path));
		mediaScanner.connect();
	}

	/**
	 * Always stores the image and offsets, and pushes them to the canvas only if it already
	 * exists; setupViews applies the stored values otherwise.
	 */
	void setLeftImage(Bitmap image, float offsetX, float offsetY) {
		leftBitmap = image;
		leftOffsetX = offsetX;
		leftOffsetY = offsetY;

		if (editorView != null) {
			editorView.setLeftEye(image, offsetX, offsetY);
		}
	}

	void setRightImage(Bitmap image, float offsetX, float offsetY) {
		rightBitmap = image;
		rightOffsetX = offsetX;
		rightOffsetY = offsetY;

		if (editorView != null) {
			editorView.setRightEye(image, offsetX, offsetY);
		}
	}

	/**
	 * Lets the helper listener classes reach the host and start pickers, so their results come
	 * back through this fragment's onActivityResult.
	 */
	Context getHostContext() {
		return getActivity();
	}

	void startPickActivity(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Hides the lens layout and shows the group strip.
	 */
	void showEditor() {
		eyeLencLayout.setVisibility(View.GONE);
		eyeOptionScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * Every result, including the camera's request code 2, is forwarded unchanged to the host
	 * activity through activityContext.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((FirstActivity) activityContext)
				.handlePickerResult(requestCode, resultCode, data);
	}

    /**
     * Created when the fragment is constructed, before any view exists; setListeners attaches this
     * one instance to several views.
     */
    View.OnClickListener clickListener = new ModeButtonListener(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Called only because onCreateView calls setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
	}

	/**
	 * The order matters: rootView is set before bindViews looks views up, setupViews needs the
	 * bound views, and setListeners attaches listeners to views bound before it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.result_screen_fragment, container,
				false);
		rootView = v;
		setHasOptionsMenu(true);

		bindViews();

		setupViews();

		setListeners();

		compareLinear.setOnFocusChangeListener(new CompareFocusListener(this));

		return v;
	}

	/**
	 * Clear hides the canvas drawing. OK copies the canvas bitmap into the static
	 * FirstActivity.cachedBitmap, shows the loading dialog and runs ReturnDelayTask 2000 ms later.
	 * Share caches the same bitmap and saves it at once in share mode. Other items go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_clear) {
			editorView.hide();
			return true;
		} else if (id == R.id.menu_ok) {
			FirstActivity.cachedBitmap = editorView.canvasBitmap;
			loadingDialog.show();
			new Handler().postDelayed(new ReturnDelayTask(this), 2000);
			return true;
		} else if (id == R.id.menu_share) {
			FirstActivity.cachedBitmap = editorView.canvasBitmap;
			saveBitmap(FirstActivity.cachedBitmap, true);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
