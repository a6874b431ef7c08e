/*
 * Narrows Style to Material's TextInputLayout, the container that wraps an input field.
 */
package de.galsator.endiosone.foundation.theme.domain.style.input

import com.google.android.material.textfield.TextInputLayout

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface TextInputLayoutStyle : Style<TextInputLayout>
