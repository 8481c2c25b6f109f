/*
 * Pins the geometry of the eye-editing views using native graphics under Robolectric: sample size
 * choice, default eye placement without a detected face, the magnifier's edges, panning the result
 * photo, eye mask handle limits and marker dragging. Each test builds its view directly from a
 * small solid or blank bitmap. It then drives the view with synthetic single-pointer MotionEvents
 * through touch.
 */
package app.lens;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tellerex.sesfory.oureyes.widgets.FaceDetectionView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LensRulesTest {
    Context c = RuntimeEnvironment.getApplication();

    static void touch(View v, int action, float x, float y) {
        // dispatchTouchEvent sends the event through the view's normal touch path, so the code
        // under test sees it as a real touch.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // a red photo shown at its own size, so photo and screen points coincide
    FaceDetectionView photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return new FaceDetectionView(c, w, h, b);
    }

    static int sample(int w, int h, int reqW, int reqH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = w;
        o.outHeight = h;
        // Only outWidth and outHeight are filled in, as a bounds-only decode would leave them.
        return BitmapSampler.calculateInSampleSize(o, reqW, reqH);
    }

    @Test
    public void sampleSizeIsOneWhenFittingElseTheSmallerRatio() {
        assertEquals(1, sample(200, 100, 200, 100));
        assertEquals(1, sample(100, 50, 200, 200));
        // 4000 / 1000 = 4 and 3000 / 1000 = 3, and the smaller ratio, 3, wins.
        assertEquals(3, sample(4000, 3000, 1000, 1000));
        // 1000 / 500 = 2 and 4000 / 1000 = 4, so 2.
        assertEquals(2, sample(1000, 4000, 500, 1000));
    }

    @Test
    public void noFaceCentresTheEyesAThirdOfTheWidthApart() {
        FaceDetectionView v = photo(300, 200);
        FaceEyeDetector d = new FaceEyeDetector(c, v.getBitmap(), v);
        // A photo 300 wide with no face puts the eyes 99 apart around x 150, at 150 - 49.5 and 150
        // + 49.5, both at half the height, 100.
        assertEquals(99, d.getEyeDistances()[0], 0.01);
        assertEquals(100.5, d.leftEye.x, 0.01);
        assertEquals(199.5, d.rightEye.x, 0.01);
        assertEquals(100, d.leftEye.y, 0.01);
        assertEquals(100, d.rightEye.y, 0.01);
    }

    // magnifier pixels left-above and right-below its centre
    static int[] magnify(FaceEyeDetector d, float x, float y) {
        d.leftEye.x = x;
        d.leftEye.y = y;
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        // For the 3x case the magnifier centre is (100, 90); these pixels sit 30 px left-above and
        // 30 px right-below it, which is 10 photo pixels each way.
        return new int[] {b.getPixel(70, 60), b.getPixel(130, 120)};
    }

    @Test
    public void magnifierShowsBlackBeyondThePhotoEdges() {
        FaceDetectionView v = photo(100, 100);
        FaceEyeDetector d = new FaceEyeDetector(c, v.getBitmap(), v);
        d.selectedEye = d.leftEye;
        // the 120 px magnifier (3x) lands at (40, 30)
        d.setOffsetX(100);
        d.setOffsetY(150);
        // With the eye at (2, 2), the point 10 photo px left-above is (-8, -8), off the photo, so
        // black, while right-below is (12, 12), so red; at (98, 98) it flips, with (88, 88) red
        // and (108, 108) off the photo.
        assertArrayEquals(new int[] {Color.BLACK, Color.RED}, magnify(d, 2, 2));
        assertArrayEquals(new int[] {Color.RED, Color.BLACK}, magnify(d, 98, 98));
        // A 48 px marker in the 120 px window: 2.5x, so the photo reaches the window's edge.
        d.eyeMarkerBitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        d.eyeMaskBuffer = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        d.eyeMaskBufferCanvas = new Canvas(d.eyeMaskBuffer);
        // an opaque mask and a clear boundary over the whole window
        d.eyeMaskBitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        d.eyeMaskBitmap.eraseColor(Color.WHITE);
        d.eyeBoundaryBitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        d.leftEye.x = 50;
        d.leftEye.y = 50;
        d.draw(new Canvas(b));
        // (45, 90) is 55 px left of the window centre (100, 90), which at 2.5x is 22 photo pixels,
        // taking x from 50 to 28, still on the red photo.
        assertEquals(Color.RED, b.getPixel(45, 90));
    }

    @Test
    public void resultPhotoFollowsTheFinger() {
        // a 200 px photo in a 100 px view: scale 0.5
        EyeCanvasView v = new EyeCanvasView(c, 100, 100, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        touch(v, ACTION_DOWN, 50, 50);
        touch(v, ACTION_MOVE, 60, 55);
        // After a down at the middle and a move of (10, 5), the centre ends where the finger is,
        // at (60, 55).
        assertArrayEquals(new float[] {60, 55}, new float[] {v.centerX, v.centerY}, 0.01f);
    }

    @Test
    public void eyeMaskHandlesStayInTheirLimits() {
        EyeMaskView m = new EyeMaskView(c, 200, 100, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        m.setCx(100);
        m.setCy(100);
        m.setEyeDistance(100);
        m.initHandles();
        // scale 4, eyeSize 10: eye square top y 10, centre row y 50, size handle at (160, 50)
        touch(m, ACTION_DOWN, 80, 10);
        touch(m, ACTION_MOVE, 80, 0);
        // A drag above the top limit leaves the handle at 10.
        assertEquals(10, m.topLeftHandle.y, 0.01);
        touch(m, ACTION_MOVE, 80, 60);
        // A move past the other limit is refused outright too: the handle stays at 10 instead of
        // stopping at the limit.
        assertEquals(10, m.topLeftHandle.y, 0.01);
        touch(m, ACTION_MOVE, 80, 45);
        // Within range the handle follows the finger exactly.
        assertEquals(45, m.topLeftHandle.y, 0.01);
        touch(m, ACTION_DOWN, 160, 50);
        touch(m, ACTION_MOVE, 130, 50);
        // A 30 px inward drag at scale 4 takes 7.5 off the eye size of 10, leaving 2.5.
        assertEquals(2.5, m.eyeSize, 0.01);
        touch(m, ACTION_MOVE, 126, 50);
        // Four more pixels would bring it to 1.5, below its limit, so the move is refused and 2.5
        // stays.
        assertEquals(2.5, m.eyeSize, 0.01);
        assertEquals(8, m.handleRadius);
    }

    @Test
    public void markerDragStaysOnThePhoto() {
        LensView l = new LensView(c, 100, 100, photo(100, 100));
        FacePoint e = l.overlay.leftEye;
        touch(l, ACTION_DOWN, 34, 50);
        touch(l, ACTION_MOVE, -50, -20);
        touch(l, ACTION_MOVE, 200, 170);
        // The left eye starts at 50 - 33 / 2 = 33.5, and both off-photo moves are refused, so it
        // stays there.
        assertArrayEquals(new float[] {33.5f, 50}, new float[] {e.x, e.y}, 0.01f);
        touch(l, ACTION_MOVE, 90, 95);
        touch(l, ACTION_MOVE, 150, 150);
        // The move to (90, 95) shifts the eye by (56, 45) to (89.5, 95); the next move, beyond the
        // photo, is refused.
        assertArrayEquals(new float[] {89.5f, 95}, new float[] {e.x, e.y}, 0.01f);
    }
}
