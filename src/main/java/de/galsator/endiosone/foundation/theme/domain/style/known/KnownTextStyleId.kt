package de.galsator.endiosone.foundation.theme.domain.style.known

import androidx.annotation.IntDef

/**
 * Source-only IntDef that lets lint restrict text style ids to the nine constants 0 to 8.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    value = [HEADLINE1, HEADLINE2, HEADLINE3, HEADLINE4, SUBLINE1, SUBLINE2, BODY, NOTE, LINK]
)
annotation class KnownTextStyleId
