/*
 * Narrows Style to plain Android Button views for the button style set.
 */
package de.galsator.endiosone.foundation.theme.domain.style.button

import android.widget.Button

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface ButtonStyle : Style<Button>
