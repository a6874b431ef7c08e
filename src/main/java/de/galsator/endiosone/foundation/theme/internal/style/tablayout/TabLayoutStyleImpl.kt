package de.galsator.endiosone.foundation.theme.internal.style.tablayout

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.INDICATOR
import de.galsator.endiosone.foundation.theme.domain.style.known.SEGMENTED_CONTROL
import de.galsator.endiosone.foundation.theme.domain.style.tablayout.TabLayoutStyle
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentTabLayout

/**
 * Implementation of the [TabLayoutStyle] interface based on the TabLayout widget.
 * The style id is 0 for the indicator style and 1 for the segmented style.
 * @see TabLayoutStyle
 * @see TabLayout
 */
internal class TabLayoutStyleImpl(
    override val attributes: ViewAttributes,
    private val tabLayoutStyle: Int,
) : TabLayoutStyle {

    /**
     * Applies the given style to the given view.
     *
     * @param view The view to apply the style to.
     * @return A successful result if the style was applied, an error result otherwise.
     */
    override fun applyTo(view: TabLayout): OneResult<Boolean> {
        // Any exception in the steps below, including a failed cast in getTabTextViews, becomes an
        // Error result instead of propagating.
        return try {
            // Only the indicator style (0) gets a background; for the segmented style (1) the
            // existing background is left as is.
            if (tabLayoutStyle == INDICATOR) {
                view.setBackgroundColor(attributes.colorsBackground?.solid ?: Color.TRANSPARENT)
            }
            // Colors and fonts are each optional; a missing group leaves that part of the view
            // untouched.
            attributes.colorsState?.let {
                setActiveColor(view, it.activeColor)
                setInactiveColor(view, it.inactiveColor)
            }
            attributes.font?.let {
                setTextSize(view, it.textSizeSP)
                setTypeface(view, it.typeFace)
            }
            OneResult.Success(true)
        } catch (e: Exception) {
            OneResult.Error(e, "TabLayoutStyle is not applicable to $view: $this")
        }
    }

    /**
     * Sets the active color of the TabLayout.
     *
     * @param color The color to set.
     */
    private fun setActiveColor(view: TabLayout, color: Int) {
        // A OneViewComponentTabLayout handles the color itself, so the style-specific handling
        // below is skipped for it.
        if (view is OneViewComponentTabLayout) {
            view.setActiveColor(color)
            return
        }
        when (tabLayoutStyle) {
            INDICATOR -> view.setSelectedTabIndicatorColor(color)
            // For the segmented style, the indicator drawable is removed rather than recolored.
            SEGMENTED_CONTROL -> view.setSelectedTabIndicator(null)
        }
    }

    /**
     * Sets the inactive color of the TabLayout.
     *
     * @param color The color to set.
     */
    private fun setInactiveColor(view: TabLayout, color: Int) {
        if (view is OneViewComponentTabLayout) {
            view.setInactiveColor(color)
            return
        }
        when (tabLayoutStyle) {
            SEGMENTED_CONTROL -> view.setSelectedTabIndicator(null)
        }
    }

    /**
     * Sets the typeface of all TextViews of the TabLayout.
     *
     * @param typeFace The typeface to set.
     */
    private fun setTypeface(tabLayout: TabLayout, typeFace: Typeface) {
        if (tabLayout is OneViewComponentTabLayout) {
            tabLayout.setTypeface(typeFace)
            return
        }
        // Affects only tabs that exist now; tabs added later keep their default typeface.
        tabLayout.getTabTextViews().forEach { it.typeface = typeFace }
    }

    /**
     * Sets the text size of all TextViews of the TabLayout.
     *
     * @param textSize The text size to set in SP.
     */
    private fun setTextSize(tabLayout: TabLayout, textSize: Float) {
        if (tabLayout is OneViewComponentTabLayout) {
            tabLayout.setTextSize(textSize)
            return
        }
        // TextView.textSize is interpreted as SP, matching textSizeSP from the font attributes.
        tabLayout.getTabTextViews().forEach { it.textSize = textSize }
    }

    /**
     * Returns a list of all TextViews of the TabLayout.
     *
     * @return A list of all TextViews of the TabLayout.
     */
    private fun TabLayout.getTabTextViews(): List<TextView> {
        // Expects the first child to be the tab strip and each tab to be a ViewGroup. A missing
        // child or another type throws, which applyTo reports as an Error.
        val tabStrip = getChildAt(0) as ViewGroup
        return (0 until tabStrip.childCount).map {
            // Tabs without a direct TextView child contribute nothing; no tabs yields an empty
            // list.
            val tabView = tabStrip.getChildAt(it) as ViewGroup
            (0 until tabView.childCount).mapNotNull { child ->
                tabView.getChildAt(child) as? TextView
            }
        }.flatten()
    }
}
