/*
 * Draws a bubble to the left of a chart position, vertically centred on it, with a small arrow
 * pointing right at the position. As with the tooltip, set measures the newline-split text, stores
 * the position and builds the path once, and draw replays it. hide clears the position so nothing
 * is drawn. backgroundBounds is read only while the path is built, so it must be set before set.
 * Only the left edge is clamped; the bubble never flips and its right and vertical edges are never
 * clamped.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.views.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import kotlin.math.max

class ChartErrorBubble(
    backgroundColor: Int,
    textColor: Int,
    textSize: Float,
    val padding: Float,
    val cornerRadius: Float,
    val arrowSize: Float,
): ChartTextComponent(textColor, textSize) {
    private var textArray: List<String>? = null

    private val backgroundRect = RectF()
    private val backgroundPath = Path()
    private val backgroundPaint = Paint().apply {
        color = backgroundColor
    }

    private val textBoundsArray = mutableListOf<Rect>()

    var position: PointF? = null

    var backgroundBounds = RectF()

    fun updateBackgroundColor(backgroundColor: Int) {
        backgroundPaint.color = backgroundColor
    }

    fun set(position: PointF, text: String) {
        textArray = text.split("\n")

        textBoundsArray.clear()
        textArray?.forEach {
            val rect = Rect()
            textPaint.getTextBounds(it, 0, it.length, rect)
            textBoundsArray.add(rect)
        }

        this.position = position
        setBackground()
    }

    private fun setBackground() {
        position?.let { pointPosition ->
            backgroundPath.reset()

            val maxWidth = textBoundsArray.maxByOrNull {
                it.width()
            }?.width() ?: 0
            val sumHeight = textBoundsArray.sumOf { it.height() }
            // The width adds arrowSize on top of text and padding, and since the text starts at
            // left plus padding, the extra room ends up on the right side.
            val bubbleWidth = maxWidth + 2 * padding + arrowSize
            val bubbleHeight =
                sumHeight + 2 * padding + (padding * (textBoundsArray.size - 1))

            // The right edge lands padding to the left of the point: width 108, padding 10 and
            // point x 300 give left 182 and right 290. Clamping the left edge moves the right edge
            // with it.
            var bubbleLeft = pointPosition.x - bubbleWidth - padding

            bubbleLeft = max(bubbleLeft, backgroundBounds.left)

            val bubbleRight = bubbleLeft + bubbleWidth

            // centerY is the point's y plus half the height, so the rect spans y - h/2 to y + h/2,
            // centred on the point.
            val centerY = pointPosition.y + bubbleHeight / 2
            val bubbleTop = centerY - bubbleHeight
            val bubbleBottom = centerY

            backgroundRect.set(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom)

            backgroundPath.addRoundRect(backgroundRect, cornerRadius, cornerRadius, Path.Direction.CW)


            // The arrow's base is a vertical edge arrowSize tall at x minus arrowSize, with its
            // tip at the point.
            backgroundPath.moveTo(pointPosition.x, pointPosition.y) // Start at the point
            backgroundPath.lineTo(
                pointPosition.x - arrowSize,
                pointPosition.y - arrowSize / 2
            ) // Upper left corner of the arrow
            backgroundPath.lineTo(
                pointPosition.x - arrowSize,
                pointPosition.y + arrowSize / 2
            ) // Lower left corner of the arrow
            backgroundPath.lineTo(pointPosition.x, pointPosition.y) // Back to the point
        }
    }

    fun hide() {
        position = null
    }

    fun draw(canvas: Canvas?) {
        position?.let {
            Log.d(ChartErrorBubble::class.java.simpleName, "textArray: $textArray")
            canvas?.drawPath(backgroundPath, backgroundPaint)
            // Each line's height is added before drawText, whose y is the baseline, and padding
            // separates the lines.
            var currentY = backgroundRect.top + padding
            textArray?.forEach {
                currentY += textBoundsArray[textArray!!.indexOf(it)].height()
                canvas?.drawText(it, backgroundRect.left + padding, currentY, textPaint)
                currentY += padding
            }
        }
    }
}
