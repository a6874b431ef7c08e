/*
 * Base class for chart labels. It builds a text paint from the given colour and size and measures
 * the text into textBounds once, at construction. setTypeFace then replaces the typeface, colour
 * and size with the injected OneStyles note font, converting its sp size with the display metrics.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Rect
import android.text.TextPaint
import android.util.DisplayMetrics
import android.util.TypedValue

import de.galsator.endiosone.foundation.theme.domain.style.OneStyles

import org.koin.core.KoinComponent

abstract class ChartTextComponent(
  color: Int,
  textSize: Float,
  var text: String = "",
): KoinComponent {

  private val styles: OneStyles by getKoin().rootScope.inject()

  val textPaint = TextPaint().apply {
    this.textSize = textSize
    this.color = color
    isAntiAlias = true
  }

  val textBounds = Rect()

  init {
    measureText()
  }

  fun setTypeFace(displayMetrics: DisplayMetrics, textStyle: String = "note") {
    val fontStyle = styles.text.note.attributes.font
    fontStyle?.let {
      textPaint.typeface = it.typeFace
      // The sp value is scaled by the display metrics; for example, 12 sp at a scale of 2 gives 24
      // px.
      val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it.textSizeSP, displayMetrics)
      textPaint.color = it.textColor
      textPaint.textSize = textSize
    }
  }

  /**
   * setTypeFace does not remeasure, so textBounds keeps the size from the last call to this
   * method.
   */
  fun measureText() {
    textPaint.getTextBounds(text, 0, text.length, textBounds)
  }
}
