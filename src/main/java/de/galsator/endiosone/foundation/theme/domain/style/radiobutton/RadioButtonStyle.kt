/*
 * Narrows Style to Android RadioButton views for the radio button style set.
 */
package de.galsator.endiosone.foundation.theme.domain.style.radiobutton

import android.widget.RadioButton

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface RadioButtonStyle : Style<RadioButton>
