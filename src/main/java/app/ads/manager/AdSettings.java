package app.ads.manager;

// the config's show_rate flag (position) and its rate screen counter (placements)
public class AdSettings {

    public PositionSetting position;
    public Counter placements;

    public void setPosition(PositionSetting position) {
        this.position = position;
    }

    public void setCounter(Counter placements) {
        this.placements = placements;
    }
}
