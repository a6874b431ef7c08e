/*
 * Draws a horizontal dashed line across its bounds at their vertical centre, with its description
 * as a label below it. The dash pattern defaults to 10 on and 30 off, with round caps, and the
 * line uses the same colour as the text.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF

class ChartMonthlyPaymentLine(
  color: Int,
  strokeWidth: Float,
  textSize: Float,
  val textPadding: Float,
  private val description: String,
  private val dashInterval: FloatArray = floatArrayOf(10F, 30F),
): ChartTextComponent(color = color, textSize = textSize, text = description) {

  private val linePaint = Paint().apply {
    style = Paint.Style.STROKE
    this.strokeWidth = strokeWidth
    strokeCap = Paint.Cap.ROUND
    this.color = color
    pathEffect = DashPathEffect(dashInterval, 0f)
    isAntiAlias = true
  }

  var bounds = RectF()

  fun draw(canvas: Canvas?) {
    canvas?.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), linePaint)
    textPaint.getTextBounds(description, 0, description.length, textBounds)
    // The x position is textPadding from the canvas's left edge, not from bounds.left. The
    // baseline sits textPadding plus the measured text height below the line, so the label hangs
    // just under it.
    canvas?.drawText(description, textPadding, bounds.centerY() + textPadding + (textBounds.height() ), textPaint)
  }
}
