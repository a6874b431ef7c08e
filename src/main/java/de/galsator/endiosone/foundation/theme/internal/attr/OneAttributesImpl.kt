/*
 * Derives every view attribute set from a style model that may be null. Each field falls back to a
 * default instance when its part of the model is missing. The common attributes are built first,
 * because app, button, viewItem and viewGroup read them, and the declaration order guarantees
 * this. The text, toolbar and tabLayout fonts are all resolved through the same font repository.
 */
package de.galsator.endiosone.foundation.theme.internal.attr

import de.galsator.endiosone.foundation.model.appconfig.style.StyleModel
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.foundation.theme.internal.attr.color.BackgroundColorsImpl
import de.galsator.endiosone.foundation.theme.internal.attr.color.CommonColorsImpl
import de.galsator.endiosone.foundation.theme.internal.attr.color.StateColorsImpl
import de.galsator.endiosone.foundation.theme.internal.attr.dimen.CornerImpl
import de.galsator.endiosone.foundation.theme.internal.attr.dimen.DimensionsImpl
import de.galsator.endiosone.foundation.theme.internal.attr.dimen.SpacingImpl
import de.galsator.endiosone.foundation.theme.internal.attr.dimen.StrokeImpl
import de.galsator.endiosone.foundation.theme.internal.attr.font.FontImpl

class OneAttributesImpl(style: StyleModel?, fontRepository: FontRepository) :
    OneAttributes {
    override val common = CommonAttributesImpl(
        CommonColorsImpl.instance(style),
        DimensionsImpl(
            corner = CornerImpl(radius = style?.cornerRadius ?: 0),
            stroke = StrokeImpl.DEFAULT
        ),
        style?.texts?.associate { it.type to FontImpl.instance(it, fontRepository) as Font } ?: emptyMap(),
        fontRepository
    )

    override val app = AppBackgroundAttributesImpl(
        background = BackgroundColorsImpl.instance(style?.backgroundColors),
        dimens = common.dimens
    )

    override val text: ViewAttributesImpl = run {
        // find takes the first entry whose type is "body". With no match, or no style, the font
        // falls back to FontImpl.DEFAULT.
        val font = style?.texts?.find { it.type == "body" }?.let {
            FontImpl.instance(it, fontRepository)
        } ?: FontImpl.DEFAULT
        ViewAttributesImpl(font = font)
    }

    /**
     * This reuses the body font resolved for text, so the two always match.
     */
    override val textInputLayout: ViewAttributesImpl = ViewAttributesImpl(font = text.font)

    override val button: ViewAttributesImpl = run {
        val button = common.dimens
        // The inactive colour is the secondary colour with alpha 127, while the active colour
        // keeps the secondary colour as it is.
        val state = StateColorsImpl(
            activeColor = common.colors.secondary,
            inactiveColor = common.colors.secondary.withAlpha(alpha = 127)
        )
        // The button font comes from the first "subline2" text entry, and falls back to the
        // default in the same way as the body font.
        val font = style?.texts?.find { it.type == "subline2" }?.let {
            FontImpl.instance(it, fontRepository)
        } ?: FontImpl.DEFAULT
        ViewAttributesImpl(dimens = button, colorsState = state, font = font)
    }

    override val tabLayout: ViewAttributesImpl = run {
        val background = BackgroundColorsImpl.instance(style?.tabBar?.backgroundColors)
        val state = StateColorsImpl.instance(
            activeColor = style?.tabBar?.activeColor,
            inactiveColor = style?.tabBar?.inactiveColor
        )
        ViewAttributesImpl(
            colorsBackground = background, colorsState = state,
            font = FontImpl.instance(style?.tabBar, fontRepository)
        )
    }

    override val toolbar: ViewAttributesImpl = run {
        val background = BackgroundColorsImpl.instance(style?.navBarBackgroundColor)
        ViewAttributesImpl(
            colorsBackground = background,
            font = FontImpl.instance(style?.tabBar, fontRepository)
        )
    }

    override val bottomNav: ViewAttributesImpl = run {
        // The bottom navigation uses the same navigation bar background source as the toolbar, and
        // it has no font or state colours.
        val background = BackgroundColorsImpl.instance(style?.navBarBackgroundColor)
        ViewAttributesImpl(colorsBackground = background)
    }

    override val viewItem: ViewAttributesImpl = run {
        val background = BackgroundColorsImpl.instance(style?.tile?.backgroundColors)
        // This keeps the common corner but takes the stroke and spacing from the tile model, so
        // tiles can differ from the default stroke.
        val dimens = common.dimens.run {
            DimensionsImpl(
                corner = corner,
                stroke = StrokeImpl.instance(style?.tile?.border),
                spacing = SpacingImpl.instance(style?.tile?.spacing)
            )
        }
        ViewAttributesImpl(dimens = dimens, colorsBackground = background)
    }

    override val viewGroup: ViewAttributesImpl = run {
        val background = BackgroundColorsImpl.instance(style?.backgroundColors)
        // Only the corner is carried over, so the stroke and spacing fall to whatever
        // DimensionsImpl uses as defaults.
        val dimens = common.dimens.run {
            DimensionsImpl(
                corner = corner
            )
        }
        ViewAttributesImpl(dimens = dimens, colorsBackground = background)
    }

    /**
     * This is the same instance as viewItem, so tiles and items share their dimensions and
     * background.
     */
    override val tile: ViewAttributesImpl = viewItem
}
