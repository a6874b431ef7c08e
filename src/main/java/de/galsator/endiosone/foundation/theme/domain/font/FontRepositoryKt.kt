/*
 * Defines the name keys that FontRepository.getFontByName matches; JvmName makes the Java class
 * FontRepositoryKt instead of FontRepositoryKtKt.
 */
@file:JvmName("FontRepositoryKt")

package de.galsator.endiosone.foundation.theme.domain.font

const val FONT_NAME_BOLD = "bold"

const val FONT_NAME_BlACK = "black"

const val FONT_NAME_REGULAR = "regular"

const val FONT_NAME_ITALIC = "italic"

const val FONT_NAME_LIGHT_ITALIC = "light_italic"

val FONT_NAMES = listOf(FONT_NAME_BOLD, FONT_NAME_BlACK, FONT_NAME_REGULAR, FONT_NAME_ITALIC, FONT_NAME_LIGHT_ITALIC)
