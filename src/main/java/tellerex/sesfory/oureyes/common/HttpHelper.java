package tellerex.sesfory.oureyes.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import e.b0;
import e.c0;
import e.m0;
import e.r0;
import e.s0;
import e.w0;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpHelper {
    Context context;

    public HttpHelper(Context context) {
        this.context = context;
        new AppPreferences(context);
    }

    private boolean isVpnActive() {
        boolean vpnActive = false;
        try {
            ArrayList<NetworkInfo> connectedNetworks = new ArrayList();
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= 21) {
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
            if (Build.VERSION.SDK_INT >= 21) {
                boolean anyVpn = false;
                // network type 17 is ConnectivityManager.TYPE_VPN
                for (NetworkInfo info : connectedNetworks) {
                    anyVpn |= info.getType() == 17;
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

    public String postForm(String str, ArrayList<String> keys, ArrayList<String> values) {
        try {
            // no request is sent while a VPN is active
            if (isVpnActive()) {
                return null;
            }
            b0 formBuilder = new b0();
            for (int i = 0; i < keys.size(); i++) {
                formBuilder.a(keys.get(i), values.get(i));
            }
            String url = str.replace(" ", "%20");
            c0 formBody = formBuilder.b();
            r0 requestBuilder = new r0();
            requestBuilder.g(url);
            requestBuilder.e(formBody);
            s0 request = requestBuilder.a();
            m0 clientBuilder = new m0();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            clientBuilder.b(1, timeUnit);
            clientBuilder.c(1, timeUnit);
            clientBuilder.d(1, timeUnit);
            w0 response = clientBuilder.a().p(request).execute();
            if (response.W()) {
                return response.u().V();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
