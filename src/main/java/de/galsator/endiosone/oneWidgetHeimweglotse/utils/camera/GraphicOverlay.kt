package de.galsator.endiosone.oneWidgetHeimweglotse.utils.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view over the camera preview that draws a graphic for each item the detector follows.
 */
class GraphicOverlay<T : GraphicOverlay.Graphic>(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** One item's drawing on the overlay. */
    abstract class Graphic(protected val overlay: GraphicOverlay<*>) {
        abstract fun draw(canvas: Canvas)

        fun postInvalidate() = overlay.postInvalidate()
    }

    private val graphics = mutableListOf<T>()

    /** Shows graphic; one already shown stays once. */
    fun add(graphic: T) {
        synchronized(graphics) { if (graphic !in graphics) graphics.add(graphic) }
        postInvalidate()
    }

    fun remove(graphic: T) {
        synchronized(graphics) { graphics.remove(graphic) }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(graphics) { graphics.forEach { it.draw(canvas) } }
    }
}
