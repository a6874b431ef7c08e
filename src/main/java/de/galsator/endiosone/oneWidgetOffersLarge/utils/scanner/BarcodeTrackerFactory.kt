/*
 * Plugs into a MultiProcessor. For each new barcode, the processor asks create for a tracker that
 * reports to the shared listener.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.oneWidgetOffersLarge.utils.scanner.camera.GraphicOverlay

/**
 * Makes a tracker for each barcode found; each new barcode is marked on the overlay.
 */
class BarcodeTrackerFactory(
    private val overlay: GraphicOverlay,
    private val listener: BarcodeGraphicTracker.BarcodeUpdateListener
) : MultiProcessor.Factory<Barcode> {

    /**
     * postInvalidate queues the overlay's redraw on the main thread, so the call works from the
     * detector's thread.
     */
    override fun create(item: Barcode): Tracker<Barcode> = BarcodeGraphicTracker(listener).also {
        overlay.postInvalidate()
    }
}
