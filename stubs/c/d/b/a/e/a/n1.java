// Stand-in for Google Mobile Ads' ad request. The stand-in ad manager loads any request alike.
package c.d.b.a.e.a;

public class n1 {

    public n1(m1 builder) {
    }
}
