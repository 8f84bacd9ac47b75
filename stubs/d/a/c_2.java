// Stand-in for the bundled JSON reader's object type (d.a.c_2), backed by org.json.
package d.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {

    private final JSONObject obj;

    /** Parses text that must hold a JSON object. */
    public c_2(String text) throws b_2 {
        if (text == null) {
            throw new b_2("no input");
        }
        try {
            this.obj = new JSONObject(text);
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }

    c_2(JSONObject obj) {
        this.obj = obj;
    }

    /** The child object, or null when missing or not an object. */
    public c_2 s(String name) {
        JSONObject child = obj.optJSONObject(name);
        return child == null ? null : new c_2(child);
    }

    /** The value as a string. */
    public String h(String name) throws b_2 {
        try {
            return obj.getString(name);
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }

    /** The value as an int; a numeric string is accepted too. */
    public int d(String name) throws b_2 {
        try {
            return obj.getInt(name);
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }

    /** The child array. */
    public a_2 e(String name) throws b_2 {
        try {
            JSONArray array = obj.getJSONArray(name);
            return new a_2(array);
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }

    /** The raw value (String, Number, Boolean, JSONObject, JSONArray or JSONObject.NULL). */
    public Object a(String name) throws b_2 {
        try {
            return obj.get(name);
        } catch (JSONException e) {
            throw new b_2(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return obj.toString();
    }
}
