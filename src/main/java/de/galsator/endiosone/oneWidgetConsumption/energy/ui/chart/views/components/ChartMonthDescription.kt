/*
 * Draws a month abbreviation, formatted in the German locale, horizontally centred on position.x
 * with its baseline at position.y.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Canvas
import android.graphics.PointF
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChartMonthDescription(
    color: Int,
    textSize: Float,
): ChartTextComponent(color, textSize) {

    private val dateFormat = SimpleDateFormat("MMM", Locale.GERMAN)

    var position = PointF()

    /**
     * Must run before draw, because it sets the text and measures the bounds that draw uses for
     * centring.
     */
    fun setDate(date: Date) {
        text = dateFormat.format(date)
        measureText()
    }

    fun draw(canvas: Canvas?) {
        canvas?.drawText(
            text,
            position.x - textBounds.width() / 2,
            position.y,
            textPaint
        )
    }
}
