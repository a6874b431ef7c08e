/*
 * Groups the nine text styles with their shared view attributes and offers two lookups, one by int
 * id and one by string name.
 */
package de.galsator.endiosone.foundation.theme.domain.style.text

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.KnownTextStyle
import de.galsator.endiosone.foundation.theme.domain.style.known.KnownTextStyleId

interface TextStyles {
    val attributes: ViewAttributes

    val headline1: TextStyle
    val headline2: TextStyle
    val headline3: TextStyle
    val headline4: TextStyle
    val subline1: TextStyle
    val subline2: TextStyle
    val body: TextStyle
    val note: TextStyle
    val link: TextStyle

    /**
     * Id expected in 0 to 8, for example NOTE (7) for the note style.
     */
    fun findStyle(@KnownTextStyleId styleId: Int): TextStyle
    /**
     * Name expected to be one of the KnownTextStyle strings, for example "subline2".
     */
    fun findStyle(@KnownTextStyle textStyle: String): TextStyle
}
