/*
 * Narrows Style to Material's RangeSlider, the slider that has several thumbs.
 */
package de.galsator.endiosone.foundation.theme.domain.style.slider

import com.google.android.material.slider.RangeSlider

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface RangeSliderStyle : Style<RangeSlider>
