/*
 * A switch that styles itself when created. In the layout editor it uses edit-mode styling;
 * otherwise it takes OneStyles from the global Koin container and applies its switch style, so
 * Koin must be started before one is inflated.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentSwitch
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode
import org.koin.core.context.GlobalContext

class OneSwitch @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.switchStyle
) : OneViewComponentSwitch(context, attrs, defStyleAttr) {

    init {
        if (isInEditMode) {
            setStyleForEditMode()
        } else {
             GlobalContext.get().koin.get<OneStyles>().switch
                     .applyTo(this)
        }
    }

}
