/*
 * Drives the splash screen, start screen, collection and editor under both ad type settings, "1"
 * and "0", using the helpers of StartFlowTest, StartScreenTest and MoreAppTest. Each test fires
 * the interstitial close callback by hand. The static state the flows share is reset after each
 * test: the cached bitmap, the saved flag and the flow that StartFlowTest stops. The tests write
 * real files into the EyeLenses folder.
 */
package tellerex.sesfory.oureyes.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tellerex.sesfory.oureyes.R;

/** J22: with no ad ready each flow goes on at once; an ad's close callback continues the job. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /**
     * The same folder that ImageRepository scans.
     */
    final File folder = new File(Environment.getExternalStorageDirectory(), "EyeLenses");

    @After
    public void reset() {
        // Static fields survive from one test to the next in a run, so they are cleared here.
        new StartFlowTest().stop();
        FirstActivity.cachedBitmap = null;
        EyeLensFragment.imageSaved = false;
    }

    /** Closes the interstitial that the activity holds in the given fields (AdMob, Audience). */
    static void close(Activity a, String type, String admob, String audience) {
        // For type "1" the listener is read out of the ad object's listener field; otherwise the
        // activity's own listener field is called with a null ad.
        if (type.equals("1")) {
            ((AdListener) getField(getField(a, admob), "listener")).onAdClosed();
        } else {
            ((InterstitialAdListener) getField(a, audience)).onInterstitialDismissed(null);
        }
    }

    @Test
    public void splashGoesOnWithoutAdAndAfterClose() throws Exception {
        for (String type : new String[] {"1", "0"}) {
            SplashScreenActivity splash = StartFlowTest.launch("\"display_ad_type\": \"1\"", "\"display_ad_type\": \"" + type + "\"");
            // The next activity has already started before any ad closes, so nothing waits on an
            // ad.
            assertEquals(StartScreenActivity.class.getName(), StartFlowTest.started());
            close(splash, type, "adMobInterstitial", "audienceAdListener");
            // Closing the ad afterwards still leaves StartScreenActivity as the started one.
            assertEquals(StartScreenActivity.class.getName(), StartFlowTest.started());
            // Stopping inside the loop lets the second round start from a fresh flow.
            new StartFlowTest().stop();
        }
    }

    @Test
    public void startScreenOpensEditorAfterClose() {
        for (String type : new String[] {"1", "0"}) {
            StartScreenTest.settings(type, "0");
            StartScreenActivity a = StartScreenTest.open();
            close(a, type, "adMobInterstitial", "interstitialListener");
            // Only the close callback starts FirstActivity here.
            assertEquals(FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void collectionTapOpensPictureWithoutAdAndAfterClose() throws Exception {
        folder.mkdirs();
        File picture = new File(folder, "pic_1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 4 by 4 JPEG, so decoding it for the tile succeeds.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // AsyncTasks run inline on the calling thread, so any background task the activity starts
        // has finished by the time the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String type : new String[] {"1", "0"}) {
            StartScreenTest.settings(type, "0");
            CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            MoreAppTest.tap((RecyclerView) a.findViewById(R.id.collectionrecycle), 0);
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(TouchImageActivity.class.getName(), opened.getComponent().getClassName());
            // The tap passes the file path in the imguri extra.
            assertEquals(picture.getPath(), opened.getStringExtra("imguri"));
            close(a, type, "gmsInterstitialAd", "interstitialListener");
            // The close callback opens the same picture again.
            assertEquals(picture.getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("imguri"));
        }
    }

    @Test
    public void editorCloseCallbacksSaveThePicture() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        EyeLensFragment fragment = first.resultFragment;
        new AdmobAdListener(fragment).onAdClosed();
        // Each close callback saves exactly one pic_*.jpg, and the folder is emptied between the
        // two, so each count checks one callback alone.
        assertEquals(1, folder.list((d, n) -> n.startsWith("pic_") && n.endsWith(".jpg")).length);
        for (File f : folder.listFiles()) f.delete();
        new FacebookAdListener(fragment).onInterstitialDismissed(null);
        assertEquals(1, folder.list((d, n) -> n.startsWith("pic_") && n.endsWith(".jpg")).length);
    }
}
