/*
 * Applies the OneStyles text input edit text style, taken from Koin's root scope, to this Material
 * edit field once the superclass has handled the XML attributes and default style.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentTextInputEditText
import org.koin.core.context.GlobalContext

@Suppress("unused")
class OneTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle
) : OneViewComponentTextInputEditText(context, attrs, defStyleAttr) {
    init {
        // In the layout editor preview the Koin lookup is skipped, so only XML and theme styling
        // apply.
        if (!isInEditMode) {
            val styles: OneStyles = GlobalContext.get().koin.rootScope.get<OneStyles>()

            styles.textInputEditText.applyTo(this)
        }
    }
}
