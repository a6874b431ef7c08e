/*
 * Styles an EditText with the corner radius from the view attributes, icon and text colors from
 * the common colors, a fixed grey hint and the regular typeface. Corner radius and icon tint are
 * handed to OneViewComponentEditText when the view is one; other edit texts get a rounded ripple
 * background and a compound drawable tint list instead.
 */
package de.galsator.endiosone.foundation.theme.internal.style.input

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.widget.EditText

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.common.result.OneResult.Error
import de.galsator.endiosone.foundation.common.result.OneResult.Success
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.R
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.input.EditTextStyle
import de.galsator.endiosone.foundation.theme.internal.attr.font.FontImpl
import de.galsator.endiosone.foundation.theme.utils.toPx
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentEditText

internal class EditTextStyleImpl(
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : EditTextStyle {

    /**
     * The text size always comes from the "body" font or FontImpl.DEFAULT, while the typeface
     * comes from the typeface cache rather than from this font.
     */
    private val fontAttrs: Font = commonAttributes.fonts["body"] ?: FontImpl.DEFAULT

    /**
     * This method attempts to apply this style instance to the specified edit text
     * to create the look and feel.
     *
     * @param view the edit text to apply styling to.
     */
    override fun applyTo(view: EditText): OneResult<Boolean> {
        return try {
            // The background is replaced only when dimens, corner and radius are all present;
            // otherwise the existing background stays.
            attributes.dimens?.corner?.radius?.let {
                setCornerRadius(view, it)
            }
            // The secondary color tints the icons and the tertiary color is used for the text.
            setIconTint(view, commonAttributes.colors.secondary)
            view.setTextColor(commonAttributes.colors.tertiary)
            view.setHintTextColor(ContextCompat.getColor(view.context, R.color.md_grey_600))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontAttrs.textSizeSP)
            view.setTypeface(commonAttributes.typefaceCache.fontRegular, Typeface.NORMAL)
            Success(true)
        } catch (e: Exception) {
            Error(e, "EditTextStyle is not applicable to $view: $attributes")
        }
    }

    private fun setCornerRadius(editText: EditText, cornerRadius: Int) {
        // A OneViewComponentEditText applies the radius itself, so its own background is not
        // replaced here.
        when (editText) {
            is OneViewComponentEditText -> editText.setCornerRadius(cornerRadius)
            else -> {
                val backgroundShape = GradientDrawable()
                // A pressed field ripples with the very transparent black color, and every other
                // state resolves to transparent.
                val states = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                    intArrayOf(ContextCompat.getColor(editText.context, R.color.black_very_transparent), ContextCompat.getColor(editText.context, R.color.transparent))
                )
                // The radius passes through toPx before use, so the value in the attributes is not
                // used as a raw pixel count.
                backgroundShape.cornerRadius = cornerRadius.toPx().toFloat()
                // The same rounded shape serves as both content and mask, so the ripple is clipped
                // to the rounded corners.
                editText.background = RippleDrawable(states, backgroundShape, backgroundShape)
            }
        }
    }

    /**
     * A tint list with a single empty state set matches every state, so the icons keep one color
     * regardless of focus or enabled state.
     */
    private fun setIconTint(editText: EditText, iconTint: Int) {
        when (editText) {
            is OneViewComponentEditText -> editText.setIconTint(iconTint)
            else -> editText.compoundDrawableTintList = ColorStateList(
                arrayOf(
                    intArrayOf()
                ),
                intArrayOf(
                    iconTint
                )
            )
        }
    }
}
