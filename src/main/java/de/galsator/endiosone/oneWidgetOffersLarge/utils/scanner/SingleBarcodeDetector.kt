/*
 * Wraps a QR-only barcode detector so that a frame yields a result only when exactly one code is
 * found in it.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner

import android.content.Context
import android.util.SparseArray

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

class SingleBarcodeDetector(context: Context):Detector<Barcode>() {
    private var internalDetector: BarcodeDetector = BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build()

    // restrict only to single detections
    override fun detect(frame: Frame?): SparseArray<Barcode> {
        val barcodes = internalDetector.detect(frame)
        // Two or more codes give the same empty array as none, so a frame's result is returned
        // only when its size is exactly 1.
        return if(barcodes.size() == 0) SparseArray() else if (barcodes.size() > 1) SparseArray() else barcodes
    }
}
