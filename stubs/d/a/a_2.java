// Stand-in for the bundled JSON reader's array type (d.a.a_2), backed by org.json.
package d.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 {

    private final JSONArray array;

    a_2(JSONArray array) {
        this.array = array;
    }

    /** The number of elements. */
    public int h() {
        return array.length();
    }

    /** The object at index i. */
    public c_2 e(int i) throws b_2 {
        try {
            return new c_2(array.getJSONObject(i));
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
