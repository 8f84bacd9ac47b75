// Stand-in for Google Mobile Ads' app open orientation parcel. The stand-in shows nothing on screen.
package c.d.b.a.e.a;

public class hu2 {

    // 1 = portrait
    public hu2(int orientation) {
    }
}
