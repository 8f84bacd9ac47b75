// Stand-in for Google Mobile Ads' internal feature flags: one flag, off.
package c.d.b.a.e.a;

import android.content.Context;

public class f3 {

    public static final x2<Boolean> c3 = new x2<>(Boolean.FALSE);

    // loads the flags; the stand-in's are fixed
    public static void a(Context context) {
    }
}
