/*
 * Styles a OneButton from its XML attributes for a layout editor preview. It reads two colors and
 * a style constant from the TypedArray. It then wraps a new GradientDrawable in a RippleDrawable
 * and sets that as the background. Private helpers then change that one GradientDrawable's
 * corners, shape, stroke and fill according to the style. Text and icon tint come last, chosen to
 * contrast with the fill for filled styles.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import de.galsator.endiosone.foundation.theme.domain.attr.color.isDark
import de.galsator.endiosone.foundation.theme.domain.style.known.FILL_ROUNDED_CORNERS
import de.galsator.endiosone.foundation.theme.domain.style.known.ICON
import de.galsator.endiosone.foundation.theme.domain.style.known.STROKE_ROUND
import de.galsator.endiosone.foundation.theme.domain.style.known.STROKE_ROUNDED_CORNERS
import de.galsator.endiosone.foundation.theme.domain.style.known.TRANSPARENT
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.R

fun OneButton.setStyleForEditMode(array: TypedArray) {
    //Colors
    val textColorEnabled = array.getColor(
        R.styleable.OneButton_one_button_background_color_enabled,
        ContextCompat.getColor(context, R.color.colorSecondary)
    )
    val textColorDisabled = array.getColor(
        R.styleable.OneButton_one_button_background_color_disabled,
        ContextCompat.getColor(context, R.color.colorTertiary)
    )

    //Style
    val buttonStyle = array.getInt(R.styleable.OneButton_one_button_style, FILL_ROUNDED_CORNERS)


    // This must come first: the helpers below change only the GradientDrawable inside the current
    // background, so without it they would act on the old background.
    this.background = GradientDrawable().toRippleDrawable(context)
    this.applyCornerRadius(buttonStyle)
    this.applyStroke(buttonStyle)
    this.applyType(buttonStyle)
    this.applyBackgroundColors(textColorEnabled, textColorDisabled, buttonStyle)
    this.isAllCaps = true
    this.maxLines = 1
    this.ellipsize = TextUtils.TruncateAt.END
    this.applyTextColor(textColorEnabled, textColorDisabled, buttonStyle)
    this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    (this as? MaterialButton)?.apply {
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        iconPadding = resources.getDimensionPixelSize(de.galsator.endiosone.foundation.theme.R.dimen.two_grid_unit)
    }
}

/**
 * The radius is a quarter grid unit for both rounded-corner styles, four grid units for
 * STROKE_ROUND, and 0 for ICON, TRANSPARENT and unknown styles. For ICON the oval shape makes the
 * radius irrelevant.
 */
private fun OneButton.applyCornerRadius(buttonStyle: Int) {
    this.getBackgroundDrawable()?.cornerRadius = when (buttonStyle) {
        FILL_ROUNDED_CORNERS -> this.resources.getDimension(R.dimen.quarter_grid_unit)
        STROKE_ROUNDED_CORNERS -> this.resources.getDimension(R.dimen.quarter_grid_unit)
        STROKE_ROUND -> this.resources.getDimension(R.dimen.four_grid_unit)
        else -> 0f
    }
}

private fun OneButton.applyType(buttonStyle: Int) {
    if (buttonStyle == ICON) {
        this.getBackgroundDrawable()?.shape = GradientDrawable.OVAL
    }
}

/**
 * Only the two stroke styles get an outline, a quarter grid unit wide, with a separate color when
 * disabled.
 */
private fun OneButton.applyStroke(buttonStyle: Int) {
    if (buttonStyle == STROKE_ROUNDED_CORNERS || buttonStyle == STROKE_ROUND) {
        val strokeColor = ContextCompat.getColor(context, R.color.color_button_stroke)
        val strokeColorDisabled =
            ContextCompat.getColor(context, R.color.color_button_stroke_disabled)
        val strokeColors = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
            ),
            intArrayOf(
                strokeColorDisabled,
                strokeColor,
                Color.WHITE,
                strokeColor
            )
        )
        this.getBackgroundDrawable()?.setStroke(
            resources.getDimensionPixelSize(R.dimen.quarter_grid_unit),
            strokeColors
        )
    }
}

/**
 * FILL_ROUNDED_CORNERS and ICON pick text colors that contrast with the fill, for example a dark
 * fill gives the white text resources and a light one the black ones. Stroke and TRANSPARENT
 * styles keep the attribute colors. Any other style gets 0, which is fully transparent.
 */
private fun OneButton.applyTextColor(
    textColorEnabled: Int,
    textColorDisabled: Int,
    buttonStyle: Int
) {
    var textColor = textColorEnabled
    var textColorDisabledState = textColorDisabled
    when (buttonStyle) {
        FILL_ROUNDED_CORNERS, ICON -> {
            if (textColor.isDark()) {
                textColor = ContextCompat.getColor(context, R.color.color_button_text_white)
                textColorDisabledState =
                    ContextCompat.getColor(context, R.color.color_button_text_white_disabled)
            } else {
                textColor = ContextCompat.getColor(context, R.color.color_button_text_black)
                textColorDisabledState =
                    ContextCompat.getColor(context, R.color.color_button_text_black_disabled)
            }
        }
        TRANSPARENT -> {
        }
        STROKE_ROUNDED_CORNERS -> {

        }
        STROKE_ROUND -> {
        }
        else -> {
            textColor = 0
            textColorDisabledState = 0
        }
    }
    val colors = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        ),
        intArrayOf(
            textColorDisabledState,
            textColor,
            Color.WHITE,
            textColor
        )
    )
    this.setTextColor(colors)
    // The icon shares the text's state list.
    this.iconTint = colors
}

/**
 * The GradientDrawable serves as both content and mask, so the ripple stays inside the button's
 * shape. It uses one white_transparent color in every state.
 */
private fun GradientDrawable.toRippleDrawable(context: Context): RippleDrawable {
    val rippleColor =
        ContextCompat.getColor(context, R.color.white_transparent)
    val rippleStateList = ColorStateList(
        arrayOf(intArrayOf()),
        intArrayOf(rippleColor)
    )
    return RippleDrawable(rippleStateList, this, this)
}

private fun OneButton.applyBackgroundColors(
    textColorEnabled: Int,
    textColorDisabled: Int,
    buttonStyle: Int
) {
    // Only filled styles get a fill color; other styles leave the drawable unfilled.
    when (buttonStyle) {
        FILL_ROUNDED_CORNERS, ICON -> {
            val colors = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(
                    textColorDisabled,
                    textColorEnabled,
                    Color.WHITE,
                    textColorEnabled
                )
            )
            this.getBackgroundDrawable()?.color = colors
        }
    }
}

private fun OneButton.getBackgroundDrawable(): GradientDrawable? {
    // Returns layer 0 when the background is a RippleDrawable, which toRippleDrawable makes the
    // GradientDrawable, and otherwise the background itself. It returns null when neither is a
    // GradientDrawable, and then callers change nothing.
    return ((this.background as? RippleDrawable)?.getDrawable(0) ?: this.background) as? GradientDrawable
}
