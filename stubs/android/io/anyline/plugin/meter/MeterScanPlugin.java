// Stand-in for io.anyline.plugin.meter.MeterScanPlugin of the Anyline scanning SDK (not served): the meter recogniser.
package io.anyline.plugin.meter;

import android.content.Context;

import io.anyline.plugin.ScanPlugin;

public class MeterScanPlugin extends ScanPlugin {
    public MeterScanPlugin(Context context, String id) {
        super(context, id);
    }
}
