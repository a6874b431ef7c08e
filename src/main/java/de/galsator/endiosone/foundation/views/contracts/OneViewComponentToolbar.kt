package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * Base of the One view that extends Toolbar.
 */
abstract class OneViewComponentToolbar(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : Toolbar(context, attrs, defStyleAttr)
