package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/**
 * Base of the One view that extends TextInputEditText.
 */
abstract class OneViewComponentTextInputEditText(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : TextInputEditText(context, attrs, defStyleAttr)
