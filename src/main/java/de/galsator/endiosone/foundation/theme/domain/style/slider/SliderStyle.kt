/*
 * Narrows Style to Material's single-value Slider, which is a separate type from RangeSlider.
 */
package de.galsator.endiosone.foundation.theme.domain.style.slider

import com.google.android.material.slider.Slider

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface SliderStyle : Style<Slider>
