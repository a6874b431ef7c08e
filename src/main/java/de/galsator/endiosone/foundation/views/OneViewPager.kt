/*
 * ViewPager that ignores touches while it has no child pages or is disabled, so swiping only works
 * when it is enabled and populated.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import de.galsator.endiosone.foundation.views.contracts.OneViewComponentViewPager

class OneViewPager(context: Context, attrs: AttributeSet?) :
    OneViewComponentViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (childCount == 0) false else if (this.isEnabled) super.onTouchEvent(ev) else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false here also leaves the touch to child views instead of the pager.
        return if (childCount == 0) false else if (this.isEnabled) super.onInterceptTouchEvent(ev) else false
    }
}
