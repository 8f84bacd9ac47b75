/*
 * Holds a single integer count behind a getter and a setter.
 */
package app.ads.manager;

public class Counter {

    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
