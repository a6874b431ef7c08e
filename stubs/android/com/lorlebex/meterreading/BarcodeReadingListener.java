// Stand-in for com.lorlebex.meterreading.BarcodeReadingListener of the Lorlebex meter-reading SDK (not served): the
// barcodes MeterReadingFragment passes to its Activity.
package com.lorlebex.meterreading;

import android.graphics.Bitmap;

import java.util.List;

public interface BarcodeReadingListener {
    void onScanBarcodes(MeterReadingFragment fragment, List<BarcodeReadingResult> results, Bitmap image, Metadata metadata);
}
