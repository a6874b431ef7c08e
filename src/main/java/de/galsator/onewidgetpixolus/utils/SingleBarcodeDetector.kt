/*
 * Wraps a Play Services barcode detector set to all formats and filters its output so callers get
 * either exactly one barcode or an empty array.
 */
package de.galsator.onewidgetpixolus.utils

import android.content.Context
import android.util.SparseArray

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

class SingleBarcodeDetector(context: Context) : Detector<Barcode>() {

    private val internalDetector = BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.ALL_FORMATS).build()

    // Only reports a result when exactly one barcode is in the frame
    override fun detect(frame: Frame?): SparseArray<Barcode> {
        val results = internalDetector.detect(frame)
        if (results?.size() == 0) {
            return SparseArray()
        }
        // With two or more codes in view there is no single answer, so a fresh empty array is
        // returned rather than picking one.
        if (results!!.size() > 1) {
            return SparseArray()
        }
        return results
    }
}
