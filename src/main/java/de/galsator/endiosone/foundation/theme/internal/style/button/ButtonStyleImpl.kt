/*
 * Styles a Button by building a GradientDrawable whose shape, stroke and fill depend on the style
 * id, and wrapping it in a ripple as the background. applyTo fixes the text presentation and picks
 * text and icon colours. For MaterialButton it also places the icon at the text start. Each helper
 * switches on buttonStyle independently, so adding a style id means checking every helper.
 * Failures from resources or the view are caught and returned as an error result.
 */
package de.galsator.endiosone.foundation.theme.internal.style.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.widget.Button

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.R
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.isDark
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.toPx
import de.galsator.endiosone.foundation.theme.domain.style.button.ButtonStyle
import de.galsator.endiosone.foundation.theme.domain.style.known.FILL_ROUNDED_CORNERS
import de.galsator.endiosone.foundation.theme.domain.style.known.ICON
import de.galsator.endiosone.foundation.theme.domain.style.known.STROKE_ROUND
import de.galsator.endiosone.foundation.theme.domain.style.known.STROKE_ROUNDED_CORNERS
import de.galsator.endiosone.foundation.theme.domain.style.known.TRANSPARENT

/**
 * [buttonStyle] ids: 0 transparent, 1 filled with rounded corners, 2 stroked with rounded corners,
 * 3 stroked round, 4 icon.
 */
class ButtonStyleImpl(
    override val attributes: ViewAttributes,
    private val buttonStyle: Int
) : ButtonStyle {

    override fun applyTo(view: Button): OneResult<Boolean> {
        return try {
            // Missing state colours become transparent, so a fill style without colorsState draws
            // no visible background.
            val colorEnabled = attributes.colorsState?.enabledColor ?: Color.TRANSPARENT
            val colorDisabled = attributes.colorsState?.disabledColor ?: Color.TRANSPARENT

            // The drawable must be fully configured before it is wrapped in the ripple, because
            // the ripple uses this same instance.
            GradientDrawable().also { drawable ->

                applyCornerRadius(drawable, view.resources)

                applyStroke(drawable, view)

                applyType(drawable)

                applyBackgroundColors(drawable, colorEnabled, colorDisabled)

                view.also { button ->

                    button.background = drawable.toRippleDrawable(view.context)

                    // Single line, upper case, with the end cut to an ellipsis, so long labels
                    // never wrap the button.
                    button.isAllCaps = true

                    button.maxLines = 1

                    button.ellipsize = TextUtils.TruncateAt.END

                    applyTextColor(button, colorEnabled, colorDisabled)

                    // Font size is in scaled pixels, so it follows the user's text size setting.
                    attributes.font?.let { font ->
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.textSizeSP)
                        button.setTypeface(font.typeFace, Typeface.NORMAL)
                    }
                }

            }

            if (view is MaterialButton) {
                view.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                view.iconPadding = view.resources.getDimensionPixelSize(R.dimen.two_grid_unit)
            }

            OneResult.Success(true)

        } catch (exception: Exception) {
            OneResult.Error(exception = exception, message = "ButtonStyle is not applicable to $view: $attributes")
        }
    }

    /**
     * Unknown ids and TRANSPARENT get square corners. ICON also gets 0 here, but applyType turns
     * it into an oval.
     */
    private fun applyCornerRadius(drawable: GradientDrawable, resources: Resources) {
        when (buttonStyle) {
            FILL_ROUNDED_CORNERS, STROKE_ROUNDED_CORNERS -> {
                // The corner value comes from the view attributes, while STROKE_ROUND uses a fixed
                // resource dimension instead.
                attributes.dimens?.corner.toPx().toFloat()
            }

            STROKE_ROUND -> {
                resources.getDimension(R.dimen.four_grid_unit)
            }

            else -> {
                0f
            }
        }.let { radius ->
            drawable.cornerRadius = radius
        }
    }

    private fun applyType(drawable: GradientDrawable) {
        when (buttonStyle) {
            ICON -> {
                drawable.shape = GradientDrawable.OVAL
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Only the two stroke styles get an outline, a quarter grid unit wide, with stroke colours
     * from resources rather than attributes.
     */
    private fun applyStroke(drawable: GradientDrawable, button: Button) {
        when (buttonStyle) {
            STROKE_ROUNDED_CORNERS, STROKE_ROUND -> {
                val enabledStroke = ContextCompat.getColor(button.context, R.color.color_button_stroke)
                val disabledStroke =
                    ContextCompat.getColor(button.context, R.color.color_button_stroke_disabled)

                // A ColorStateList picks the first row whose states all match, so a disabled
                // button always takes the disabled stroke.
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                    ),
                    intArrayOf(disabledStroke, enabledStroke, Color.WHITE, enabledStroke)
                ).let { colorStateList ->
                    drawable.setStroke(
                        button.resources.getDimensionPixelSize(R.dimen.quarter_grid_unit),
                        colorStateList
                    )
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun applyTextColor(button: Button, colorEnabled: Int, colorDisabled: Int) {
        // Transparent and stroked styles draw text in the attribute colours. Filled and icon
        // styles pick white or black resource colours for contrast with the fill. Example: a dark
        // enabledColor gives color_button_text_white, and disabled text becomes
        // color_button_text_white_disabled.
        val (textColorEnabled, textColorDisabled) = when {
            buttonStyle == TRANSPARENT -> {
                colorEnabled to colorDisabled
            }

            buttonStyle == STROKE_ROUNDED_CORNERS || buttonStyle == STROKE_ROUND -> {
                colorEnabled to colorDisabled
            }

            buttonStyle == FILL_ROUNDED_CORNERS || buttonStyle == ICON -> {
                if (colorEnabled.isDark()) {
                    ContextCompat.getColor(
                        button.context,
                        R.color.color_button_text_white
                    ) to ContextCompat.getColor(button.context, R.color.color_button_text_white_disabled)
                } else {
                    ContextCompat.getColor(
                        button.context,
                        R.color.color_button_text_black
                    ) to ContextCompat.getColor(button.context, R.color.color_button_text_black_disabled)
                }
            }

            else -> {
                // An unknown style id yields colour 0, which is fully transparent text.
                0 to 0
            }
        }

        // The enabled row excludes pressed, so an enabled pressed button falls through to the
        // pressed row and shows white text. The empty last row catches any other state.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
            ),
            intArrayOf(textColorDisabled, textColorEnabled, Color.WHITE, textColorEnabled)
        )

        // The same list tints a MaterialButton's icon, so the icon always matches the text colour.
        button.setTextColor(colorStateList)
        (button as? MaterialButton)?.iconTint = colorStateList
    }

    /**
     * The drawable is both content and mask, so the ripple stays inside the button's shape and
     * corners.
     */
    private fun GradientDrawable.toRippleDrawable(context: Context): RippleDrawable {
        return RippleDrawable(
            ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ContextCompat.getColor(context, R.color.white_transparent))
            ),
            this,
            this
        )
    }

    /**
     * Only filled and icon styles get a fill. The others keep an unfilled drawable and show only
     * stroke or nothing.
     */
    private fun applyBackgroundColors(
        drawable: GradientDrawable,
        colorEnabled: Int,
        colorDisabled: Int
    ) {
        when (buttonStyle) {
            FILL_ROUNDED_CORNERS, ICON -> {
                drawable.color = ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                    ),
                    intArrayOf(colorDisabled, colorEnabled, Color.WHITE, colorEnabled)
                )
            }

            else -> {
                // do nothing
            }
        }
    }
}
