// Stand-in for io.anyline.plugin.AbstractScanViewPlugin of the Anyline scanning SDK (not served): what a ScanView
// runs, with its view configuration and the listeners its results go to.
package io.anyline.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.anyline.view.ScanViewPluginConfig;

public abstract class AbstractScanViewPlugin<T> {
    private final String id;
    private final ScanViewPluginConfig scanViewPluginConfig;
    /**
     * No scan runs in this stub, so these listeners are never called, unlike the Anyline SDK.
     */
    protected final List<ScanResultListener<T>> scanResultListeners = new ArrayList<>();

    protected AbstractScanViewPlugin(Context context, ScanViewPluginConfig scanViewPluginConfig, String id) {
        this.scanViewPluginConfig = scanViewPluginConfig;
        this.id = id;
    }

    public void addScanResultListener(ScanResultListener<T> listener) {
        scanResultListeners.add(listener);
    }

    public ScanViewPluginConfig getScanViewPluginConfig() {
        return scanViewPluginConfig;
    }

    public String getId() {
        return id;
    }
}
