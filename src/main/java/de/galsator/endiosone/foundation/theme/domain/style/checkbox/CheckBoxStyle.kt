/*
 * Narrows Style to Android CheckBox views for the checkbox style set.
 */
package de.galsator.endiosone.foundation.theme.domain.style.checkbox

import android.widget.CheckBox

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface CheckBoxStyle : Style<CheckBox>
