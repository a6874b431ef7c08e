/*
 * Narrows Style to Material's TextInputEditText, the editable field placed inside a
 * TextInputLayout.
 */
package de.galsator.endiosone.foundation.theme.domain.style.input

import com.google.android.material.textfield.TextInputEditText

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface TextInputEditTextStyle : Style<TextInputEditText>
