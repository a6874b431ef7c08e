/*
 * A FrameLayout subclass that only stores an optional header title; @JvmOverloads generates the
 * constructors that layout inflation calls.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

internal class OverviewItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A plain stored value with no setter logic, so setting it does not redraw or lay out the
     * view.
     */
    var headerTitle: String? = null
}
