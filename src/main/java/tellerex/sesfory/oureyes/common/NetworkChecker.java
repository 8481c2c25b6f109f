/*
 * Reports online only when the active network is Wi-Fi or mobile data and is connected or
 * connecting. Any other network type, or no active network, reads as offline.
 */
package tellerex.sesfory.oureyes.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    boolean connected = false;
    Context context;
    ConnectivityManager connectivityManager;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        try {
            this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            // The result is reset on every call, so it reflects only this check. If an exception
            // is thrown before this reset, the previous call's value is returned, which is false
            // on the first call.
            this.connected = false;
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnectedOrConnecting()) {
                    this.connected = true;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.isConnectedOrConnecting()) {
                    this.connected = true;
                }
            } else {
                this.connected = false;
            }
            return this.connected;
        } catch (Exception e) {
            return this.connected;
        }
    }
}
