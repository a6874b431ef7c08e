/*
 * Wraps the Play Services barcode detector so that a frame yields a result only when it holds
 * exactly one QR code. Each detect call passes the frame to the wrapped detector and then filters
 * the result by count.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.utils

import android.content.Context
import android.util.SparseArray

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

class OneWidgetHeimweglotseSingleBarcodeDetector(context: Context) : Detector<Barcode>() {

    /**
     * Built once for each instance and limited to QR_CODE, so no other barcode format ever reaches
     * the count check.
     */
    private var internalDetector: BarcodeDetector = BarcodeDetector.Builder(context)
        .setBarcodeFormats(Barcode.QR_CODE)
        .build()

    // Only a single detected barcode is passed on; none or several yield an empty result
    override fun detect(frame: Frame?): SparseArray<Barcode> {
        val barcodes = internalDetector.detect(frame)
        return when {
            barcodes.size() == 0 -> SparseArray()
            barcodes.size() > 1 -> SparseArray()
            else -> barcodes
        }
    }
}
