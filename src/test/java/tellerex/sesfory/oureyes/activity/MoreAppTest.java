/*
 * Covers the more-apps screen: a grid filled from the app list stored in AppPreferences, and tiles
 * that open their store link. It also covers back behaviour, which depends on the act extra the
 * activity was started with. open stores two apps, launches with the given act and idles the main
 * looper, so the grid is laid out before tap touches it.
 */
package tellerex.sesfory.oureyes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tellerex.sesfory.oureyes.Model.AppModel;
import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;

/** J4: the more-apps grid, its taps and its back dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    /** A finger down and up at the centre of the grid's child i. */
    static void tap(RecyclerView grid, int i) {
        // getLeft and getTop are relative to the grid, which matches the coordinates its
        // dispatchTouchEvent takes. The up follows the down by 50 ms, well short of a long press.
        View c = grid.getChildAt(i);
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static MoreAppActivity open(String act) {
        ArrayList<AppModel> apps = new ArrayList<>();
        for (String name : new String[] {"Lens Camera", "Photo Frames"}) {
            AppModel m = new AppModel();
            m.setAppname(name);
            // Each link is the app name with spaces turned into underscores, so the second tile's
            // link is known in advance.
            m.setApplink("https://apps.example.com/" + name.replace(' ', '_'));
            m.setLogoimg("");
            apps.add(m);
        }
        new AppPreferences(RuntimeEnvironment.getApplication()).setAppList(apps);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAppActivity.class).putExtra("act", act);
        MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void gridShowsStoredAppsAndATapOpensItsLink() {
        MoreAppActivity a = open("startscreen");
        RecyclerView grid = a.findViewById(R.id.moreapprecycle);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Child 1 shows the second stored app, so tiles follow the stored order.
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        tap(grid, 1);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example.com/Photo_Frames", view.getDataString());
        a.onBackPressed(); // from the start screen: leaves at once
        assertTrue(a.isFinishing());
    }

    @Test
    public void backElsewhereAsksToShareThenOffersDeveloperPageThenFinishes() {
        // An empty act means the screen was not opened from the start screen, so back shows a
        // share prompt instead of finishing.
        MoreAppActivity a = open("");
        a.onBackPressed();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertFalse(a.isFinishing());
        // Declining to share replaces the prompt with the developer-page dialog, and declining
        // that finishes the activity.
        share.findViewById(R.id.shareno).performClick();
        Dialog developer = ShadowDialog.getLatestDialog();
        assertFalse(share.isShowing());
        assertTrue(developer.isShowing());
        developer.findViewById(R.id.nobutton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withNoStoredAppsOrLaunchSourceBackStillAsksToShare() {
        // Started without extras and with no app list stored, the screen sets no adapter, yet back
        // still shows the share dialog.
        MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        assertNull(((RecyclerView) a.findViewById(R.id.moreapprecycle)).getAdapter());
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
