/*
 * Draws a popup bubble for a chosen GarbageDayView: a rounded box with a triangular arrow pointing
 * at the day. The box holds the bold formatted date and, for each garbage type, a coloured dot
 * with its name. draw first measures the widest line and the total height. It then places the box
 * above the cell, or below it when there is no room above, and keeps it inside the horizontal
 * extent of bounds. Finally it builds the background path and draws the date and rows. The
 * typefaces and bounds must be set before draw.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.components

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.getPaintShaderForGarbageDay

class GarbageLegendView(
    val textSize: Float,
    backgroundColor: Int,
    textColor: Int,
    val explanationArrowSize: Float,
    private val explanationCornerRadius: Float,
    private val explanationPadding: Float,
    private val circleRadius: Float,
    private val padding: Float
) {

    private val explanationBackgroundPaint: Paint = Paint().apply {
        color = backgroundColor
        isAntiAlias = true
    }

    private val explanationDateTextPaint: TextPaint = TextPaint().apply {
        color = textColor
        setTextSize(textSize)
        isAntiAlias = true
    }

    /**
     * Typeface for the type-name rows; while it is null, getTypePaint keeps the Paint default.
     */
    private var typefaceRegular: Typeface? = null

    /**
     * Drawing area; only its width is read, to keep the bubble's right edge inside.
     */
    var bounds: Rect = Rect()

    fun setTypeFaces(typefaceRegular: Typeface, typefaceBold: Typeface) {
        this.typefaceRegular = typefaceRegular
        explanationDateTextPaint.typeface = typefaceBold
    }

    fun draw(canvas: Canvas?, garbageDayView: GarbageDayView) {
        var width = 0
        val dateBounds = Rect()
        explanationDateTextPaint.getTextBounds(
            garbageDayView.garbageDay.formattedDate,
            0,
            garbageDayView.garbageDay.formattedDate.length,
            dateBounds
        )
        // The width starts at the date text width and grows to the widest row.
        width = dateBounds.width()

        for (garbageType in garbageDayView.garbageGroups) {
            // A null colour falls back to the date text colour.
            val paint = getTypePaint(garbageType.color?.let { Color.parseColor(it) } ?: explanationDateTextPaint.color)
            val name = garbageType.name ?: ""
            val bounds = Rect()
            paint.getTextBounds(name, 0, name.length, bounds)
            // A row needs its name width plus the dot diameter plus a gap. With name 60, radius 6
            // and padding 8, the row needs 80.
            width = width.coerceAtLeast(bounds.width() + (circleRadius * 2 + explanationPadding).toInt())
        }

        val centerX = garbageDayView.viewBounds.centerX()
        val centerY = garbageDayView.viewBounds.centerY()

        // The height is the date height, plus (2r + cornerRadius) for each row, plus padding. With
        // 20 + 2*(12+4) + 8, that gives 60.
        val explanationHeight =
            dateBounds.height() + garbageDayView.garbageGroups.size * (circleRadius * 2 + explanationCornerRadius) + explanationPadding
        // Flip when a box above the centre would leave less than padding at the top. With centerY
        // 50, height 60 and padding 8, 50-60-8 is below zero, so the box flips.
        val shouldFlip = centerY - explanationHeight - padding < 0
        val explanationArrowY = centerY - explanationArrowSize - explanationPadding
        var explanationTop = explanationArrowY - explanationHeight
        var explanationBottom = centerY - explanationArrowSize - explanationPadding
        if (shouldFlip) {
            // Flipped, the box starts below the centre, past the arrow, the padding and one circle
            // diameter.
            explanationTop = centerY + explanationArrowSize + explanationPadding + circleRadius * 2
            explanationBottom = explanationTop + explanationHeight

        }
        // The box is centred on the cell but never starts left of explanationPadding.
        var textStartX =
            Math.max(explanationPadding, (centerX - width / 2))

        var textEndX = textStartX + width
        // If it overflows on the right, it shifts left so its right edge sits padding inside the
        // bounds width.
        if (textEndX > bounds.width()) {
            textEndX = bounds.width() - explanationPadding
            textStartX = textEndX - width
        }

        val m = getExplanationBackgroundPath(
            RectF(textStartX, explanationTop, textEndX, explanationBottom),
            garbageDayView.viewBounds.centerX(),
            shouldFlip
        )
        canvas?.drawPath(m, explanationBackgroundPaint)
        // The dot centre is inset by its radius so the dot's left edge lines up with the date
        // text.
        val dotStrartX = textStartX + circleRadius
        val textStartY0 = explanationTop + dateBounds.height()
        canvas?.drawText(
            garbageDayView.garbageDay.formattedDate,
            textStartX,
            textStartY0,
            explanationDateTextPaint
        )
        var index = 0
        // Names start after the dot plus a padding gap; the first row's centre lies padding + r
        // below the date baseline.
        val textStartX2 = dotStrartX + circleRadius + explanationPadding
        val textStartY = textStartY0 + explanationPadding + circleRadius
        for (garbageGroup in garbageDayView.garbageGroups) {
            // The post-increment puts row i at textStartY + i*(2r + cornerRadius), so index - 1
            // below is the current row.
            val dotStartY = textStartY + index++ * (circleRadius * 2 + explanationCornerRadius)
            // The shader call gets the dot's square bounds and its row index.
            val rgbArray = getPaintShaderForGarbageDay(garbageDayView, RectF(dotStrartX - circleRadius, dotStartY - circleRadius, dotStrartX + circleRadius, dotStartY + circleRadius), index - 1)
            canvas?.drawCircle(dotStrartX, dotStartY, circleRadius, rgbArray)
            val garbageTypePaint = getTypePaint(
                garbageGroup.color?.let {
                    Color.parseColor(it)
                } ?: explanationDateTextPaint.color
            )
            val garbageName = garbageGroup.name ?: ""
            val bounds = Rect()
            garbageTypePaint.getTextBounds(garbageName, 0, garbageName.length, bounds)
            // Lowering the baseline by half the text height centres the name vertically on the
            // dot.
            val startY = dotStartY + bounds.height() / 2
            canvas?.drawText(garbageName, textStartX2, startY, garbageTypePaint)
        }
    }

    /**
     * A fresh Paint per call keeps each row's colour separate; all rows share the legend textSize.
     */
    private fun getTypePaint(color: Int): Paint {
        return Paint().apply {
            this.color = color
            isAntiAlias = true
            setTextSize(this@GarbageLegendView.textSize)
            typefaceRegular?.let { typeface = it }
        }
    }

    private fun getExplanationBackgroundPath(
        backgroundBounds: RectF,
        centerX: Float,
        shouldFlip: Boolean
    ): Path {
        val path = Path()
        // The drawn rectangle is the content box grown by padding on every side.
        path.addRoundRect(
            backgroundBounds.left - explanationPadding,
            backgroundBounds.top - explanationPadding,
            backgroundBounds.right + explanationPadding,
            backgroundBounds.bottom + explanationPadding,
            explanationCornerRadius,
            explanationCornerRadius,
            Path.Direction.CCW
        )
        // Unflipped, the arrow tip points down from the bottom edge toward the cell. Flipped,
        // ySign -1 makes it point up from the top edge.
        var ySign = 1
        var y0: Float = backgroundBounds.bottom + explanationPadding

        if (shouldFlip) {
            ySign = -1
            y0 = backgroundBounds.top - explanationPadding

        }
        // The arrow is a triangle with a 2×arrowSize base centred on the cell's x, so it still
        // points at the day after the box has been clamped sideways.
        path.moveTo(centerX, y0 + ySign * explanationArrowSize)
        path.lineTo(centerX + explanationArrowSize, y0)
        path.lineTo(centerX - explanationArrowSize, y0)
        path.close()
        return path
    }
}
