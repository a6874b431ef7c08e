/*
 * String constants naming the icon, title, availability texts and the available and occupied pin
 * colors.
 */
package de.galsator.endiosone.oneWidgetSmartParking.utils

const val KEY_ICON = "icon"
const val KEY_TITLE = "title"
const val KEY_TEXT_AVAILABLE = "textAvailable"
const val KEY_TEXT_OCCUPIED = "textOccupied"
const val KEY_PIN_COLOR_AVAILABLE = "pinColorAvailable"
const val KEY_PIN_COLOR_OCCUPIED = "pinColorOccupied"
