/*
 * A button styled from the OneStyles in Koin's root scope, using the style index from the
 * one_button_style attribute, which defaults to 1. The property initializer reads that index
 * before the init block runs. Outside edit mode, init then applies the style, and every later
 * assignment to buttonStyle applies it again. In edit mode, the typed attributes go to
 * setStyleForEditMode, so the preview needs no Koin.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentButton
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode

import org.koin.core.context.GlobalContext

/**
 * The OneButton is a button with custom styling and behavior.
 */
class OneButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) : OneViewComponentButton(context, attrs, defStyleAttr) {

    internal val drawable = GradientDrawable()
    var buttonStyle: Int = getButtonStyle(attrs)
        set(value) {
            field = value
            if (!isInEditMode) {
                setStyle()
            }
        }

    init {

        if (this.isInEditMode) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.OneButton, 0, 0
            )

            setStyleForEditMode(typedArray)

            typedArray?.recycle()
        } else {
            setStyle()
        }
    }

    private fun setStyle() {
        // The styles are fetched from Koin on every call rather than cached, so each style change
        // does a fresh lookup.
        GlobalContext.get().koin.rootScope.get<OneStyles>().button.findStyle(buttonStyle).applyTo(this)
    }

    private fun getButtonStyle(attrs: AttributeSet?): Int {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OneButton, 0, 0
        )

        val style = typedArray.getInt(R.styleable.OneButton_one_button_style, 1)
        typedArray.recycle()

        return style
    }
}
