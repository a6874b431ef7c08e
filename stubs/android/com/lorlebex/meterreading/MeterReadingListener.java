// Stand-in for com.lorlebex.meterreading.MeterReadingListener of the Lorlebex meter-reading SDK (not served): the
// readings MeterReadingFragment passes to its Activity.
package com.lorlebex.meterreading;

import android.graphics.Bitmap;

import java.util.List;

public interface MeterReadingListener {
    void onFirstDetection(MeterReadingFragment fragment);

    void onScanReadings(MeterReadingFragment fragment, List<MeterReadingResult> readings, Bitmap image, Metadata metadata);
}
