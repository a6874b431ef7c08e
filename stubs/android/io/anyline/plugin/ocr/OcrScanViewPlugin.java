// Stand-in for io.anyline.plugin.ocr.OcrScanViewPlugin of the Anyline scanning SDK (not served): runs a text scan in
// a ScanView.
package io.anyline.plugin.ocr;

import android.content.Context;

import io.anyline.plugin.AbstractScanViewPlugin;
import io.anyline.view.ScanViewPluginConfig;

public class OcrScanViewPlugin extends AbstractScanViewPlugin<OcrScanResult> {
    public OcrScanViewPlugin(Context context, AnylineOcrConfig ocrConfig, ScanViewPluginConfig config, String id) {
        super(context, config, id);
    }
}
