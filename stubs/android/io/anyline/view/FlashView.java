// Stand-in for io.anyline.view.FlashView of the Anyline scanning SDK (not served): the scan view's flash control. It
// steps through the flash modes and sets the camera's flash to match.
package io.anyline.view;

import android.content.Context;
import android.view.View;

import at.nineyards.anyline.camera.CameraController;
import at.nineyards.anyline.camera.FlashControl;

public class FlashView extends View implements FlashControl {
    private final CameraController cameraController;
    private Mode activeMode = Mode.AUTO;

    FlashView(Context context, CameraController cameraController) {
        super(context);
        this.cameraController = cameraController;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Auto, then on, then off, then auto again. */
    public void toggleMode() {
        activeMode = activeMode == Mode.AUTO ? Mode.ON : activeMode == Mode.ON ? Mode.OFF : Mode.AUTO;
        cameraController.setFlashOn(activeMode == Mode.ON);
    }

    @Override
    public Mode getActiveMode() {
        return activeMode;
    }
}
