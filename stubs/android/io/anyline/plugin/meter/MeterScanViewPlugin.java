// Stand-in for io.anyline.plugin.meter.MeterScanViewPlugin of the Anyline scanning SDK (not served): runs a meter scan
// in a ScanView, in the scan mode it is given.
package io.anyline.plugin.meter;

import android.content.Context;

import io.anyline.plugin.AbstractScanViewPlugin;
import io.anyline.view.ScanViewPluginConfig;

public class MeterScanViewPlugin extends AbstractScanViewPlugin<MeterScanResult> {
    private MeterScanMode scanMode = MeterScanMode.AUTO_ANALOG_DIGITAL_METER;

    public MeterScanViewPlugin(Context context, MeterScanPlugin plugin, ScanViewPluginConfig config) {
        super(context, config, plugin.getId());
    }

    public void setScanMode(MeterScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public MeterScanMode getScanMode() {
        return scanMode;
    }
}
