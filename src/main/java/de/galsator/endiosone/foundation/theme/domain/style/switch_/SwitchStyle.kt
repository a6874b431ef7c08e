/*
 * Narrows Style to the framework Switch widget from android.widget.
 */
package de.galsator.endiosone.foundation.theme.domain.style.switch_

import android.widget.Switch

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface SwitchStyle : Style<Switch>
