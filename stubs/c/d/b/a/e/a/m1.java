// Stand-in for Google Mobile Ads' ad request builder: only the test device list.
package c.d.b.a.e.a;

import java.util.ArrayList;
import java.util.List;

public class m1 {

    // test device ids
    public final List<String> d = new ArrayList<>();
}
