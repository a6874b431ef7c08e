/*
 * Draws a solid vertical line through the horizontal centre of its bounds, with the description
 * centred on it at textY, a baseline the caller sets.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class ChartTodayLine(
  color: Int,
  val strokeWidth: Float,
  textSize: Float,
  private val description: String,
): ChartTextComponent(color = color, textSize = textSize, text = description) {

  private val linePaint = Paint().apply {
    style = Paint.Style.STROKE
    this.strokeWidth = this@ChartTodayLine.strokeWidth
    this.color = color
  }

  var bounds = RectF()
  var textY = 0f

  fun draw(canvas: Canvas?) {
    canvas?.drawLine(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, linePaint)
    // Centring uses the textBounds from construction or from the last measureText call.
    canvas?.drawText(description, bounds.centerX() - textBounds.width() / 2, textY, textPaint)
  }
}
