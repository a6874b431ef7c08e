/*
 * Draws a tooltip: a rounded rectangle holding one or more text lines, with a triangular arrow
 * pointing at a chart position. set splits the text on newlines, measures each line with the
 * inherited textPaint, stores the position and builds the background path once. draw then only
 * replays that path and the lines. backgroundBounds must be assigned before set, because clamping
 * reads it only while the path is built. hide clears the position, so draw does nothing until set
 * is called again.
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

class ChartBubble(
    backgroundColor: Int,
    textColor: Int,
    textSize: Float,
    val padding: Float,
    val cornerRadius: Float,
    val arrowSize: Float,
) : ChartTextComponent(textColor, textSize) {

    private var textArray: List<String>? = null

    private val backgroundRect = RectF()
    private val backgroundPath = Path()
    private val backgroundPaint = Paint().apply {
        color = backgroundColor
    }

    /**
     * Holds one bounds rect per text line, in the same order as textArray, and draw looks up line
     * heights here.
     */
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
        position?.let { clickPoint ->
            backgroundPath.reset()

            val maxWidth = textBoundsArray.maxByOrNull {
                it.width()
            }?.width() ?: 0
            val sumHeight = textBoundsArray.sumOf { it.height() }
            val bubbleWidth = maxWidth + 2 * padding
            // The height is the sum of line heights, plus padding at the top and bottom, plus one
            // padding between neighbouring lines: two 20-pixel lines with padding 10 give 70.
            val bubbleHeight =
                sumHeight + 2 * padding + (padding * (textBoundsArray.size - 1))

            // The bubble is centred on the point, then its left edge is clamped: maxWidth 100,
            // padding 10 and point x 50 give -10, which is raised to bounds.left.
            var bubbleLeft = clickPoint.x - (maxWidth / 2) - padding

            bubbleLeft = max(bubbleLeft, backgroundBounds.left)
            var bubbleRight = bubbleLeft + bubbleWidth

            var bubbleBottom = clickPoint.y - arrowSize
            var bubbleTop = bubbleBottom - bubbleHeight

            // Show the bubble below the point when there is no room above it
            var isReversed = false
            if (bubbleTop < backgroundBounds.top) {
                bubbleTop = clickPoint.y + arrowSize
                bubbleBottom = bubbleTop + bubbleHeight

                isReversed = true
            }

            // The right clamp runs after the left one, so a bubble wider than the bounds keeps its
            // right edge inside and lets its left edge go past bounds.left.
            if (bubbleRight > backgroundBounds.right) {
                bubbleRight = backgroundBounds.right
                bubbleLeft = bubbleRight - bubbleWidth
            }

            backgroundRect.set(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom)

            backgroundPath.addRoundRect(backgroundRect, cornerRadius, cornerRadius, Path.Direction.CW)

            // The arrow is a triangle from the point to a base 2 * arrowSize wide on the bubble
            // edge facing it. It is added to the same path, so a single drawPath fills both
            // shapes.
            backgroundPath.moveTo(clickPoint.x, clickPoint.y)
            if (isReversed) {
                backgroundPath.lineTo(clickPoint.x - arrowSize, bubbleTop) // Left corner of the arrow
                backgroundPath.lineTo(clickPoint.x + arrowSize, bubbleTop) // Right corner of the arrow
            } else {
                backgroundPath.lineTo(clickPoint.x - arrowSize, bubbleBottom) // Left corner of the arrow
                backgroundPath.lineTo(clickPoint.x + arrowSize, bubbleBottom) // Right corner of the arrow
            }
            backgroundPath.lineTo(clickPoint.x, clickPoint.y) // Back to the point
        }
    }

    fun hide() {
        position = null
    }

    fun draw(canvas: Canvas?) {
        position?.let {
            Log.d(ChartBubble::class.java.simpleName, "textArray: $textArray")
            canvas?.drawPath(backgroundPath, backgroundPaint)
            // drawText takes a baseline y, so each line's height is added before the line is drawn
            // and the padding after it.
            var currentY = backgroundRect.top + padding
            textArray?.forEach {
                // indexOf returns the first match, but identical lines have identical bounds, so
                // repeated lines still get the right height.
                currentY += textBoundsArray[textArray!!.indexOf(it)].height()
                canvas?.drawText(it, backgroundRect.left + padding, currentY, textPaint)
                currentY += padding
            }
        }
    }
}
