package app.ads.manager;

import java.util.List;

// one fetched ad configuration: its settings, popup ads and trending apps
public class AdConfig {

    public AdSettings settings;
    public List<PopupAd> ads;
    public List<TrendingApp> items;

    public void setSettings(AdSettings settings) {
        this.settings = settings;
    }

    public void setAds(List<PopupAd> ads) {
        this.ads = ads;
    }

    public void setItems(List<TrendingApp> items) {
        this.items = items;
    }
}
