// Stand-in for com.lorlebex.meterreading.CameraListener of the Lorlebex meter-reading SDK (not served): the camera
// events MeterReadingFragment passes to its Activity.
package com.lorlebex.meterreading;

public interface CameraListener {
    void onCameraReady(MeterReadingFragment fragment);

    void onLayoutChanged(MeterReadingFragment fragment, boolean changed, int left, int top, int right, int bottom);
}
