/*
 * Defines each text style twice, as an int id from 0 to 8 and as a lowercase string name, and maps
 * ids to names. JvmName exposes these to Java as KnownTextStylesKt.
 */
@file:JvmName("KnownTextStylesKt")

package de.galsator.endiosone.foundation.theme.domain.style.known

const val HEADLINE1 = 0
const val HEADLINE1_STR = "headline1"
const val HEADLINE2 = 1
const val HEADLINE2_STR = "headline2"
const val HEADLINE3 = 2
const val HEADLINE3_STR = "headline3"
const val HEADLINE4 = 3
const val HEADLINE4_STR = "headline4"
const val SUBLINE1 = 4
const val SUBLINE1_STR = "subline1"
const val SUBLINE2 = 5
const val SUBLINE2_STR = "subline2"
const val BODY = 6
const val BODY_STR = "body"
const val NOTE = 7
const val NOTE_STR = "note"
const val LINK = 8
const val LINK_STR = "link"

/**
 * Lookup from int id to name, for example BODY (6) gives "body"; get with an id outside 0 to 8
 * returns null.
 */
val resIdToNameMapping = mapOf(
    HEADLINE1 to HEADLINE1_STR,
    HEADLINE2 to HEADLINE2_STR,
    HEADLINE3 to HEADLINE3_STR,
    HEADLINE4 to HEADLINE4_STR,
    SUBLINE1 to SUBLINE1_STR,
    SUBLINE2 to SUBLINE2_STR,
    BODY to BODY_STR,
    NOTE to NOTE_STR,
    LINK to LINK_STR)
