/*
 * Holds the name, link, logo image and package of one app entry as public strings. Each starts as
 * an empty string, so reading a field before its setter runs gives "" rather than null.
 */
package tellerex.sesfory.oureyes.Model;

public class AppModel {

    public String appname = "";
    public String applink = "";
    public String logoimg = "";
    public String apppackage = "";

    public String getApplink() {
        return applink;
    }

    public String getAppname() {
        return appname;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setApppackage(String apppackage) {
        this.apppackage = apppackage;
    }

    public void setLogoimg(String logoimg) {
        this.logoimg = logoimg;
    }
}
