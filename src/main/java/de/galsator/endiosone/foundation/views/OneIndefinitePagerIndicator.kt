/*
 * Draws page dots for a ViewPager2, based on the adapter's item count and the selected page.
 * initViewPager attaches a pager and measures again, but page changes only arrive after
 * registerPageChangeListener. The callback stores the new page and redraws.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.max
import kotlin.math.min

/**
 * Page dots for a ViewPager2 with any number of pages: at most MAX_VISIBLE_DOTS are drawn, the
 * window follows the selected page, and edge dots shrink while more pages lie beyond them.
 */
class OneIndefinitePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private companion object {
        const val MAX_VISIBLE_DOTS = 5
    }

    private var viewPager: ViewPager2? = null
    private var selectedPage = 0
    private val dotSize = resources.getDimensionPixelSize(R.dimen.page_indicator_size)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedPage = position
            invalidate()
        }
    }

    /**
     * This is 0 when there is no pager or adapter, and onDraw then draws nothing.
     */
    private val pageCount: Int
        get() = viewPager?.adapter?.itemCount ?: 0

    fun initViewPager(viewPager: ViewPager2) {
        // Detaches the callback from any earlier pager; it is not registered on the new pager
        // here.
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        this.viewPager = viewPager
        selectedPage = viewPager.currentItem
        updateLayout()
    }

    /**
     * Measures again for the pager's current page count.
     */
    fun updateLayout() {
        requestLayout()
        invalidate()
    }

    fun registerPageChangeListener() {
        viewPager?.let {
            // Registering twice would deliver each page change twice.
            it.unregisterOnPageChangeCallback(pageChangeCallback)
            it.registerOnPageChangeCallback(pageChangeCallback)
            selectedPage = it.currentItem
            invalidate()
        }
    }

    fun unregisterPageChangeListener() {
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is 2 * dotSize per dot plus padding: 3 pages at dotSize 10 ask for 60 px plus
        // padding.
        val dots = min(pageCount, MAX_VISIBLE_DOTS)
        setMeasuredDimension(
            resolveSize(dots * dotSize * 2 + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dotSize + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        val dots = min(count, MAX_VISIBLE_DOTS)
        if (dots == 0) return
        // Centres the window on the selected page, clamped at both ends: with 10 pages, selecting
        // page 7 shows pages 5 to 9 and selecting page 1 shows pages 0 to 4.
        val first = min(max(0, selectedPage - MAX_VISIBLE_DOTS / 2), count - dots)
        val centerY = height / 2f
        // This is the centre of the first dot: with width 100, dotSize 10 and five dots, the
        // centres fall at 10, 30, 50, 70 and 90.
        val startX = (width - dots * dotSize * 2) / 2f + dotSize
        for (index in 0 until dots) {
            val page = first + index
            // An edge dot shrinks only while more pages lie beyond it: in the window 5 to 9 of 10
            // pages, the left dot shrinks but the right one does not.
            val moreBeyond = (index == 0 && page > 0) || (index == dots - 1 && page < count - 1)
            val radius = when {
                // The selected page is tested first, so a selected dot at the edge keeps its full
                // size.
                page == selectedPage -> dotSize / 2f
                moreBeyond -> dotSize / 5f
                else -> dotSize / 3f
            }
            canvas.drawCircle(startX + index * dotSize * 2, centerY, radius, paint)
        }
    }
}
