package de.galsator.endiosone.oneWidgetHeimweglotse.utils

import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.oneWidgetHeimweglotse.utils.camera.GraphicOverlay

/**
 * Makes a tracker, with its graphic on the overlay, for each barcode the detector finds.
 */
class BarcodeTrackerFactory(
    private val overlay: GraphicOverlay<BarcodeGraphic>,
    private val listener: BarcodeGraphicTracker.BarcodeUpdateListener
) : MultiProcessor.Factory<Barcode> {

    override fun create(item: Barcode): Tracker<Barcode> =
        BarcodeGraphicTracker(overlay, BarcodeGraphic(overlay), listener)
}
