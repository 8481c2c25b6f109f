/*
 * Stores app settings as strings in a private SharedPreferences file named after the package:
 * ad-network unit ids, ad-type switches, the display ad type, a privacy-policy link, and a JSON
 * list of AppModel entries. Each setter writes one key with commit(), and each getter reads the
 * same key back, giving "" when it was never set. The public fields are the key names themselves,
 * so reassigning one redirects both its getter and its setter, for that instance only.
 */
package tellerex.sesfory.oureyes.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import tellerex.sesfory.oureyes.Model.AppModel;

import java.util.ArrayList;
import java.util.Arrays;

public class AppPreferences {
    public String admobBannerAdsId = "admob_banner_ads_id";
    public String admobInterstitialAdsId = "admob_intersial_ads_id";
    public String admobNativeAdsId = "admob_native_ads_id";
    public String admobVideoAdsId = "admob_video_ads_id";
    public String adMobAppId = "admob_app_id";
    public String displayAdType = "display_ad_type";
    public String fbBannerAdsId = "fb_banner_ads_id";
    public String fbInterstitialAdsId = "fb_intersial_ads_id";
    public String fbNativeAdsId = "fb_native_ads_id";
    public String fbVideoAdsId = "fb_video_ads_id";
    public String isBanner = "is_banner";
    public String isFull = "is_full";
    public String isNative = "is_native";
    public String isNativeBanner = "is_native_banner";
    public String privacyPolicyLink = "privacypolicy_link";
    /**
     * Every AppPreferences built from this app's context opens the same named file, so values
     * committed through one instance are visible through the others.
     */
    SharedPreferences prefs;

    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setFbVideoAdsId(String value) {
        // commit() writes on the calling thread and returns whether it succeeded; that result is
        // dropped here and in every other setter.
        this.prefs.edit().putString(this.fbVideoAdsId, value).commit();
    }

    public void setIsNativeBanner(String value) {
        this.prefs.edit().putString(this.isNativeBanner, value).commit();
    }

    public void setPrivacyPolicyLink(String value) {
        this.prefs.edit().putString(this.privacyPolicyLink, value).commit();
    }

    public void setIsFull(String value) {
        this.prefs.edit().putString(this.isFull, value).commit();
    }

    public String getAdMobAppId() {
        // An unset key and an id saved as "" both read back as "".
        return this.prefs.getString(this.adMobAppId, "");
    }

    public String getAdmobBannerAdsId() {
        return this.prefs.getString(this.admobBannerAdsId, "");
    }

    public String getAdmobInterstitialAdsId() {
        return this.prefs.getString(this.admobInterstitialAdsId, "");
    }

    public String getAdmobNativeAdsId() {
        return this.prefs.getString(this.admobNativeAdsId, "");
    }

    public ArrayList<AppModel> getAppList() {
        // A missing key yields null rather than an empty list, so callers must handle null. A
        // stored empty list comes back as an empty ArrayList.
        if (!this.prefs.contains("array")) {
            return null;
        }
        // Gson decodes the stored JSON array into AppModel[], and the array is copied into a new
        // ArrayList so the result can grow or shrink, which the fixed-size Arrays.asList view
        // cannot.
        return new ArrayList(Arrays.asList(new Gson().fromJson(this.prefs.getString("array", null), AppModel[].class)));
    }

    public String getIsBanner() {
        return this.prefs.getString(this.isBanner, "");
    }

    public String getIsNative() {
        return this.prefs.getString(this.isNative, "");
    }

    public String getDisplayAdType() {
        return this.prefs.getString(this.displayAdType, "");
    }

    public String getFbBannerAdsId() {
        return this.prefs.getString(this.fbBannerAdsId, "");
    }

    public String getFbInterstitialAdsId() {
        return this.prefs.getString(this.fbInterstitialAdsId, "");
    }

    public String getFbNativeAdsId() {
        return this.prefs.getString(this.fbNativeAdsId, "");
    }

    public String getIsNativeBanner() {
        return this.prefs.getString(this.isNativeBanner, "");
    }

    public String getPrivacyPolicyLink() {
        return this.prefs.getString(this.privacyPolicyLink, "");
    }

    public String getIsFull() {
        return this.prefs.getString(this.isFull, "");
    }

    public void setAdMobAppId(String value) {
        this.prefs.edit().putString(this.adMobAppId, value).commit();
    }

    public void setAdmobBannerAdsId(String value) {
        this.prefs.edit().putString(this.admobBannerAdsId, value).commit();
    }

    public void setAdmobInterstitialAdsId(String value) {
        this.prefs.edit().putString(this.admobInterstitialAdsId, value).commit();
    }

    public void setAdmobNativeAdsId(String value) {
        this.prefs.edit().putString(this.admobNativeAdsId, value).commit();
    }

    public void setAdmobVideoAdsId(String value) {
        this.prefs.edit().putString(this.admobVideoAdsId, value).commit();
    }

    public void setAppList(ArrayList<AppModel> appList) {
        // The whole list becomes one JSON string under "array", the key getAppList checks, and it
        // replaces any list stored before. For example, two entries are stored as a two-element
        // JSON array.
        String json = new Gson().toJson(appList);
        this.prefs.edit().putString("array", json).commit();
    }

    public void setIsBanner(String value) {
        this.prefs.edit().putString(this.isBanner, value).commit();
    }

    public void setIsNative(String value) {
        this.prefs.edit().putString(this.isNative, value).commit();
    }

    public void setDisplayAdType(String value) {
        this.prefs.edit().putString(this.displayAdType, value).commit();
    }

    public void setFbBannerAdsId(String value) {
        this.prefs.edit().putString(this.fbBannerAdsId, value).commit();
    }

    public void setFbInterstitialAdsId(String value) {
        this.prefs.edit().putString(this.fbInterstitialAdsId, value).commit();
    }

    public void setFbNativeAdsId(String value) {
        this.prefs.edit().putString(this.fbNativeAdsId, value).commit();
    }
}
