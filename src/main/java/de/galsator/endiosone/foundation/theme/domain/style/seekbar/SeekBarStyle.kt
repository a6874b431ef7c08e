/*
 * Narrows Style to Android SeekBar views, so implementations can rely on the SeekBar API.
 */
package de.galsator.endiosone.foundation.theme.domain.style.seekbar

import android.widget.SeekBar

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface SeekBarStyle : Style<SeekBar>
