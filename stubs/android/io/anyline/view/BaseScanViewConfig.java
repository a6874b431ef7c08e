// Stand-in for io.anyline.view.BaseScanViewConfig of the Anyline scanning SDK (not served): the camera settings of a
// ScanView, read from a JSON configuration.
package io.anyline.view;

import android.content.Context;

import org.json.JSONObject;

public class BaseScanViewConfig {
    private final JSONObject json;

    public BaseScanViewConfig(Context context, JSONObject json) {
        this.json = json;
    }
}
