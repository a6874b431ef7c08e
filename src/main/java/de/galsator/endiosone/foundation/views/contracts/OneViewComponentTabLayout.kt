/*
 * Requires TabLayout subclasses to accept active, inactive and text colours, a text size and a
 * typeface, each through its own abstract setter.
 */
package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import android.graphics.Typeface
import com.google.android.material.tabs.TabLayout

/**
 * Base of the One view that extends TabLayout.
 */
abstract class OneViewComponentTabLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * The tab layout keeps its colours, text size and typeface itself and applies them to the tabs
     * it adds.
     */
    abstract fun setActiveColor(activeColor: Int)

    abstract fun setInactiveColor(inactiveColor: Int)

    abstract fun setTextColor(textColor: Int)

    abstract fun setTextSize(textSize: Float)

    /**
     * Implementations must accept null, because the parameter is nullable.
     */
    abstract fun setTypeface(typeFace: Typeface?)
}
