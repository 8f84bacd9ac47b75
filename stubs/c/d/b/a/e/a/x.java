// Stand-in for Google Mobile Ads' full screen content holder: b is the app's callback.
package c.d.b.a.e.a;

import c.d.b.a.a.l;

public class x {

    public l b;
}
