/*
 * Draws a sticky month header above each monthly calendar item in a RecyclerView. Every item is
 * offset by the header height, and onDrawOver paints a themed bar with the item's monthString into
 * that gap. When an item has scrolled past the top, its header pins to the top edge until the next
 * item's header reaches it, then is pushed up along with it. Colors and font come from the
 * injected theme at construction.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.OneWidgetGarbageCalendarMonthlyCalendarView
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetGarbageCalendarCalendarHeaderDecoration(context: Context) : RecyclerView.ItemDecoration(), KoinComponent {

    private val themeService: OneTheme by inject()
    private val fontCache: FontRepository by inject()
    private val tag = OneWidgetGarbageCalendarCalendarHeaderDecoration::class.java.simpleName
    private val logger: OneLogger by inject()

    private val backgroundPaint = Paint()
    private val textPaint = TextPaint()
    private val padding = context.resources.getDimension(R.dimen.two_grid_unit)
    private val textBounds = Rect()
    private var headerHeight = 0f

    init {
        backgroundPaint.color = themeService.attributes.common.colors.tertiary
        themeService.styles.text.headline2.attributes.font?.let { font ->
            textPaint.color = font.textColor
            textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                font.textSizeSP,
                context.resources.displayMetrics
            )
            textPaint.typeface = font.typeFace
        }


        // Measuring "Ag" covers both ascender and descender, so the header fits any text; e.g.
        // padding 16 and text height 30 give a header height of 62.
        textPaint.getTextBounds("Ag", 0, 2, textBounds)
        headerHeight = 2 * padding + textBounds.height()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = headerHeight.toInt()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        for (i in 0 until parent.childCount) {
            // Every child must be a monthly calendar view, otherwise the cast throws.
            val view = parent.getChildAt(i) as OneWidgetGarbageCalendarMonthlyCalendarView
            val left = padding
            val top = if (view.y - headerHeight < 0) {
                val next = i + 1
                if (next < parent.childCount) {
                    val nextChild = parent.getChildAt(next)
                    if (nextChild.y > 2 * headerHeight) {
                        0f
                    } else {
                        // The next item's header starts at nextChild.y - headerHeight, so this
                        // header must end there; e.g. headerHeight 40 and nextChild.y 60 give top
                        // -20, sliding it partly off screen.
                        nextChild.y - 2 * headerHeight
                    }
                } else {
                    0f
                }
            } else {
                view.y - headerHeight
            }
            canvas.drawRect(0f, top, parent.width.toFloat(), top + headerHeight, backgroundPaint)
            // The baseline sits one padding above the bar's bottom edge.
            canvas.drawText(view.monthString, left, top + headerHeight - padding, textPaint)
        }
    }
}
