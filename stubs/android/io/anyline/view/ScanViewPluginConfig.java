// Stand-in for io.anyline.view.ScanViewPluginConfig of the Anyline scanning SDK (not served): a scan view plugin's
// settings, read from a JSON configuration (an asset file or an object).
package io.anyline.view;

import android.content.Context;

import java.io.IOException;

import at.nineyards.anyline.util.AssetUtil;
import org.json.JSONObject;

public class ScanViewPluginConfig {
    private final JSONObject json;
    private boolean cancelOnResult;

    public ScanViewPluginConfig(Context context, JSONObject json) {
        this.json = json;
    }

    /** Reads the configuration from the app's assets; a missing or malformed file is an IllegalArgumentException. */
    public ScanViewPluginConfig(Context context, String assetFileName) {
        try {
            this.json = AssetUtil.getAnylineAssetsJson(context, assetFileName);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read the scan configuration " + assetFileName, e);
        }
    }

    /** Whether the scan stops once it has a result. */
    public void setCancelOnResult(boolean cancelOnResult) {
        this.cancelOnResult = cancelOnResult;
    }
}
