package de.galsator.endiosone.foundation.theme.domain.style.known

import androidx.annotation.StringDef

/**
 * Source-only StringDef that lets lint restrict text style names to the nine strings such as
 * "body"; it is the string twin of KnownTextStyleId.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    value = [
        HEADLINE1_STR,
        HEADLINE2_STR,
        HEADLINE3_STR,
        HEADLINE4_STR,
        SUBLINE1_STR,
        SUBLINE2_STR,
        BODY_STR,
        NOTE_STR,
        LINK_STR]
)
annotation class KnownTextStyle
