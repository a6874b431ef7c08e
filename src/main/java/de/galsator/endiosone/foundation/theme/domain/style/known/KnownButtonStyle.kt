package de.galsator.endiosone.foundation.theme.domain.style.known

import androidx.annotation.IntDef

/**
 * Source-only IntDef that lets lint restrict button style ids to the constants 0 to 4.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [TRANSPARENT, FILL_ROUNDED_CORNERS, STROKE_ROUNDED_CORNERS, STROKE_ROUND, ICON])
annotation class KnownButtonStyle
