package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/**
 * Base of the One view that extends Switch.
 */
abstract class OneViewComponentSwitch(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : Switch(context, attrs, defStyleAttr)
