/*
 * Wraps a Play Services barcode detector limited to QR codes and filters its output, so callers
 * get either exactly one QR code or an empty result.
 */
package de.galsator.endiosone.oneWidgetQR.utils

import android.content.Context
import android.util.SparseArray

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

class SingleBarcodeDetector(context: Context) : Detector<Barcode>() {

    private var internalDetector: BarcodeDetector = BarcodeDetector.Builder(context)
        .setBarcodeFormats(Barcode.QR_CODE)
        .build()

    // Only passes results on when exactly one barcode is in the frame.
    override fun detect(frame: Frame?): SparseArray<Barcode> {
        val barcodes = internalDetector.detect(frame)
        return when {
            // Zero detections and several detections both map to a new empty array. For example, a
            // frame with two QR codes yields nothing instead of an arbitrary one of them.
            barcodes.size() == 0 -> SparseArray()
            barcodes.size() > 1 -> SparseArray()
            else -> barcodes
        }
    }
}
