/*
 * Draws evenly spaced horizontal grid lines and finds the nearest grid line above a given y.
 * Assigning bounds recomputes the cached line positions, so bounds must be set before drawing;
 * until then the list is empty and nothing is drawn.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

private const val NUM_OF_LINES = 10

class ChartBackground(color: Int, strokeWidth: Float) {

    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        setColor(color)
    }

    var bounds = RectF()
        set(value) {
            field = value
            linesY = createLines()
        }

    private var linesY = listOf<Float>()

    private fun createLines(): List<Float> {
        // The spacing comes from bounds.bottom, so the lines run from y 0 to bottom: a bottom of
        // 500 gives 11 lines at 0, 50, and so on up to 500.
        val spaceBetween = bounds.bottom / NUM_OF_LINES
        return (0..NUM_OF_LINES).map { it * spaceBetween }
    }

    fun draw(canvas: Canvas?) {
        linesY.forEach { y ->
            canvas?.drawLine(bounds.left, y, bounds.right, y, linePaint)
        }
    }

    /**
     * Returns the largest line y strictly less than pointY, which is the closest line above it on
     * screen. A pointY of 120 gives 100, and a pointY of 0 or less returns pointY itself.
     */
    fun getFirstHigherLineY(pointY: Float): Float {
        val descendingLinesY = linesY.sortedByDescending { it }
        val higherLine = descendingLinesY.firstOrNull {
            it < pointY
        }
        return higherLine ?: pointY
    }
}
