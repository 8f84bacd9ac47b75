/*
 * Holds one integer; MainActivity shows the rate dialog when it is 1.
 */
package app.ads.manager;

public class PositionSetting {

    public int index;

    public void setIndex(int index) {
        this.index = index;
    }
}
