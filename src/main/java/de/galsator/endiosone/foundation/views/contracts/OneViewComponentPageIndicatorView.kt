package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Base of the One view that extends View.
 */
abstract class OneViewComponentPageIndicatorView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr)
