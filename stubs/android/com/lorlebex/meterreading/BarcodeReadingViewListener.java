// Stand-in for com.lorlebex.meterreading.BarcodeReadingViewListener of the Lorlebex meter-reading SDK (not served):
// receives the barcodes a MeterReadingView finds.
package com.lorlebex.meterreading;

import android.graphics.Bitmap;

import java.util.List;

public interface BarcodeReadingViewListener {
    void onScanBarcodes(MeterReadingView view, List<BarcodeReadingResult> results, Bitmap image, Metadata metadata);
}
