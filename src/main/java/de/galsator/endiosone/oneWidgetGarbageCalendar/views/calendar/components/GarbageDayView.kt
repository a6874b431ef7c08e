/*
 * Holds the drawing state for one day cell on a calendar canvas: the cell bounds, the marker
 * circle bounds and the garbage types for that day. The owner sets isToday, secondaryColor, the
 * font and the today colour, then calls draw with its canvas. intersects lets the owner hit-test a
 * touch against the cell. Text bounds are measured once at construction from the paint as
 * configured then, and draw reuses them.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.getGarbageColor
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.getPaintShaderForGarbageDay
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.models.GarbageDay

class GarbageDayView(
    val garbageDay: GarbageDay,
    var viewBounds: RectF,
    val circleBounds: RectF,
    var showLegend: Boolean,
    val garbageGroups: List<GarbageType>,
    strokeWidth: Float,
    textSize: Float,
    textColor: Int
) {

    var isToday: Boolean = false
    /**
     * Fill colour for the marker circle when more than one garbage type falls on this day; it
     * stays 0 until the owner sets it.
     */
    var secondaryColor: Int = 0

    private val dayTextPaint: TextPaint = TextPaint().apply {
        color = textColor
        setTextSize(textSize)
        isAntiAlias = true
    }

    private val circleDotPaint = Paint().apply {
        color = textColor
        isAntiAlias = true
    }

    private val circleStrokePaint = Paint().apply {
        color = textColor
        style = Paint.Style.STROKE
        setStrokeWidth(2f)
        isAntiAlias = true
    }

    private val todayPaint = Paint().apply {
        style = Paint.Style.STROKE
        setStrokeWidth(strokeWidth)
    }

    private val textBounds: Rect = Rect()

    /**
     * The day label is measured once here; draw uses this width and height for centring and for
     * the today ring.
     */
    init {
        dayTextPaint.getTextBounds(garbageDay.day, 0, garbageDay.day.length, textBounds)
    }


    fun setFont(typeface: Typeface) {
        dayTextPaint.typeface = typeface
    }

    fun setTodayColor(color: Int) {
        todayPaint.color = color
    }

    fun draw(canvas: Canvas?) {
        // Centres the label horizontally and puts its baseline one text height below the top. For
        // example, centerX 50 and width 20 give x 40.
        val textX = viewBounds.centerX() - textBounds.width() / 2
        val textY = viewBounds.top + textBounds.height()
        canvas?.drawText(garbageDay.day, textX, textY, dayTextPaint)
        // The today ring is centred at half the text height and has a radius of 1.5 times that
        // height; a 20 px tall label gives a 30 px ring.
        if (isToday)
            canvas?.drawCircle(
                viewBounds.centerX(),
                viewBounds.top + textBounds.height() / 2,
                textBounds.height() * 1.5f,
                todayPaint
            )

        // The radius is half the circleBounds height, but the horizontal centre comes from
        // viewBounds, not circleBounds.
        val circleSize = circleBounds.height() / 2
        val circleCenterY = circleBounds.centerY()


        // With an empty type list, only the day label and the optional today ring are drawn.
        if (garbageGroups.isNotEmpty()) {
            // Several types: a plain secondaryColor disc with three dots. A new Paint is built on
            // every draw.
            if (garbageGroups.size > 1) {
                canvas?.drawCircle(
                    viewBounds.centerX(),
                    circleCenterY,
                    circleSize,
                    Paint().apply {
                        isAntiAlias = true
                        color = secondaryColor
                    })

                // Dots get radius r/6 and sit at offsets -3d, 0 and +3d. With r 18, d is 3 and the
                // centres are cx-9, cx and cx+9.
                val dotSize = circleSize / 6
                for (i in 0..2) {
                    val dotX = viewBounds.centerX() - 3 * dotSize + i * 3 * dotSize
                    val dotY = circleCenterY
                    canvas?.drawCircle(dotX, dotY, dotSize, circleDotPaint)
                }
            } else {
                // A single type takes its paint from getPaintShaderForGarbageDay for this view.
                canvas?.drawCircle(
                    viewBounds.centerX(),
                    circleCenterY,
                    circleSize,
                    getPaintShaderForGarbageDay(this)
                )
            }



            // The outline is drawn in both cases, one pixel wider than the disc. Its colour comes
            // from the highlight of getGarbageColor(0), recomputed on each draw.
            circleStrokePaint.color =
                OneWidgetGarbageCalendarHelper.getHighlightColor(getGarbageColor(0))
            canvas?.drawCircle(viewBounds.centerX(), circleCenterY, circleSize + 1, circleStrokePaint)
        }
    }

    /**
     * The comparisons are strict, so a point exactly on an edge counts as outside.
     */
    fun intersects(x: Float, y: Float): Boolean {
        return x > viewBounds.left
                && x < viewBounds.right
                && y > viewBounds.top
                && y < viewBounds.bottom
    }
}
