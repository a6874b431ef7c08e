/*
 * Keeps the current and predicted background views in step with the pager. While the pager
 * scrolls, each background is blended from the colour of the page at position toward the next
 * page's colour. On selection, the new position is stored in the adapter's selectedPosition and
 * the exact colours are set. The listener is then told whether the position changed. Both colour
 * lists come from the contract provider and are indexed by page.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

import android.animation.ArgbEvaluator
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ContractDataProdiver
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ViewDataProdiver
import android.view.animation.AnimationUtils
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.R

internal class PageColorBlendChangeCallback(
    private val pageSelectionChangeListener: PageSelectionChangeListener,
    private val contractDataProdiver: ContractDataProdiver,
    private val viewDataProdiver: ViewDataProdiver
) : ViewPager2.OnPageChangeCallback() {

    private val logTag = PageColorBlendChangeCallback::class.java.simpleName
    private val logger = UtilsComponent.logger

    private val argbEvaluator = ArgbEvaluator()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        logger.d(logTag, "onPageScrolled position = $position and positionOffset = $positionOffset")
        updateBackgroundColorsGradual(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        val adapter = viewDataProdiver.adapter()
        logger.d(logTag, "onPageSelected position = $position and adapter.selectedPosition = ${adapter.selectedPosition}")
        val isPositionChanged = position != adapter.selectedPosition
        if (isPositionChanged) {
            adapter.selectedPosition = position
            setBackgroundColors(position)
        }
        // Called on every selection, including a repeat of the same position, with
        // isPositionChanged telling the two cases apart.
        pageSelectionChangeListener.onPageSelectionChanged(position, isPositionChanged)
    }

    private fun setBackgroundColors(position: Int) {
        logger.d(logTag, "setBackgroundColors position = $position")
        // getOrNull skips a position past the end of a colour list, leaving that background
        // unchanged.
        contractDataProdiver.currentColors().getOrNull(position)?.let {
            viewDataProdiver.backgroundCurrent().setBackgroundColor(it)
        }

        contractDataProdiver.predictedColors().getOrNull(position)?.let {
            viewDataProdiver.backgroundPredicted().setBackgroundColor(it)
        }
    }

    private fun updateBackgroundColorsGradual(position: Int, positionOffset: Float) {
        updateBackgroundColorGradual(viewDataProdiver.backgroundCurrent(), contractDataProdiver.currentColors(), position, positionOffset)
        updateBackgroundColorGradual(viewDataProdiver.backgroundPredicted(), contractDataProdiver.predictedColors(), position, positionOffset)
    }

    private fun updateBackgroundColorGradual(view: View, colors: List<Int>, position: Int, positionOffset: Float) {
        if (colors.isEmpty()) {
            return
        }

        // Example: with 3 colours, position 1 and offset 0.25 give 25% of the way from colours[1]
        // to colours[2]. Position 2 has no next colour, so it takes the last one.
        if (position < colors.size - 1) {
            val newColor = argbEvaluator.evaluate(positionOffset, colors[position], colors[position + 1]) as Int
            view.setBackgroundColor(newColor)
        } else {
            view.setBackgroundColor(colors.last())
        }
    }
}

/**
 * Shows the view with slide_down when an error dialog is present and hides it with slide_up when
 * none is. A view that is INVISIBLE is never changed here.
 */
fun View.animateAppearance(hasErrorDialog: Boolean) {
    // Only animate when switching between GONE and VISIBLE
    val shouldAnimate = (visibility == View.GONE && hasErrorDialog) || (visibility == View.VISIBLE && !hasErrorDialog)
    if (!shouldAnimate) {
        return
    }
    if (hasErrorDialog) {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down))
        // The animation is started before the view is made visible, so it plays as the view
        // appears.
        visible()
    } else {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up))
        gone()
    }
}
