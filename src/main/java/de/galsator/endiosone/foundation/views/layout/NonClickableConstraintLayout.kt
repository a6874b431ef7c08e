/*
 * A ConstraintLayout that lays out its children as usual but keeps touch input away from them.
 */
package de.galsator.endiosone.foundation.views.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class NonClickableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Consumes all touch events so child views never receive them
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true sends every gesture, starting from its first down event, to this layout's
        // own onTouchEvent.
        return true
    }
}
