package de.galsator.endiosone.foundation.theme.domain.style.known

import androidx.annotation.IntDef

/**
 * Source-only IntDef that lets lint restrict radio button style ids to 0 and 1.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [RADIO_BUTTON_STANDARD, RADIO_BUTTON_ROUND])
annotation class KnownRadioButtonStyle
