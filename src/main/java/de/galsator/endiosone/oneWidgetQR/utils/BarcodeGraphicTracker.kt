/*
 * Links each detected code to the overlay's in-view count and to the listener.
 */
package de.galsator.endiosone.oneWidgetQR.utils

import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.oneWidgetQR.utils.camera.GraphicOverlay

/**
 * Follows one QR code across the camera frames: the overlay frames it while it is in view, and the listener hears of
 * it when it first appears.
 */
class BarcodeGraphicTracker(
    private val overlay: GraphicOverlay,
    private val listener: BarcodeUpdateListener
) : Tracker<Barcode>() {

    interface BarcodeUpdateListener {
        fun onBarcodeDetected(barcode: Barcode)
    }

    override fun onNewItem(id: Int, item: Barcode) {
        // Every new item adds one to the count and onDone takes one off, so the frame stays while
        // any code is tracked; the listener hears of each code once, when it is first seen.
        overlay.codeInView(true)
        listener.onBarcodeDetected(item)
    }

    override fun onDone() {
        overlay.codeInView(false)
    }
}
