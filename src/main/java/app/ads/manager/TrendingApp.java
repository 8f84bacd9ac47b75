/*
 * One trending app: a store id opened on tap, a display name, and an icon file name under the ad
 * server path.
 */
package app.ads.manager;

public class TrendingApp {

    public String appId;
    public String appName;
    public String icon;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
