package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

import android.view.View
import android.view.animation.AnimationUtils
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.R

fun View.animateAppearance(hasErrorDialog: Boolean) {
    // Only animate when switching between GONE and VISIBLE
    val shouldAnimate = (visibility == View.GONE && hasErrorDialog) || (visibility == View.VISIBLE && !hasErrorDialog)
    // Any other combination means the view already shows the requested state, so replaying the
    // slide would move it without changing its visibility.
    if (!shouldAnimate) {
        return
    }
    if (hasErrorDialog) {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down))
        visible()
    } else {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up))
        gone()
    }
}
