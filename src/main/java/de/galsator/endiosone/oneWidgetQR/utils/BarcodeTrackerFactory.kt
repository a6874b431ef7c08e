/*
 * Feeds the detector's multi-processor, which asks for a separate tracker for each new code.
 */
package de.galsator.endiosone.oneWidgetQR.utils

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.oneWidgetQR.utils.camera.GraphicOverlay

/**
 * Makes a tracker for each QR code the detector finds.
 */
class BarcodeTrackerFactory(
    private val overlay: GraphicOverlay,
    private val listener: BarcodeGraphicTracker.BarcodeUpdateListener
) : MultiProcessor.Factory<Barcode> {

    /**
     * All trackers share one overlay and one listener, so their counts add up in the same overlay
     * and every code reaches the same listener.
     */
    override fun create(item: Barcode): Tracker<Barcode> = BarcodeGraphicTracker(overlay, listener)
}
