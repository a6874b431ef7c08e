package de.galsator.endiosone.oneWidgetHeimweglotse.utils

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.oneWidgetHeimweglotse.utils.camera.GraphicOverlay

/**
 * Follows one barcode across the camera frames: shows it on the overlay while it is in view and reports it to the
 * listener when it first appears.
 */
class BarcodeGraphicTracker(
    private val overlay: GraphicOverlay<BarcodeGraphic>,
    private val graphic: BarcodeGraphic,
    private val listener: BarcodeUpdateListener
) : Tracker<Barcode>() {

    interface BarcodeUpdateListener {
        fun onBarcodeDetected(barcode: Barcode)
    }

    override fun onNewItem(id: Int, item: Barcode) {
        listener.onBarcodeDetected(item)
    }

    override fun onUpdate(detections: Detector.Detections<Barcode>, item: Barcode) {
        overlay.add(graphic)
        graphic.barcode = item
    }

    override fun onMissing(detections: Detector.Detections<Barcode>) {
        overlay.remove(graphic)
    }

    override fun onDone() {
        overlay.remove(graphic)
    }
}
