/*
 * A check box styled from the OneStyles in Koin's root scope, chosen by the index in its
 * one_checkbox_style attribute, which defaults to 0. Init reads that attribute first, so
 * checkboxStyle is set before either branch runs. The preview branch calls setStyleForEditMode,
 * and the normal branch looks the style up through Koin's global context and applies it.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet

import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentCheckBox
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode

import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext

class OneCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.checkboxStyle) : OneViewComponentCheckBox(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Only read by the styling calls in init, so assigning it after construction does not restyle
     * the view.
     */
    internal var checkboxStyle: Int = 0

    init {

        checkboxStyle = getStyle(attrs)

        if (this.isInEditMode) {
            setStyleForEditMode()
        } else {
            setStyle()
        }
    }

    private fun getStyle(attrs: AttributeSet?): Int {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OneCheckBox, 0, 0
        )

        val style = typedArray.getInt(R.styleable.OneCheckBox_one_checkbox_style, 0)
        typedArray.recycle()

        return style
    }

    private fun setStyle() {
        GlobalContext.get().koin.rootScope.get<OneStyles>().checkBox.findStyle(checkboxStyle).applyTo(this)
    }

}
