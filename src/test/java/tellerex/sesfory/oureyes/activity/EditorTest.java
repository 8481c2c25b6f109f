package tellerex.sesfory.oureyes.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;

import app.lens.EyeMaskView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;

/** The editor: FirstActivity with its EyeLensFragment, drawn under native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    // eye centres on the 600x875 model copy
    static final int LX = 240, LY = 305, RX = 391, RY = 297;
    /**
     * Both fields are replaced by every open. The tests read fragment members such as editorView
     * and opacitySeekBar directly.
     */
    FirstActivity act;
    EyeLensFragment f;

    @Before
    public void reset() {
        // These fields are static, so a bitmap or saved flag left by an earlier test would
        // otherwise carry into the next editor. The save test calls this again between its rounds.
        FirstActivity.cachedBitmap = null;
        EyeLensFragment.imageSaved = false;
    }

    void open() {
        act = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        f = (EyeLensFragment) act.getSupportFragmentManager().findFragmentByTag("result_screen_fragment_tag");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the editor and returns its canvas pixel. */
    int px(int x, int y) {
        // Drawing into a throwaway 1x1 canvas makes the editor render. The pixel is then read from
        // its own full-size canvasBitmap, not from that target.
        f.editorView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return f.editorView.canvasBitmap.getPixel(x, y);
    }

    int photo(int x, int y) {
        return act.modelBitmap.getPixel(x, y);
    }

    int lens(int id) {
        // The centre pixel of the decoded lens drawable stands for the lens colour in every blend
        // check.
        Bitmap b = BitmapFactory.decodeResource(act.getResources(), id);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The pixel is the photo with the lens colour laid over it at the given opacity (0..255). */
    static void blend(int pixel, int photo, int lens, int opacity) {
        // s takes 0, 8 and 16, covering blue, green and red; alpha is not compared. For a channel
        // with photo 200, lens 40 and opacity 90, the wanted value is (200*165 + 40*90)/255 = 143,
        // and the pixel may differ from it by up to 4. The failure message shows the pixel in hex.
        for (int s = 0; s <= 16; s += 8) {
            int want = ((photo >> s & 255) * (255 - opacity) + (lens >> s & 255) * opacity) / 255;
            assertEquals(String.format("%08X", pixel), want, pixel >> s & 255, 4);
        }
    }

    @Test
    public void opensOnModelPhotoWithPresetMasksAndDefaultLens() {
        open();
        int eye = lens(R.drawable.eye_1);
        // Both eyes carry the default lens at 90. A point far below the eyes and the point between
        // them keep the photo's exact colour.
        blend(px(LX, LY), photo(LX, LY), eye, 90);
        blend(px(RX, RY), photo(RX, RY), eye, 90);
        assertEquals(photo(300, 600), px(300, 600));
        assertEquals(photo(316, 301), px(316, 301));
        assertEquals(600, f.editorView.canvasBitmap.getWidth());
        assertEquals(875, f.editorView.canvasBitmap.getHeight());
        assertEquals(90, f.opacitySeekBar.getProgress());
    }

    @Test
    public void chooseLensFromGroupThenBack() {
        open();
        View groups = act.findViewById(R.id.horizontal_eye_option), lenses = act.findViewById(R.id.rel_eye_lenc);
        ViewGroup options = act.findViewById(R.id.eyes_lenc_option), list = act.findViewById(R.id.eyes_lenc);
        // There are 21 lens groups. Choosing group 3 swaps the group strip for that group's
        // three-lens list.
        assertEquals(21, options.getChildCount());
        // Compare is switched on first, to show that choosing a lens turns it back off.
        f.compareToggle.setChecked(true);
        options.getChildAt(3).performClick();
        assertEquals(View.GONE, groups.getVisibility());
        assertEquals(View.VISIBLE, lenses.getVisibility());
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        assertFalse(f.compareToggle.isChecked());
        blend(px(LX, LY), photo(LX, LY), lens(R.drawable.lizard_2), 90);
        act.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertEquals(View.GONE, lenses.getVisibility());
    }

    @Test
    public void opacitySliderChangesTheBlend() {
        open();
        int eye = lens(R.drawable.eye_1), photo = photo(LX, LY);
        // The slider is vertical with its top at the maximum. A touch at y 0 sets 255, full
        // opacity, and a touch at its full height sets 0, which leaves the bare photo.
        touch(0);
        assertEquals(255, f.opacitySeekBar.getProgress());
        blend(px(LX, LY), photo, eye, 255);
        touch(f.opacitySeekBar.getHeight());
        assertEquals(photo, px(LX, LY));
        // Progress goes back to 90 before the range is widened, so the later progress of 300 can
        // be checked against the 90 still in effect.
        f.opacitySeekBar.setProgress(90);
        f.opacitySeekBar.setMax(400);
        f.opacitySeekBar.setProgress(300);
        blend(px(LX, LY), photo, eye, 90); // above 255: opacity kept
    }

    void touch(float y) {
        // A single-pointer down at x 2 and the given y, sent straight to the slider's onTouchEvent
        // instead of through the view hierarchy.
        f.opacitySeekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, y, 0));
    }

    @Test
    public void compareAndClearHideTheLens() {
        open();
        View compare = act.findViewById(R.id.compare_linear);
        // Compare hides the lens while it is on. A second click brings the lens back at the
        // current opacity.
        compare.performClick();
        assertEquals(photo(LX, LY), px(LX, LY));
        compare.performClick();
        blend(px(LX, LY), photo(LX, LY), lens(R.drawable.eye_1), 90);
        // Clear removes the lens from both eyes and reports the menu item as handled.
        assertTrue(f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_clear)));
        assertEquals(photo(LX, LY), px(LX, LY));
        assertEquals(photo(RX, RY), px(RX, RY));
    }

    @Test
    public void eyeModeDialogChoosesTheEyes() {
        open();
        int eye = lens(R.drawable.eye_1);
        // Choice 0 keeps only the left eye's lens, 1 only the right, and 2 both. So which == 1
        // leaves the left pixel bare and which == 0 leaves the right pixel bare, while the other
        // eye must show the blend. The dialog is reopened each round and must close after a
        // choice.
        for (int which = 0; which < 3; which++) {
            act.findViewById(R.id.mode).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Right Eye", d.getListView().getAdapter().getItem(1));
            d.getListView().performItemClick(null, which, which);
            idle();
            assertFalse(d.isShowing());
            if (which == 1) assertEquals(photo(LX, LY), px(LX, LY));
            else blend(px(LX, LY), photo(LX, LY), eye, 90);
            if (which == 0) assertEquals(photo(RX, RY), px(RX, RY));
            else blend(px(RX, RY), photo(RX, RY), eye, 90);
        }
    }

    @Test
    public void adjustEyesShowsMasksAndBackReturns() {
        open();
        // Adjusting swaps the editor frame for the mask frame, with one EyeMaskView per eye. Back
        // swaps the frames again instead of leaving.
        act.findViewById(R.id.adjust_eyes).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.eyes_view_frame).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.fragments_frame).getVisibility());
        for (int id : new int[] {R.id.left_eye, R.id.right_eye}) {
            ViewGroup g = act.findViewById(id);
            assertEquals(1, g.getChildCount());
            assertTrue(g.getChildAt(0) instanceof EyeMaskView);
        }
        act.onBackPressed();
        assertEquals(View.GONE, act.findViewById(R.id.eyes_view_frame).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.fragments_frame).getVisibility());
    }

    /** Stands in for the media store, recording the path a scan asks for. */
    public static class Media extends ContentProvider {
        /**
         * The test polls this field from a sleep loop, so the write has to be visible across
         * threads.
         */
        static volatile String scanned;
        public boolean onCreate() { return true; }
        /**
         * The scanned path arrives as arg; every other operation does nothing.
         */
        public Bundle call(String method, String arg, Bundle extras) { scanned = arg; return null; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void saveWritesJpegScansAndLeavesWithoutAsking() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory(), "EyeLenses");
        // One round per stored ad setup: type 1, type 0, and an empty setup with empty ids. The
        // save must behave the same in each, and type labels a failing file count.
        for (String type : new String[] {"1", "0", ""}) {
            AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
            p.setIsNativeBanner(type.isEmpty() ? "" : "0");
            p.setDisplayAdType(type);
            p.setAdmobInterstitialAdsId(type.isEmpty() ? "" : "a");
            p.setFbInterstitialAdsId(type.isEmpty() ? "" : "b");
            // open is reused here without @Before, so each round clears the static state and the
            // scan record itself.
            reset();
            Media.scanned = null;
            open();
            // Renders the editor once before saving, the same way the pixel checks do.
            px(LX, LY);
            assertTrue(f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok)));
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The loading dialog shows at once and must be gone after two seconds of main-looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(loading.isShowing());
            // Exactly one pic_*.jpg may exist. The file is deleted at the end of each round to
            // keep that count at one.
            File[] jpgs = dir.listFiles((d, n) -> n.startsWith("pic_") && n.endsWith(".jpg"));
            assertEquals(type, 1, jpgs.length);
            BitmapFactory.Options o = new BitmapFactory.Options();
            Bitmap saved = BitmapFactory.decodeFile(jpgs[0].getPath(), o);
            assertEquals("image/jpeg", o.outMimeType);
            blend(saved.getPixel(LX, LY), photo(LX, LY), lens(R.drawable.eye_1), 90);
            // Opacity 0 makes blend demand the bare photo at (300, 600), within the tolerance that
            // JPEG compression needs.
            blend(saved.getPixel(300, 600), photo(300, 600), 0, 0);
            assertEquals("successfully saved into EyeLenses Folder..!", ShadowToast.getTextOfLatestToast());
            // Waits up to 250 x 20 ms, that is 5 s, for the scan to record the saved path.
            for (int i = 0; i < 250 && Media.scanned == null; i++) Thread.sleep(20);
            assertEquals(jpgs[0].getPath(), Media.scanned);
            // After a successful save, back finishes without asking.
            act.onBackPressed();
            assertTrue(act.isFinishing());
            jpgs[0].delete();
        }
    }

    @Test
    public void failedSaveIsNotReportedAsSaved() throws Exception {
        // A file where the folder belongs: the picture can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "EyeLenses").createNewFile());
        // With the folder path taken by a file, the save cannot succeed. No toast appears, and
        // back does not finish because the result still counts as unsaved.
        open();
        f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        act.onBackPressed();
        assertFalse(act.isFinishing());
    }

    @Test
    public void shareWritesTempJpegAndStartsChooser() throws Exception {
        // The share URI is resolved through FileProvider, so its cached roots are cleared first.
        CollectionTest.freshFileProvider();
        open();
        px(LX, LY);
        assertTrue(f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share)));
        // Sharing writes a hidden temporary JPEG in the EyeLenses folder, exposed through the
        // provider's external_files root.
        File tmp = new File(Environment.getExternalStorageDirectory(), "EyeLenses/.temp_to_share.jpg");
        assertTrue(tmp.length() > 0);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://tellerex.sesfory.oureyes.provider/external_files/EyeLenses/.temp_to_share.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void backOnUnsavedResultAsksBeforeLeaving() {
        open();
        // Negative comes first: the dialog closes and the activity stays. The second back then
        // accepts and finishes.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            act.onBackPressed();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(act.getString(R.string.are_you_sure_want_to_exit_without_saving_),
                    ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            assertFalse(act.isFinishing());
            d.getButton(button).performClick();
            idle();
            assertFalse(d.isShowing());
        }
        assertTrue(act.isFinishing());
    }
}
