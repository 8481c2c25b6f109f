/*
 * Resolves the launcher activity through the package manager and then loops. Each round builds and
 * sets up the activity, lets it settle, draws its decor view into a bitmap and writes that as a
 * PNG, then takes the next explicit intent the app started. The loop ends when no such intent is
 * left or after ten activities.
 */
package tellerex.sesfory.oureyes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (kept out of the default run by its name): does the host's part of
 * Android. Starts the manifest's MAIN/LAUNCHER activity, runs the main looper and background work
 * until the app settles, starts each activity that the app asks for, and saves a PNG of each
 * activity's window under target/. Run by tools/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        // The cap of 10 ends a run of activities that keep starting each other.
        for (int shown = 0; intent != null && shown < 10; shown++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            settle();
            View decor = activity.getWindow().getDecorView();
            // createBitmap needs a laid-out decor view, because a zero width or height makes it
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Files are named by the activity's simple name, so a second visit to the same
            // activity overwrites its PNG.
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(activity.getClass().getName() + " " + png.getAbsolutePath());
            intent = shadowOf(app).getNextStartedActivity();
            // Intents without a component are skipped, since no activity class can be built from
            // them.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Runs the main looper, with the background work it waits for, until nothing more is due. */
    private static void settle() throws InterruptedException {
        // The loop stops after 50 idle checks in a row, after 1000 rounds in all, or as soon as an
        // activity start is pending.
        for (int quiet = 0, i = 0; quiet < 50 && i < 1000; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            // Advancing the clock by 100 ms also runs delayed posts that fall due within that
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A pending start returns at once so the caller captures the current activity before
            // moving on.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                return;
            }
            // The short real sleep gives background threads time to finish and post back to the
            // main looper.
            Thread.sleep(10);
        }
    }
}
