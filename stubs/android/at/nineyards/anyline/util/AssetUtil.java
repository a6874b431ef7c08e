// Stand-in for at.nineyards.anyline.util.AssetUtil of the Anyline scanning SDK (not served): reads a JSON
// configuration file from the app's assets.
package at.nineyards.anyline.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssetUtil {
    private AssetUtil() {}

    /** The asset's JSON object; a missing, unreadable or malformed file is an IOException. */
    public static JSONObject getAnylineAssetsJson(Context context, String fileName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        try {
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("asset " + fileName + " is not a JSON object", e);
        }
    }
}
