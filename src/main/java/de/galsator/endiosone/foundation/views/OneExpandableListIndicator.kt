/*
 * An image view that shows a right chevron and rotates it about its centre when isExpanded is set.
 * Expanding turns it from 0° to 90° and collapsing turns it back, each over 100 ms. Because both
 * animations keep their end state, the icon stays at the final angle. Setting the property always
 * starts an animation, even if the value did not change.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.appcompat.widget.AppCompatImageView

class OneExpandableListIndicator : AppCompatImageView {

    private var expanded = false

    /**
     * Only stores the flag and starts a rotation; the image itself is never swapped.
     */
    var isExpanded: Boolean = false
        set(value) {
            field = value
            if (value) startAnimation(animationExpand)
            else startAnimation(animationCollapse)
        }

    /**
     * Pivot fractions of 0.5 relative to self rotate around the view's centre.
     */
    private val animationExpand: RotateAnimation =
        RotateAnimation(
            DEGREES_EXPANDED,
            DEGREES_COLLAPSED,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = ANIMATION_DURATION
            interpolator = LinearInterpolator()
            // Without fillAfter the view would snap back to its unrotated image when the animation
            // ends.
            fillAfter = true
        }

    private val animationCollapse: RotateAnimation =
        RotateAnimation(
            DEGREES_COLLAPSED,
            DEGREES_EXPANDED,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = ANIMATION_DURATION
            interpolator = LinearInterpolator()
            fillAfter = true
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // At rest the chevron points right; the 90° expand rotation turns it to point down.
        setImageResource(R.drawable.ic_baseline_chevron_right_24)
    }
}
