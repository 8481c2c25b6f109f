// Stand-in for the Facebook Audience Network SDK that never fills an ad: initialising it does
// nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
