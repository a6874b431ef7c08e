// Stand-in for io.anyline.util.JSONUtil of the Anyline scanning SDK (not served): JSON helpers of the scanner UI.
package io.anyline.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtil {
    private JSONUtil() {}

    /** A copy of json whose keys, at every depth and inside arrays too, are lower case; null stays null. */
    public static JSONObject recursiveJsonKeyConverterToLower(JSONObject json) throws JSONException {
        if (json == null) return null;
        JSONObject lower = new JSONObject();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            lower.put(key.toLowerCase(), toLower(json.get(key)));
        }
        return lower;
    }

    private static Object toLower(Object value) throws JSONException {
        if (value instanceof JSONObject) return recursiveJsonKeyConverterToLower((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JSONArray lower = new JSONArray();
            for (int i = 0; i < array.length(); i++) lower.put(toLower(array.get(i)));
            return lower;
        }
        return value;
    }
}
