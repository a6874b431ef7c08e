// Stand-in for io.anyline.plugin.barcode.BarcodeScanViewPlugin of the Anyline scanning SDK (not served): runs a
// barcode scan in a ScanView.
package io.anyline.plugin.barcode;

import android.content.Context;

import io.anyline.plugin.AbstractScanViewPlugin;
import io.anyline.view.ScanViewPluginConfig;

public class BarcodeScanViewPlugin extends AbstractScanViewPlugin<BarcodeScanResult> {
    public BarcodeScanViewPlugin(Context context, BarcodeScanPlugin plugin, ScanViewPluginConfig config) {
        super(context, config, plugin.getId());
    }
}
