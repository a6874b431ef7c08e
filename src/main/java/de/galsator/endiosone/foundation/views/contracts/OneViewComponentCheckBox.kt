package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Base of the One view that extends AppCompatCheckBox.
 */
abstract class OneViewComponentCheckBox(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatCheckBox(context, attrs, defStyleAttr)
