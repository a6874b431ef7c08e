/*
 * Draws vertical month divider lines across bounds, which must be set before draw.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class ChartMonthLines(color: Int, strokeWidth: Float) {

    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        setColor(color)
    }

    var bounds = RectF()
    private val NUM_OF_LINES = 12

    fun draw(canvas: Canvas?) {
        // Twelve intervals give 13 lines from the left edge to the right edge: a width of 1200
        // gives a spacing of 100.
        val spaceBetween = bounds.width() / NUM_OF_LINES
        (0..NUM_OF_LINES).forEach { x ->
            val desX = bounds.left + x * spaceBetween
            canvas?.drawLine(desX, bounds.top, desX, bounds.bottom, linePaint)
        }
    }
}
