// Stand-in for Google Mobile Ads' ad size parcel: the app open size.
package c.d.b.a.e.a;

public class au2 {

    private static final au2 APP_OPEN = new au2();

    public static au2 b() {
        return APP_OPEN;
    }
}
