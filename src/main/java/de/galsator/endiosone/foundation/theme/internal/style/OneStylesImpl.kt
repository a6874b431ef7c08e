/*
 * Builds the full set of widget styles once, from three attribute groups, and exposes them through
 * the OneStyles contract. The constructor parameters are not kept as properties: each style is
 * created eagerly at construction and holds the attribute slices it was given. Most text-bearing
 * widgets share the same text attribute group. The three slider-like styles get fresh default view
 * attributes rather than anything from the passed groups. Callers read a property and call applyTo
 * on it for each view.
 */
package de.galsator.endiosone.foundation.theme.internal.style

import de.galsator.endiosone.foundation.theme.domain.attr.AppAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.domain.style.slider.RangeSliderStyle
import de.galsator.endiosone.foundation.theme.domain.style.slider.SliderStyle
import de.galsator.endiosone.foundation.theme.internal.attr.ViewAttributesImpl
import de.galsator.endiosone.foundation.theme.internal.style.bottomvan.BottomNavigationViewStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.button.ButtonStylesImpl
import de.galsator.endiosone.foundation.theme.internal.style.checkbox.CheckBoxStylesImpl
import de.galsator.endiosone.foundation.theme.internal.style.input.EditTextStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.input.TextInputEditTextStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.input.TextInputLayoutStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.radiobutton.RadioButtonStylesImpl
import de.galsator.endiosone.foundation.theme.internal.style.seekbar.SeekBarStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.slider.RangeSliderStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.slider.SliderStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.switch_.SwitchStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.tablayout.TabLayoutStylesImpl
import de.galsator.endiosone.foundation.theme.internal.style.text.TextStylesImpl
import de.galsator.endiosone.foundation.theme.internal.style.tile.TileStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.toolbar.ToolbarStyleImpl
import de.galsator.endiosone.foundation.theme.internal.style.view.ViewStylesImpl

/**
 * Plain constructor parameters (no val) are only reachable during initialisation, so every style
 * must be built here in a property initializer.
 */
internal class OneStylesImpl(
    appAttributes: AppAttributes,
    commonAttributes: CommonAttributes,
    attributes: OneAttributes
) : OneStyles {

    /**
     * Only the button attribute slice is passed, so button styling never sees common colours or
     * app attributes.
     */
    override val button = ButtonStylesImpl(
        attributes = attributes.button
    )

    override val bottomNavigationView = BottomNavigationViewStyleImpl(
        attributes = attributes.bottomNav
    )

    /**
     * CheckBox, editText, radioButton, text and switch all share attributes.text. A change to that
     * group affects each of them at once.
     */
    override val checkBox = CheckBoxStylesImpl(
        commonAttributes = commonAttributes,
        attributes = attributes.text
    )

    override val editText = EditTextStyleImpl(
        commonAttributes = commonAttributes,
        attributes = attributes.text
    )

    override val radioButton = RadioButtonStylesImpl(
        commonAttributes = commonAttributes,
        attributes = attributes.text
    )

    /**
     * The explicit RangeSliderStyle type makes the overriding property expose the interface rather
     * than the implementation. The properties with inferred types expose their Impl classes
     * instead. Each slider-like style gets its own new ViewAttributesImpl, not a shared one.
     */
    override val rangeSlider: RangeSliderStyle = RangeSliderStyleImpl(
        colors = commonAttributes.colors,
        attributes = ViewAttributesImpl()
    )

    /**
     * SeekBar receives the whole commonAttributes, while the two sliders receive only its colors.
     */
    override val seekBar = SeekBarStyleImpl(
        commonAttributes = commonAttributes,
        attributes = ViewAttributesImpl()
    )

    override val slider: SliderStyle = SliderStyleImpl(
        colors = commonAttributes.colors,
        attributes = ViewAttributesImpl()
    )

    override val tabLayout = TabLayoutStylesImpl(
        attributes = attributes.tabLayout
    )

    override val text = TextStylesImpl(
        commonAttributes = commonAttributes,
        attributes = attributes.text
    )

    /**
     * Only the two text-input styles receive appAttributes. Adding app-level settings to other
     * styles requires passing it here too.
     */
    override val textInputLayout = TextInputLayoutStyleImpl(
        appAttributes = appAttributes,
        commonAttributes = commonAttributes,
        attributes = attributes.text
    )

    override val textInputEditText = TextInputEditTextStyleImpl(
        appAttributes = appAttributes,
        commonAttributes = commonAttributes,
        attributes = attributes.text
    )

    override val tile = TileStyleImpl(
        attributes = attributes.tile
    )

    override val toolbar = ToolbarStyleImpl(
        commonAttributes = commonAttributes,
        attributes = attributes.toolbar
    )

    override val switch = SwitchStyleImpl(
        commonAttributes = commonAttributes,
        attributes = attributes.text
    )

    /**
     * The view styles take two different slices, one for single items and one for groups.
     */
    override val view = ViewStylesImpl(
        tileAttributes = attributes.viewItem,
        groupAttributes = attributes.viewGroup
    )

}
