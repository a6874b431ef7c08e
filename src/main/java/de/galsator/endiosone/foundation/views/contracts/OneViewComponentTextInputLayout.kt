package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * Base of the One view that extends TextInputLayout.
 */
abstract class OneViewComponentTextInputLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : TextInputLayout(context, attrs, defStyleAttr)
