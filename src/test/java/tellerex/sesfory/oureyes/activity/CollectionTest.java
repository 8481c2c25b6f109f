/*
 * Drives the saved-pictures grid and the single-picture viewer under Robolectric with native
 * graphics. Each test writes red JPEGs into the EyeLenses folder with chosen heights and
 * modification times. It then opens the grid and identifies each tile by its bitmap height. Tiles
 * are tapped with raw events built by touch, and the viewer is zoomed with pinch. PhotoFlowTest
 * reuses pinch, and both EditorTest and PhotoFlowTest reuse freshFileProvider. freshFileProvider
 * has to run before any test that resolves a FileProvider URI.
 */
package tellerex.sesfory.oureyes.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.TouchImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionTest {
    /**
     * Built per test instance, so it points into the external storage of the running test.
     * Pictures are written here, and the grid lists them from here.
     */
    File dir = new File(Environment.getExternalStorageDirectory(), "EyeLenses");

    /**
     * Builds one event with a pointer for each x,y pair: pointer i has id i and sits at (xy[2i],
     * xy[2i+1]). For example, touch(ACTION_MOVE, 0, 100, 300, 100) gives two fingers 300 px apart.
     * An odd trailing value is dropped by the integer halving.
     */
    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0. Meta, button, device, edge, source and flag values
        // are all 0, and precision is 1 on both axes.
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers from 200 to 300 to 400 px apart: a 4/3 zoom. */
    static void pinch(View v) {
        v.dispatchTouchEvent(touch(ACTION_DOWN, 0, 100));
        // OR-ing pointer index 1 into the action's index bits marks this event as the second
        // finger going down, at x 200, while the first finger stays at x 0.
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, 200, 100));
        v.dispatchTouchEvent(touch(ACTION_MOVE, 0, 100, 300, 100));
        v.dispatchTouchEvent(touch(ACTION_MOVE, 0, 100, 400, 100));
    }

    /** FileProvider keeps its roots in a static cache, which outlives each test's storage dir. */
    static void freshFileProvider() throws Exception {
        // Reflection empties the map, so the next getUriForFile rebuilds its roots against the
        // current storage directory instead of reusing ones cached earlier.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes a 40 px wide red JPEG of height h and back-dates it. The height is how the grid tests
     * tell pictures apart, and the time decides their order.
     */
    File picture(String name, int h, long time) throws Exception {
        File f = PhotoFlowTest.jpeg(new File(dir, name), 40, h);
        f.setLastModified(time);
        return f;
    }

    CollectionActivity open() {
        // AsyncTask bodies then run inline on the calling thread, so the folder scan is done by
        // the time setup returns. Idling one second lets posted or delayed main-thread work land.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CollectionActivity c = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return c;
    }

    @Test
    public void noPicturesShowsTheEmptyMessage() {
        CollectionActivity c = open();
        // With an empty folder the placeholder shows and the grid never gets an adapter.
        assertEquals(View.VISIBLE, c.findViewById(R.id.nophotos).getVisibility());
        assertNull(((RecyclerView) c.findViewById(R.id.collectionrecycle)).getAdapter());
    }

    @Test
    public void gridShowsNewestFirstAndATapOpensThatPicture() throws Exception {
        // Names and times give different orders. By name it would be a, b, c (heights 20, 30, 10).
        // Newest first it is b, a, c (heights 30, 20, 10), which is what 30 - 10 * p checks.
        File oldest = picture("c.jpg", 10, 1_600_000_000_000L);
        picture("a.jpg", 20, 1_600_000_100_000L);
        picture("b.jpg", 30, 1_600_000_200_000L);
        // No ad settings stored: the tap opens the picture at once.
        CollectionActivity c = open();
        assertEquals(View.INVISIBLE, c.findViewById(R.id.nophotos).getVisibility());
        RecyclerView rv = c.findViewById(R.id.collectionrecycle);
        assertEquals(2, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        for (int p = 0; p < 3; p++) {
            ImageView v = (ImageView) rv.findViewHolderForAdapterPosition(p).itemView;
            assertEquals(30 - 10 * p, ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight());
        }
        // Position 2 holds the oldest picture, so a tap at its centre must launch the viewer with
        // c.jpg's path.
        View child = rv.findViewHolderForAdapterPosition(2).itemView;
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        rv.dispatchTouchEvent(touch(ACTION_DOWN, x, y));
        rv.dispatchTouchEvent(touch(ACTION_UP, x, y));
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(TouchImageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(oldest.getPath(), i.getStringExtra("imguri"));
    }

    @Test
    public void touchImageShowsZoomsAndSharesThePicture() throws Exception {
        freshFileProvider();
        File f = picture("x.jpg", 60, 1_600_000_000_000L);
        TouchImageActivity t = Robolectric.buildActivity(TouchImageActivity.class,
                new Intent().putExtra("imguri", f.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TouchImageView v = t.findViewById(R.id.touchimage);
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        assertEquals(40, b.getWidth());
        assertEquals(60, b.getHeight());
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // m[0] is the matrix's x scale, here the fit-to-view scale before any gesture.
        float fit = m[0];
        pinch(v);
        v.getImageMatrix().getValues(m);
        // The pinch must multiply that scale by 4/3, within 0.01.
        assertEquals(fit * 4 / 3, m[0], 0.01);
        t.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the provider URI for the same file, computed from this test's
        // storage thanks to freshFileProvider.
        assertEquals(FileProvider.getUriForFile(t, "tellerex.sesfory.oureyes.provider", f),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
