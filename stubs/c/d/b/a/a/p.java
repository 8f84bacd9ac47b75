// Stand-in for Google Mobile Ads' request configuration: -1 means "not set".
package c.d.b.a.a;

public class p {

    public int a = -1;

    public int b = -1;
}
