package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Base of the One view that extends AppCompatSpinner.
 */
abstract class OneViewComponentSpinner(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatSpinner(context, attrs, defStyleAttr)
