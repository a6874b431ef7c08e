/*
 * Narrows Style to TextView, a type that also covers subclasses such as Button and EditText.
 */
package de.galsator.endiosone.foundation.theme.domain.style.text

import android.widget.TextView

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface TextStyle : Style<TextView>
