/*
 * Declares a style contract that can be applied to any plain Android View.
 */
package de.galsator.endiosone.foundation.theme.domain.style.view

import android.view.View

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface BackgroundStyle : Style<View>
