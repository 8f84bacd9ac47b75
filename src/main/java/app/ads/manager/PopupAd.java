/*
 * Holds one popup ad entry, filled field by field through its setters from the Popup_Ads array
 * when the remote config is parsed.
 */
package app.ads.manager;

public class PopupAd {

    public String appName;
    public String icon;
    public String adsImage;
    /**
     * Copied from the entry's is_redirect integer.
     */
    public int redirect;
    public String appId;
    public String description;

    public PopupAd() {
    }

    public void setAdsImage(String adsImage) {
        this.adsImage = adsImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRedirect(int redirect) {
        this.redirect = redirect;
    }
}
