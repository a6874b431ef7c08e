// Stand-in for com.lorlebex.meterreading.MeterReadingViewListener of the Lorlebex meter-reading SDK (not served):
// receives the readings of a MeterReadingView, and its camera events.
package com.lorlebex.meterreading;

import android.graphics.Bitmap;

import java.util.List;

public interface MeterReadingViewListener extends CameraViewListener {
    void onFirstDetection(MeterReadingView view);

    void onScanReadings(MeterReadingView view, List<MeterReadingResult> readings, Bitmap image, Metadata metadata);
}
