// Stand-in for the Google Mobile Ads SDK that never fills an ad: a banner that stays empty and
// takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Nothing is checked here; the SDK throws when size or unit id is missing.
     */
    public void loadAd(AdRequest request) {
    }
}
