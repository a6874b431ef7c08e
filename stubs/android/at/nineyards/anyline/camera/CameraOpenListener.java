// Stand-in for at.nineyards.anyline.camera.CameraOpenListener of the Anyline scanning SDK (not served): told when the
// scan view's camera opened or failed to.
package at.nineyards.anyline.camera;

public interface CameraOpenListener {
    void onCameraOpened(CameraController cameraController, int width, int height);

    void onCameraError(Exception e);
}
