/*
 * Runs as the ViewPager2 page transformer, so it is called for each visible page on every scroll
 * step. On each call it shifts the page's info block sideways by its offset. For a page that
 * isPageShown accepts, it records that page, plays the thumb animation of the selected contract
 * and brings in the bubbles. Every other page gets both bubbles hidden. redrawLatestPage reruns
 * this at position 0, so a change to hideBubbles reaches the current page without a scroll.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ContractDataProdiver
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.animation.provider.ViewDataProdiver
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.views.OneBubbleView

internal class ContractInfoTransformer(
    private val contractDataProdiver: ContractDataProdiver,
    private val viewDataProdiver: ViewDataProdiver
) : ViewPager2.PageTransformer {

    /**
     * When true, the shown page's bubbles are set gone instead of animated in. The change only
     * takes effect on the next transformPage or redrawLatestPage.
     */
    var hideBubbles = false

    private var latestPage: View? = null

    internal fun redrawLatestPage() {
        latestPage?.let {
            transformPage(it, 0f)
        }
    }

    override fun transformPage(page: View, position: Float) {
        animateContractInfo(page, position)

        if (isPageShown(position)) {
            latestPage = page

            val view = page.findViewById<ImageView>(R.id.item_consumption_by_contract_predicted_thumb)

            // The contract comes from the adapter's selectedPosition, not from this page's own
            // position; that value is written in PageColorBlendChangeCallback.onPageSelected.
            val selectedPosition = viewDataProdiver.adapter().selectedPosition
            val state = contractDataProdiver.currentContract(selectedPosition)

            view.startAnimation(AnimationUtils.loadAnimation(view.context, state.thumbAnimation))

            val nameBubble = page.findViewById<OneBubbleView>(R.id.item_consumption_by_contract_name_bubble)
            nameBubble.animateAppearance(hideBubbles, R.anim.name_bubble_in)

            val thumbBubble = page.findViewById<OneBubbleView>(R.id.item_consumption_by_contract_predicted_thumb_bubble)
            thumbBubble.animateAppearance(hideBubbles, R.anim.thumb_bubble_in)
        } else {
            page.findViewById<View>(R.id.item_consumption_by_contract_name_bubble).gone()
            page.findViewById<View>(R.id.item_consumption_by_contract_predicted_thumb_bubble).gone()
        }
    }

    private fun animateContractInfo(
        page: View,
        position: Float
    ) {
        val view = page.findViewById<View>(R.id.item_consumption_by_contract_info)
        // The offset is proportional to the position: position 0.5 moves the block 250 px, and -1
        // moves it -500 px.
        view.translationX = position * 500f
        view.scaleX = 1f
        view.scaleY = 1f
    }
}

private fun OneBubbleView.animateAppearance(hideBubbles: Boolean, animationRes: Int) {
    if (hideBubbles) {
        gone()
    } else {
        // Only a bubble with text that is not already visible animates, so repeated transform
        // calls on the same page do not restart the animation. A bubble with empty text is left as
        // it is.
        if (text.isNotEmpty() && visibility != View.VISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(context, animationRes))
            visible()
        }
    }
}
