// Stand-in for at.nineyards.anyline.camera.FlashControl of the Anyline scanning SDK (not served): the flash modes of
// the scan view's flash control.
package at.nineyards.anyline.camera;

public interface FlashControl {
    enum Mode {
        AUTO,
        ON,
        OFF
    }

    Mode getActiveMode();
}
