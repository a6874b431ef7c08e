/*
 * Counts the codes in view and draws a green frame around the whole view while that count is above
 * zero. The count is guarded by the view's lock and the redraw is posted, so trackers may report
 * from any thread.
 */
package de.galsator.endiosone.oneWidgetQR.utils.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view over the camera preview that frames the codes the detector follows while they are in view.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }
    private var codesInView = 0

    /** A code came into view (true) or left it (false). */
    fun codeInView(inView: Boolean) {
        // The count never drops below zero: at 0, a leave keeps it at 0, and a later arrival makes
        // it 1.
        synchronized(this) { codesInView = maxOf(0, codesInView + if (inView) 1 else -1) }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (synchronized(this) { codesInView } > 0) canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
