package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Base of the One view that extends AppCompatEditText.
 */
abstract class OneViewComponentEditText(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Rounds the corners of the field's own background.
     */
    abstract fun setCornerRadius(cornerRadius: Int)

    /**
     * Tints the field's icons.
     */
    abstract fun setIconTint(iconTint: Int)
}
