/*
 * A vision tracker that reacts only to the first sighting of a barcode, which it hands to the
 * listener.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner

import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode

/**
 * Follows one barcode across the camera frames and reports it to the listener when it first
 * appears.
 */
class BarcodeGraphicTracker(private val listener: BarcodeUpdateListener) : Tracker<Barcode>() {

    interface BarcodeUpdateListener {
        fun onBarcodeDetected(barcode: Barcode)
    }

    /**
     * Later updates and the loss of the barcode are ignored.
     */
    override fun onNewItem(id: Int, item: Barcode) {
        listener.onBarcodeDetected(item)
    }
}
