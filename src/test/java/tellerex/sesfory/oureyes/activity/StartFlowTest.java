/*
 * Drives the splash screen end to end against a local app-detail server. launch() copies the
 * shipped data file with one text edit applied, serves it, and points the app at it through a
 * system property. It then builds the splash and idles the main looper so the ad stub's posted
 * failure runs. started() reads which activity the app opened, and stop() undoes the server and
 * property after each test. Each test checks what was saved in AppPreferences, the latest toast,
 * and the next started activity.
 */
package tellerex.sesfory.oureyes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import appdetail.AppDetailServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tellerex.sesfory.oureyes.Model.AppModel;
import tellerex.sesfory.oureyes.common.AppPreferences;

/** J1: the launcher against the app-detail stand-in server, and its branches. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    static HttpServer server;
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Serves the shipped data file with {@code from} replaced by {@code to}, points the app at it
     * and runs the splash: its background task runs in place, then the main looper.
     */
    static SplashScreenActivity launch(String from, String to) throws Exception {
        // Each launch writes its own edited copy of the data file, so one test's text edit never
        // reaches another test.
        Path data = Files.createTempFile("app_detail", ".json");
        data.toFile().deleteOnExit();
        Files.writeString(data, Files.readString(Paths.get("stubs/appdetail/app_detail.json")).replace(from, to));
        // Port 0 lets the system pick a free port; the real port is read back from
        // server.getAddress().
        server = AppDetailServer.start(0, data);
        // The server accepts any POST path that ends in app_detail.php, so the /projects prefix is
        // still answered.
        System.setProperty("app.detail.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/projects/app_detail.php");
        // Set before the activity is built, so any task the splash starts while it is being set up
        // already runs under this executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs the callback that the ad stub posted to the main looper; without it the start
        // screen would not yet have been launched.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    static String started() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch,
        // and null means nothing else was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @After
    public void stop() {
        // Cleared so that a later test without launch() does not reach a server that has already
        // been stopped.
        System.clearProperty("app.detail.url");
        // stop(0) closes at once without waiting for exchanges in progress; the null check covers
        // tests that never launched.
        if (server != null) server.stop(0);
        server = null;
    }

    @Test
    public void launchStoresTheServersSettingsAndOpensStartScreen() throws Exception {
        launch("", "");
        // The stand-in answers with this entry only when the posted pname is the package name.
        AppPreferences p = new AppPreferences(app);
        assertEquals("1", p.getDisplayAdType());
        assertEquals("stand-in-admob-interstitial-0001", p.getAdmobInterstitialAdsId());
        assertEquals("stand-in-fb-banner-0001", p.getFbBannerAdsId());
        assertEquals("0", p.getIsBanner());
        assertEquals("https://privacy.example.com/policy.html", p.getPrivacyPolicyLink());
        List<AppModel> apps = p.getAppList();
        assertEquals(2, apps.size());
        assertEquals("Lens Camera", apps.get(0).getAppname());
        assertEquals("https://apps.example.com/details?id=com.example.photoframes", apps.get(1).getApplink());
        // The server rewrites each app_logo path using the request's Host header, so the expected
        // URL carries this run's port.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/logos/frames.png",
                apps.get(1).getLogoimg());
        // AdMob (type "1") never fills, so its failure callback goes on to the start screen.
        assertEquals(StartScreenActivity.class.getName(), started());
    }

    @Test
    public void offlineShowsToastAndStopsThere() {
        // With no active network the splash is expected to stop at its toast, so no server or
        // property is set up here.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void unknownPackageShowsTheServicesMessageAndGoesOn() throws Exception {
        // Renaming the package's key in the data means the posted pname finds no entry, so the
        // server answers Success false with its msg text.
        launch("\"tellerex.sesfory.oureyes\"", "\"other.app\"");
        assertEquals("No app details for this package", ShadowToast.getTextOfLatestToast());
        assertEquals(StartScreenActivity.class.getName(), started());
        // Nothing is stored on a failed answer, so the list getter still gives null rather than an
        // empty list.
        assertNull(new AppPreferences(app).getAppList());
    }

    @Test
    public void missingKeyKeepsEarlierSettingsAndGoesOn() throws Exception {
        // Renaming app_id leaves the answer without that key; the test expects the values saved
        // before it to stay, and the AdMob app id, ad type and list to keep their defaults.
        launch("\"app_id\"", "\"no_app_id\"");
        AppPreferences p = new AppPreferences(app);
        assertEquals("https://privacy.example.com/policy.html", p.getPrivacyPolicyLink());
        assertEquals("0", p.getIsNativeBanner());
        assertEquals("", p.getAdMobAppId());
        assertEquals("", p.getDisplayAdType());
        assertNull(p.getAppList());
        assertEquals(StartScreenActivity.class.getName(), started());
    }

    @Test
    public void otherAdTypeGoesStraightOn() throws Exception {
        // Only the ad type changes here; with "2" the start screen is still expected to open.
        launch("\"display_ad_type\": \"1\"", "\"display_ad_type\": \"2\"");
        assertEquals(StartScreenActivity.class.getName(), started());
    }
}
