/*
 * Checks the start screen that the splash opens, with ad settings written straight into
 * AppPreferences rather than fetched. settings() writes the network type and one shared on/off
 * flag plus the ids, and open() builds the activity and idles the main looper so the interstitial
 * stub's failure has run. The first test loops over four settings combinations and checks the
 * banner slot and both buttons. The second clicks each menu item and checks the intents, switching
 * Robolectric's activity resolution on where the app's fallback paths must run.
 */
package tellerex.sesfory.oureyes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;

/** J2 (start screen) and J3 (its menu). */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Ad settings as the service stores them: network type, and one "0"-means-on flag for all. */
    static void settings(String type, String flag) {
        // Each call overwrites the same stored keys, so a looped test sees only its latest
        // combination.
        AppPreferences p = new AppPreferences(RuntimeEnvironment.getApplication());
        p.setDisplayAdType(type);
        p.setIsFull(flag);
        p.setIsBanner(flag);
        p.setIsNativeBanner(flag);
        p.setAdmobInterstitialAdsId("admob-inr");
        p.setFbInterstitialAdsId("fb-inr");
        p.setAdmobBannerAdsId("admob-bnr");
        p.setFbBannerAdsId("fb-bnr");
        p.setPrivacyPolicyLink("https://privacy.example.com/policy.html");
    }

    static StartScreenActivity open() {
        StartScreenActivity a = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the interstitial's no-fill answer
        return a;
    }

    @Test
    public void buttonsOpenEditorAndCollectionWithBannerWhenAsked() {
        // Pairs are ad type and flag: {"1","0"} and {"0","0"} expect a banner, {"1","1"} none, and
        // the last pair leaves both unset, which also gives none.
        for (String[] s : new String[][] {{"1", "0"}, {"0", "0"}, {"1", "1"}, {"", ""}}) {
            settings(s[0], s[1]);
            StartScreenActivity a = open();
            assertEquals("Eye Lenses", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
            // The banner stubs hide themselves with GONE but are still added, so the test counts
            // children instead of visible views: flag "0" gives 1, any other value gives 0.
            assertEquals(s[1].equals("0") ? 1 : 0, ((ViewGroup) a.findViewById(R.id.bottomlinear)).getChildCount());
            a.findViewById(R.id.ivBtnStartCreation).performClick();
            // getNextStartedActivity removes what it returns, so the next assert sees only the
            // second button's intent.
            assertEquals(FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            a.findViewById(R.id.ivBtnCreation).performClick();
            assertEquals(CollectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuOpensPolicyMoreAppsStoreAndShare() {
        settings("1", "1");
        ShadowActivity a = shadowOf(open());
        // Kept without a scheme so the same text can check both the http fallback and the end of
        // the shared text.
        String store = "play.google.com/store/apps/details?id=" + app.getPackageName();

        a.clickMenuItem(R.id.privacypolicy);
        Intent i = a.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://privacy.example.com/policy.html", i.getDataString());
        // Nothing handles the link: the chooser, which tells so.
        shadowOf(app).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // Only the chooser is made resolvable, so the plain VIEW intent still fails and the
        // chooser intent is the one that starts.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        a.clickMenuItem(R.id.privacypolicy);
        i = a.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The chooser carries the original VIEW intent in EXTRA_INTENT, so the policy URI is read
        // from there.
        assertEquals(Uri.parse("https://privacy.example.com/policy.html"), ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // Turned off again so that later clicks start without needing a registered resolver.
        shadowOf(app).checkActivities(false);

        a.clickMenuItem(R.id.moreapp);
        i = a.getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("startscreen", i.getStringExtra("act"));

        a.clickMenuItem(R.id.rateapp);
        // The first attempt uses the market scheme; it starts here because resolution is not being
        // checked.
        assertEquals("market://details?id=" + app.getPackageName(), a.getNextStartedActivity().getDataString());

        // Nothing handles market://: the web link, which a browser handles.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + store));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        a.clickMenuItem(R.id.rateapp);
        assertEquals(web.getData(), a.getNextStartedActivity().getData());
        shadowOf(app).checkActivities(false);

        a.clickMenuItem(R.id.shareapp);
        i = a.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end is checked, because the link follows some text of the app's own.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://" + store));
    }
}
