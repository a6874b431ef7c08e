// Stand-in for com.lorlebex.meterreading.CameraViewListener of the Lorlebex meter-reading SDK (not served): the
// camera events of a MeterReadingView.
package com.lorlebex.meterreading;

public interface CameraViewListener {
    void onCameraViewCameraReady(MeterReadingView view);

    void onCameraViewLayoutChanged(MeterReadingView view, boolean changed, int left, int top, int right, int bottom);

    void onCameraViewCameraError(MeterReadingView view);
}
