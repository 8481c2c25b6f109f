/*
 * Sends URL-encoded form POSTs with OkHttp and returns the response body as text. Before sending,
 * it checks the connected networks for a VPN and sends nothing if one is found. isVpnActive gives
 * postForm a yes-or-no answer and swallows its own errors. postForm turns every failure into null,
 * so callers get either a body string or null, with no reason.
 */
package tellerex.sesfory.oureyes.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpHelper {
    Context context;

    public HttpHelper(Context context) {
        this.context = context;
    }

    /**
     * On API 21 and later, the answer is whether any connected or connecting network has type
     * TYPE_VPN. Before that, it is whether an up network interface is named tun0. Any exception
     * while querying leaves the answer false.
     */
    private boolean isVpnActive() {
        boolean vpnActive = false;
        try {
            ArrayList<NetworkInfo> connectedNetworks = new ArrayList();
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : connectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo.isConnectedOrConnecting()) {
                        connectedNetworks.add(networkInfo);
                    }
                }
            } else {
                for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
                    if (info.isConnectedOrConnecting()) {
                        connectedNetworks.add(info);
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean anyVpn = false;
                for (NetworkInfo info : connectedNetworks) {
                    anyVpn |= info.getType() == ConnectivityManager.TYPE_VPN;
                }
                vpnActive = anyVpn;
            } else {
                List upInterfaces = new ArrayList();
                try {
                    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (networkInterface.isUp()) {
                            upInterfaces.add(networkInterface.getName());
                        }
                    }
                } catch (Exception e) {
                }
                vpnActive = upInterfaces.contains("tun0");
            }
        } catch (Exception e2) {
        }
        return vpnActive;
    }

    public String postForm(String address, ArrayList<String> keys, ArrayList<String> values) {
        try {
            // no request is sent while a VPN is active
            if (isVpnActive()) {
                return null;
            }
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Keys and values are paired by index: keys [a, b] with values [1, 2] send a=1&b=2.
            // values must be at least as long as keys, or the index error is caught and null is
            // returned.
            for (int i = 0; i < keys.size(); i++) {
                formBuilder.add(keys.get(i), values.get(i));
            }
            // Only spaces are escaped, so "a b" becomes "a%20b"; every other character reaches the
            // request builder unchanged.
            String url = address.replace(" ", "%20");
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(formBody);
            Request request = requestBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect, read and write each get one minute, so a stalled server can hold the call
            // for about a minute per phase.
            TimeUnit timeUnit = TimeUnit.MINUTES;
            clientBuilder.connectTimeout(1, timeUnit);
            clientBuilder.readTimeout(1, timeUnit);
            clientBuilder.writeTimeout(1, timeUnit);
            // execute() is synchronous and blocks the calling thread until a response arrives or a
            // timeout fires, so postForm must run off Android's main thread.
            Response response = clientBuilder.build().newCall(request).execute();
            // A non-2xx status returns null, the same as a failure; on success the body is read
            // fully into a String.
            if (response.isSuccessful()) {
                return response.body().string();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
