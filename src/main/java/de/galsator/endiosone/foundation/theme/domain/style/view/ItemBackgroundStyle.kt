/*
 * Declares a second style contract for any View, kept apart from BackgroundStyle as its own type.
 */
package de.galsator.endiosone.foundation.theme.domain.style.view

import android.view.View

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface ItemBackgroundStyle : Style<View>
