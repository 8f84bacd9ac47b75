// Stand-in for Google Mobile Ads' mediation adapter creator: an empty marker.
package c.d.b.a.e.a;

public class qd {
}
