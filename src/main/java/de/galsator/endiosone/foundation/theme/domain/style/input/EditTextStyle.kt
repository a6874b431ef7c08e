/*
 * Narrows Style to Android EditText views, so implementations receive only text fields.
 */
package de.galsator.endiosone.foundation.theme.domain.style.input

import android.widget.EditText

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface EditTextStyle : Style<EditText>
