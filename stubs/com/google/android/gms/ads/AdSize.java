// Stand-in for the Google Mobile Ads SDK that never fills an ad: the banner size the app asks for.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize g = new AdSize();
}
