package de.galsator.endiosone.foundation.theme.domain.style.known

import androidx.annotation.IntDef

/**
 * Source-only IntDef that lets lint restrict checkbox style ids to 0 and 1.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [CHECKBOX_STANDARD, CHECKBOX_STROKE_ROUND])
annotation class KnownCheckboxStyle
