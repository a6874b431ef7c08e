/*
 * Animates a view's height or Y position from its current value to a target over a given duration.
 * Each animation frame writes the value and requests layout. Both animations run inside an
 * AnimatorSet with an accelerate-decelerate interpolator, started at once.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

internal fun View.animateHeight(newHeight: Int, duration: Long) {
    // Starts from measuredHeight, so a view that has not been measured yet grows from 0.
    ValueAnimator.ofInt(measuredHeight, newHeight).apply {
        addUpdateListener { animation ->
            layoutParams.height = animation.animatedValue as Int
            requestLayout()
        }
        startAnimation(duration)
    }
}

internal fun View.animatePositionY(newY: Float, duration: Long) {
    ValueAnimator.ofFloat(y, newY).apply {
        addUpdateListener { animation ->
            y = animation.animatedValue as Float
            requestLayout()
        }
        startAnimation(duration)
    }
}

private fun ValueAnimator.startAnimation(duration: Long) {
    AnimatorSet().run {
        play(this@startAnimation)
        setDuration(duration)
        interpolator = AccelerateDecelerateInterpolator()
        start()
    }
}
