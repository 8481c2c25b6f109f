/*
 * Walks a photo from gallery or camera through cropping, face detection with eye markers and
 * per-eye mask adjustment, and finally into the lens editor. setUp starts FirstActivity with its
 * static state cleared. pick and crop play the gallery and crop activities by handing their
 * results back to the activity. Pixels are compared loosely with near because JPEG compression
 * shifts colours. CollectionTest reuses jpeg.
 */
package tellerex.sesfory.oureyes.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.lens.EyeMaskView;
import app.lens.FacePoint;
import app.lens.LensView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.widgets.FaceDetectionView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    /**
     * The fill colour of every test picture, so any photo pixel not covered by a lens or overlay
     * reads as this red.
     */
    static final int RED = Color.rgb(200, 40, 40);
    FirstActivity a;

    /**
     * Creates parent folders as needed and writes a w x h picture of solid RED at JPEG quality
     * 100.
     */
    static File jpeg(File f, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(RED);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, o);
        }
        return f;
    }

    /**
     * Compares only red and blue, each within 8; green is not checked.
     */
    static void near(int want, int got) {
        assertTrue(Integer.toHexString(got), Math.abs(Color.red(want) - Color.red(got)) < 8
                && Math.abs(Color.blue(want) - Color.blue(got)) < 8);
    }

    static void touch(View v, int action, float x, float y) {
        // A single-pointer event with both times 0, dispatched through the view's normal touch
        // path.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Before
    public void setUp() {
        // These fields are static and would otherwise carry a bitmap or saved flag from one test
        // into the next.
        FirstActivity.cachedBitmap = null;
        EyeLensFragment.imageSaved = false;
        a = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** The crop stand-in gets src; its result goes back to the editor. */
    void crop(Uri src) {
        // The editor must have asked for a crop of src. The crop activity is really built on that
        // intent, and whatever result it sets is delivered back to the editor.
        ShadowActivity.IntentForResult c = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(203, c.requestCode);
        assertEquals(CropImageActivity.class.getName(), c.intent.getComponent().getClassName());
        assertEquals(src, c.intent.getData());
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, c.intent).setup().get();
        shadowOf(a).receiveResult(c.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    /** Gallery: picks a 640x1280 JPEG; returns the face detection photo. */
    Bitmap pick() throws Exception {
        a.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 640x1280 red JPEG in the cache folder, returned as a file URI the way a gallery would
        // return it.
        Uri uri = Uri.fromFile(jpeg(new File(a.getCacheDir(), "p.jpg"), 640, 1280));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        crop(uri);
        assertEquals(View.VISIBLE, visibility(R.id.face_detection));
        // Once cropped, the eye overlay is the first child of the face detection layout. Its image
        // source holds the scaled photo that pick returns.
        assertSame(a.faceEyeOverlay, a.faceDetectionLayout.getChildAt(0));
        return a.faceEyeOverlay.overlay.imageSource.getBitmap();
    }

    void help(int image) {
        assertTrue(a.helpDialog.isShowing());
        // The help image is identified by the drawable resource its background was created from.
        assertEquals(image, shadowOf(a.helpImage.getBackground()).getCreatedFromResId());
        a.helpDialog.findViewById(R.id.closedialog).performClick();
        assertFalse(a.helpDialog.isShowing());
    }

    @Test
    public void galleryPictureIsCroppedScaledAndShownForFaceDetection() throws Exception {
        Bitmap p = pick();
        // In both flows the picture shrinks by 4, ending with its longer side at 320, the screen
        // width. Here 640x1280 becomes 160x320, and in the camera test 1280x640 becomes 320x160.
        assertEquals(320, a.screenWidth);
        assertEquals(160, p.getWidth());
        assertEquals(320, p.getHeight());
        near(RED, p.getPixel(80, 160));
        help(R.drawable.help1);
        // Help shows only for the first picture; a second pick skips it.
        pick();
        assertFalse(a.helpDialog.isShowing());
    }

    @Test
    public void cameraPhotoIsCroppedAndShown() throws Exception {
        CollectionTest.freshFileProvider();
        a.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        // The capture intent asks the camera to write photo.jpg in external storage through a
        // provider URI. The test writes that file itself and returns RESULT_OK with no data, so
        // the activity must crop from its own photoUri.
        File f = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(FileProvider.getUriForFile(a, "tellerex.sesfory.oureyes.provider", f),
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        jpeg(f, 1280, 640);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        crop(a.photoUri);
        Bitmap p = a.faceEyeOverlay.overlay.imageSource.getBitmap();
        assertEquals(320, p.getWidth());
        assertEquals(160, p.getHeight());
    }

    @Test
    public void faceDetectionDragMagnifyPanZoomHelpAndBack() throws Exception {
        pick();
        help(R.drawable.help1);
        LensView lens = a.faceEyeOverlay;
        FaceDetectionView fd = a.faceDetectionView;
        FacePoint eye = lens.overlay.leftEye;
        // Eye coordinates are relative to the photo, so the screen position is the face view's
        // base offset plus the eye position.
        float x = eye.x, y = eye.y;
        int sx = Math.round(fd.getBaseX() + x), sy = Math.round(fd.getBaseY() + y);
        touch(lens, ACTION_DOWN, sx, sy);
        touch(lens, ACTION_MOVE, sx + 20, sy + 10);
        // A drag of (20, 10) moves the touched eye by exactly that amount and makes it the
        // selected eye.
        assertEquals(x + 20, eye.x, 0.01);
        assertEquals(y + 10, eye.y, 0.01);
        assertSame(eye, lens.overlay.selectedEye);
        Bitmap shot = Bitmap.createBitmap(a.screenWidth, a.screenHeight, Bitmap.Config.ARGB_8888);
        lens.draw(new Canvas(shot));
        // the magnifier's ring, above the finger
        assertEquals(Color.WHITE, shot.getPixel(sx + 20, sy + 10 - 116));
        // Lifting the finger removes the magnifier, so the same pixel shows the red photo again.
        touch(lens, ACTION_UP, sx + 20, sy + 10);
        lens.draw(new Canvas(shot));
        near(RED, shot.getPixel(sx + 20, sy + 10 - 116));

        CollectionTest.pinch(lens);
        // After the pinch the face view's scale ends at 4/3.
        assertEquals(4 / 3f, fd.getScale(), 0.01);
        // zoomed in, the photo still follows the finger
        float bx = fd.getBaseX(), by = fd.getBaseY();
        touch(lens, ACTION_DOWN, bx + 10, by + 10);
        touch(lens, ACTION_MOVE, bx + 40, by + 30);
        // A drag of (30, 20) moves the base by the same amount, despite the zoom.
        assertEquals(bx + 30, fd.getBaseX(), 0.01);
        assertEquals(by + 20, fd.getBaseY(), 0.01);

        a.findViewById(R.id.help_button1).performClick();
        help(R.drawable.help1);
        // Back asks first. Negative keeps face detection on screen; positive hides it and shows
        // the editor frame again.
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, visibility(R.id.face_detection));
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, visibility(R.id.face_detection));
        assertEquals(View.VISIBLE, visibility(R.id.fragments_frame));
    }

    @Test
    public void eyeMasksAreCroppedAroundTheMarkers() throws Exception {
        pick();
        help(R.drawable.help1);
        // d is the first eye distance. The left mask's crop starts 0.3 d left of and 0.15 d above
        // the left eye and is 0.5 d wide, truncated. With d = 100 that is 30 px left, 15 px up and
        // 50 px wide.
        float d = a.faceEyeOverlay.overlay.getEyeDistances()[0];
        float lx = a.faceEyeOverlay.overlay.getLeftEyeX(), ly = a.faceEyeOverlay.overlay.getLeftEyeY();
        float rx = a.faceEyeOverlay.overlay.getRightEyeX();
        a.findViewById(R.id.f_next).performClick();
        assertEquals(View.GONE, visibility(R.id.face_detection));
        assertEquals(View.VISIBLE, visibility(R.id.eyes_view_frame));
        help(R.drawable.help2);
        EyeMaskView l = (EyeMaskView) a.leftEyeLayout.getChildAt(0);
        EyeMaskView r = (EyeMaskView) a.rightEyeLayout.getChildAt(0);
        assertEquals(lx - 0.3f * d, l.cropLeft, 0.01);
        assertEquals(ly - 0.15f * d, l.cropTop, 0.01);
        assertEquals(rx - 0.3f * d, r.cropLeft, 0.01);
        assertEquals((int) (0.5f * d), l.croppedBitmap.getWidth());
        near(RED, l.croppedBitmap.getPixel(1, 1));

        // the crop fills the view width: s view px per crop px, from the top-left corner
        float s = a.screenWidth / (float) l.croppedBitmap.getWidth();
        float cx = l.getCx(), cy = l.getCy(), top = l.getImageTop();
        // Touching the mask centre in view pixels and moving by (2 s, s) must move the centre by
        // (2, 1) crop pixels.
        touch(l, ACTION_DOWN, cx * s, top + cy * s);
        touch(l, ACTION_MOVE, cx * s + 2 * s, top + cy * s + s);
        touch(l, ACTION_UP, 0, 0);
        assertEquals(cx + 2, l.getCx(), 0.01);
        assertEquals(cy + 1, l.getCy(), 0.01);
        // Dragging the top-left handle down by 5 touch pixels moves its y by 5.
        float hy = l.topLeftHandle.y;
        touch(l, ACTION_DOWN, l.topLeftHandle.x, hy);
        touch(l, ACTION_MOVE, l.topLeftHandle.x, hy + 5);
        assertEquals(hy + 5, l.topLeftHandle.y, 0.01);
        a.findViewById(R.id.help_button2).performClick();
        help(R.drawable.help2);
    }

    @Test
    public void secondNextDrawsTheLensInsideTheMasksOnTheNewPhoto() throws Exception {
        Bitmap photo = pick();
        a.findViewById(R.id.f_next).performClick();
        // The editor fragment present before the second next must be replaced by a new one in
        // fragments_frame.
        EyeLensFragment old = a.resultFragment;
        EyeMaskView l = a.leftEyeView, r = a.rightEyeView;
        a.findViewById(R.id.s_next).performClick();
        idle();
        EyeLensFragment f = a.resultFragment;
        assertNotSame(old, f);
        assertSame(f, a.getSupportFragmentManager().findFragmentById(R.id.fragments_frame));
        assertEquals(View.VISIBLE, visibility(R.id.fragments_frame));
        assertEquals(View.GONE, visibility(R.id.eyes_view_frame));
        // The editor works on the same bitmap instance the face detection step produced, not a
        // copy.
        assertSame(photo, a.modelBitmap);
        f.editorView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        Bitmap c = f.editorView.canvasBitmap;
        assertEquals(photo.getWidth(), c.getWidth());
        // An eye centre in photo pixels is the mask's crop origin plus its centre inside the crop.
        int lx = Math.round(l.cropLeft + l.getCx()), ly = Math.round(l.cropTop + l.getCy());
        int rx = Math.round(r.cropLeft + r.getCx()), ry = Math.round(r.cropTop + r.getCy());
        // k is -3, then 3, so four samples 3 px off each centre along both axes must show the lens
        // blend.
        for (int k = -3; k <= 3; k += 6) {
            for (int p : new int[] {c.getPixel(lx + k, ly), c.getPixel(lx, ly + k), c.getPixel(rx + k, ry), c.getPixel(rx, ry + k)}) {
                // the blue lens at opacity 90 over the red photo
                assertTrue(Integer.toHexString(p), Color.blue(p) > 90 && Color.red(p) < 160);
            }
        }
        // The midpoint between the eyes and a point 12 px below the left centre lie outside the
        // masks and keep the photo's red.
        near(RED, c.getPixel((lx + rx) / 2, ly));
        near(RED, c.getPixel(lx, ly + 12));
    }
}
