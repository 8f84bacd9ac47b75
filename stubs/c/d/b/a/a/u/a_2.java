// Stand-in for Google Mobile Ads' app open ad and its load callback.
package c.d.b.a.a.u;

import c.d.b.a.a.m;

public abstract class a_2 {

    // load callback
    public abstract static class a_3 {

        // ad loaded
        public abstract void b(Object ad);

        // ad failed to load
        public abstract void a(m loadAdError);
    }
}
