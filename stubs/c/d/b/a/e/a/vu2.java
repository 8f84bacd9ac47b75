// Stand-in for Google Mobile Ads' client API: an empty marker.
package c.d.b.a.e.a;

public class vu2 {
}
