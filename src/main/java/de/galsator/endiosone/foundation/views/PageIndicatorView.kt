/*
 * Draws a horizontally centered row of white dots, one per page, with the current page's dot twice
 * the radius of the others. setNumOfPages triggers a relayout. onMeasure sizes the view from the
 * dot count and then rebuilds indicatorPaths, while onDraw recomputes the same x positions and
 * draws circles directly. setCurrentPage only redraws. Layout preview shows four pages.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.views.contracts.OneViewComponentPageIndicatorView

import java.util.ArrayList

import kotlin.math.min

class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OneViewComponentPageIndicatorView(context, attrs, defStyleAttr) {

    private var parentWidth = 0
    private var parentHeight = 0

    private var numOfPages = 0

    private var currentPage = 0

    private val indicatorPaths = ArrayList<Path>()

    private var indicatorPaint = Paint()
    private var padding = 0
    private var indicatorWidth = 0
    private var indicatorHeight = 0

    init {
        // page_indicator_size serves both as dot height (the current dot's diameter) and as the
        // gap added per page when measuring; dot width is 90% of it, e.g. 20px gives 18.
        padding = resources.getDimensionPixelSize(R.dimen.page_indicator_size)
        indicatorHeight = padding
        indicatorWidth = (indicatorHeight * 0.9f).toInt()
        indicatorPaint.apply {
            color = ContextCompat.getColor(context, R.color.white)
            isAntiAlias = true
        }

        if (isInEditMode) {
            setNumOfPages(4)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val minParentHeight: Int = indicatorHeight

        var minParentWidth = 0
        // The desired width is indicatorWidth plus padding for each page, e.g. 4 pages with width
        // 18 and padding 20 give 152; zero pages give 0.
        for (i in 0 until numOfPages) {
            minParentWidth += indicatorWidth
            if (i < numOfPages) {
                minParentWidth += padding
            }
        }

        parentWidth = getOptimalSize(widthMeasureSpec, minParentWidth)
        parentHeight = getOptimalSize(heightMeasureSpec, minParentHeight)

        setMeasuredDimension(parentWidth, parentHeight)

        createIndicators()
    }

    /**
     * EXACTLY takes the parent size, AT_MOST caps the desired size at it, and UNSPECIFIED keeps
     * the desired size.
     */
    private fun getOptimalSize(measureSpec: Int, desiredSize: Int): Int {
        val parentSize = MeasureSpec.getSize(measureSpec)
        val mode = MeasureSpec.getMode(measureSpec)

        var size = desiredSize

        when (mode) {
            MeasureSpec.EXACTLY -> size = parentSize
            MeasureSpec.AT_MOST -> size = min(size, parentSize)
        }
        return size
    }

    private fun createIndicators() {
        indicatorPaths.clear()
        // Dot centers are 1.75 times indicatorWidth apart, e.g. 18 gives 31.
        val distance = (indicatorWidth * 1.75f).toInt()
        val center = distance / 2
        // Shifts the indicators so that the row is centered horizontally
        val offset = center * numOfPages - center
        for (index in 0 until numOfPages) {
            // With width 152, 4 pages and distance 31: center is 15, offset 45, so x is 76 +
            // 31·index − 45, giving 31, 62, 93 and 124.
            val x = parentWidth / 2 + (index * distance) - offset
            val rect = Path().apply {
                moveTo(0f, 0f)
                addCircle(x.toFloat(), (indicatorHeight / 2).toFloat(), (indicatorHeight / 2).toFloat(), Path.Direction.CW)
                close()
            }
            indicatorPaths.add(rect)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val distance = (indicatorWidth * 1.75f).toInt()
        val center = distance / 2
        val offset = center * numOfPages - center
        for (index in 0 until numOfPages) {
            val x = parentWidth / 2 + (index * distance) - offset
            // The current page gets half indicatorHeight as radius, the others a quarter, e.g. 10
            // versus 5 for a height of 20; a currentPage outside 0 until numOfPages draws every
            // dot small.
            val scale = if (index == currentPage) indicatorHeight / 2 else indicatorHeight / 4
            canvas.drawCircle(x.toFloat(), (indicatorHeight / 2).toFloat(), scale.toFloat(), indicatorPaint)
        }
    }

    fun setNumOfPages(pages: Int) {
        this.numOfPages = pages
        // The page count changes the width, so this needs a new measure pass, which also rebuilds
        // the paths.
        requestLayout()
    }

    fun setCurrentPage(page: Int) {
        this.currentPage = page
        // Only a radius changes, so a redraw is enough.
        invalidate()
    }

}
