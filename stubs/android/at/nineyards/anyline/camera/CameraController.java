// Stand-in for at.nineyards.anyline.camera.CameraController of the Anyline scanning SDK (not served). The camera is a
// device: this keeps what the app sets on it, the flash.
package at.nineyards.anyline.camera;

public class CameraController {
    private boolean flashOn;

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }
}
