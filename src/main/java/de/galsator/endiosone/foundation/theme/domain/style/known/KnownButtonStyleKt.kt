/*
 * Button style ids 0 to 4; JvmName makes Java see them as static members of KnownButtonStyleKt.
 */
@file:JvmName("KnownButtonStyleKt")

package de.galsator.endiosone.foundation.theme.domain.style.known

const val TRANSPARENT = 0

const val FILL_ROUNDED_CORNERS = 1

const val STROKE_ROUNDED_CORNERS = 2

const val STROKE_ROUND = 3

const val ICON = 4
