/*
 * ViewPager whose height is the measured height of its tallest child. Each child is measured at
 * the pager's width minus horizontal padding with unlimited height. That maximum is then passed to
 * ViewPager as an exact height spec, so with no children the height is 0.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

import kotlin.math.max

class WrapContentViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    // Measures with the height of the tallest child
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                getMaxChildHeight(
                    MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight,
                        MeasureSpec.EXACTLY
                    )
                ), MeasureSpec.EXACTLY
            )
        )
    }

    /**
     * Measures every child, including pages not on screen; for example, heights 120, 300 and 80
     * give 300.
     */
    private fun getMaxChildHeight(widthMeasureSpec: Int): Int {
        var max = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            max = max(child.measuredHeight, max)
        }
        return max
    }


}
