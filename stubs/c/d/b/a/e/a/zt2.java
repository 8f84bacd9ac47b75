// Stand-in for Google Mobile Ads' request converter. The stand-in ad manager takes the request as is.
package c.d.b.a.e.a;

import android.content.Context;

public class zt2 {

    public static final zt2 a = new zt2();

    public n1 a(Context context, n1 request) {
        return request;
    }
}
