/*
 * Checks two shared helpers in the common package. AppPreferences must store an AppModel list and
 * give it back through a new instance, and give null when nothing has been stored.
 * HttpHelper.postForm must return the body of a successful POST and null on a 404 or when no
 * server is listening. The second test uses the app-detail server on a free port and stops it part
 * way through to produce the last case.
 */
package tellerex.sesfory.oureyes.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import appdetail.AppDetailServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tellerex.sesfory.oureyes.Model.AppModel;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appListRoundTripsThroughGsonAndIsNullWhenNoneStored() {
        // A fresh app has stored nothing, and the getter gives null here rather than an empty
        // list.
        assertNull(new AppPreferences(app).getAppList());
        ArrayList<AppModel> apps = new ArrayList<>();
        for (String name : new String[] {"A", "B"}) {
            AppModel m = new AppModel();
            m.setAppname(name);
            m.setApplink("https://x/" + name);
            m.setLogoimg("logo" + name);
            m.setApppackage("p." + name);
            apps.add(m);
        }
        new AppPreferences(app).setAppList(apps);
        // A new AppPreferences instance is used, so the values must come back from storage and not
        // from the object that wrote them.
        ArrayList<AppModel> back = new AppPreferences(app).getAppList();
        assertEquals(2, back.size());
        assertEquals("A", back.get(0).getAppname());
        assertEquals("https://x/B", back.get(1).getApplink());
        assertEquals("logoB", back.get(1).getLogoimg());
        assertEquals("p.B", back.get(1).apppackage);
    }

    @Test
    public void postFormGivesNullOnAFailingAnswer() throws Exception {
        // Serves the shipped data file unedited; its keys include the app's package name.
        HttpServer server = AppDetailServer.start(0, Paths.get("stubs/appdetail/app_detail.json"));
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("pname"));
        ArrayList<String> values = new ArrayList<>(Arrays.asList(app.getPackageName()));
        HttpHelper http = new HttpHelper(app);
        try {
            // pname is the package name, which has an entry, so the answer carries Success true.
            assertTrue(http.postForm(base + "/app_detail.php", keys, values).contains("\"Success\":\"true\""));
            // The server answers 404 to any path other than app_detail.php or a logo, and postForm
            // turns that into null.
            assertNull(http.postForm(base + "/wrong.php", keys, values)); // 404
        } finally {
            server.stop(0);
        }
        // After stop(0) the port refuses connections, and postForm gives null instead of throwing.
        assertNull(http.postForm(base + "/app_detail.php", keys, values)); // nobody listening
    }
}
