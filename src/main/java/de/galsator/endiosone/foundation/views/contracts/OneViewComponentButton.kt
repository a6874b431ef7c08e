package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * Base of the One view that extends MaterialButton.
 */
abstract class OneViewComponentButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : MaterialButton(context, attrs, defStyleAttr)
