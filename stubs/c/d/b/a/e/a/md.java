// Stand-in for Google Mobile Ads' internal adapter registry: accepts the context and does nothing.
package c.d.b.a.e.a;

import android.content.Context;

public class md {

    public static md b;

    public void a(Context context, Object options) {
    }
}
