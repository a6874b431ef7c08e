package de.galsator.endiosone.oneWidgetHeimweglotse.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.vision.barcode.Barcode
import de.galsator.endiosone.oneWidgetHeimweglotse.utils.camera.GraphicOverlay

/**
 * Shows the value of a barcode the camera found, over the preview.
 */
class BarcodeGraphic(overlay: GraphicOverlay<*>) : GraphicOverlay.Graphic(overlay) {

    private val paint = Paint().apply {
        color = Color.WHITE
        textSize = TEXT_SIZE
        isAntiAlias = true
    }

    @Volatile
    var barcode: Barcode? = null
        set(value) {
            field = value
            postInvalidate()
        }

    override fun draw(canvas: Canvas) {
        barcode?.displayValue?.let { canvas.drawText(it, TEXT_SIZE, TEXT_SIZE * 2, paint) }
    }

    companion object {
        private const val TEXT_SIZE = 48f
    }
}
