// Stand-in for io.anyline.view.ScanView of the Anyline scanning SDK (not served). The camera is a device: this is a
// plain view that holds the camera's settings, the flash control and the plugin to run. A scan runs only behind
// an accepted licence (AnylineSDK.init), and the stand-in's licence check accepts none, so start() refuses.
package io.anyline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import at.nineyards.anyline.camera.CameraController;
import at.nineyards.anyline.camera.CameraOpenListener;
import io.anyline.AnylineSDK;
import io.anyline.plugin.AbstractScanViewPlugin;
import org.json.JSONObject;

public class ScanView extends FrameLayout {
    private final CameraController cameraController = new CameraController();
    private final FlashView flashView;
    private CameraOpenListener cameraOpenListener;
    private AbstractScanViewPlugin<?> scanViewPlugin;
    private ScanViewPluginConfig scanViewPluginConfig;
    private BaseScanViewConfig scanViewConfig;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashView = new FlashView(context, cameraController);
        addView(flashView);
    }

    public void setCameraOpenListener(CameraOpenListener listener) {
        cameraOpenListener = listener;
    }

    /** The camera and view settings of a JSON configuration, for the plugin made next. */
    public void setScanConfig(JSONObject json) {
        scanViewConfig = new BaseScanViewConfig(getContext(), json);
        scanViewPluginConfig = new ScanViewPluginConfig(getContext(), json);
    }

    public void setScanViewConfig(BaseScanViewConfig config) {
        scanViewConfig = config;
    }

    public ScanViewPluginConfig getScanViewPluginConfig() {
        return scanViewPluginConfig;
    }

    public void setScanViewPlugin(AbstractScanViewPlugin<?> plugin) {
        scanViewPlugin = plugin;
        scanViewPluginConfig = plugin.getScanViewPluginConfig();
    }

    public AbstractScanViewPlugin<?> getScanViewPlugin() {
        return scanViewPlugin;
    }

    public CameraController getCameraView() {
        return cameraController;
    }

    public FlashView getFlashView() {
        return flashView;
    }

    /** Opens the camera and runs the plugin: only for an SDK initialised with an accepted licence. */
    public void start() {
        // With the SDK initialised, this stub returns at once without opening a camera or running
        // a plugin, unlike Anyline's ScanView, whose start opens the camera and scans.
        if (!AnylineSDK.isInitialized()) throw new IllegalStateException("AnylineSDK has no accepted licence");
    }

    /** Stops the scan; none runs without a licence. */
    public void stop() {
    }

    /** Releases the camera; start() never opened it. */
    public void releaseCamera() {
        // This stub only switches the flash off, while Anyline's ScanView releases the camera
        // here.
        cameraController.setFlashOn(false);
    }

    public void releaseCameraInBackground() {
        releaseCamera();
    }
}
