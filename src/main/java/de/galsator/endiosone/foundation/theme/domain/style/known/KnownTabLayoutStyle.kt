package de.galsator.endiosone.foundation.theme.domain.style.known

import androidx.annotation.IntDef

/**
 * Source-only IntDef that lets lint restrict tab layout style ids to 0 and 1.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [INDICATOR, SEGMENTED_CONTROL])
annotation class KnownTabLayoutStyle
