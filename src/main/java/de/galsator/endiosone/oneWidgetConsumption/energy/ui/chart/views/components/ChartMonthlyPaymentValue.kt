/*
 * Draws only a text value, positioned like the payment line's label: x at textPadding, baseline at
 * the bounds' vertical centre plus textPadding plus the text height.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Canvas
import android.graphics.RectF

class ChartMonthlyPaymentValue(
  color: Int,
  textSize: Float,
  val textPadding: Float,
  description: String
): ChartTextComponent(color = color, textSize = textSize, text = description) {

  var description: String = description
  var bounds = RectF()

  fun draw(canvas: Canvas?) {
    // The text is remeasured on every draw because description is mutable and can change after
    // construction.
    textPaint.getTextBounds(description, 0, description.length, textBounds)
    canvas?.drawText(description, textPadding, bounds.centerY() + textPadding + (textBounds.height() ), textPaint)
  }
}
