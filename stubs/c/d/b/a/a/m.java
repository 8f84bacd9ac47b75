// Stand-in for Google Mobile Ads' load error. The stand-ins never fail, so it carries nothing.
package c.d.b.a.a;

public class m {
}
