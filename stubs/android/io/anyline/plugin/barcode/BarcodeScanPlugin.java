// Stand-in for io.anyline.plugin.barcode.BarcodeScanPlugin of the Anyline scanning SDK (not served): the barcode
// recogniser.
package io.anyline.plugin.barcode;

import android.content.Context;

import io.anyline.plugin.ScanPlugin;

public class BarcodeScanPlugin extends ScanPlugin {
    public BarcodeScanPlugin(Context context, String id) {
        super(context, id);
    }
}
