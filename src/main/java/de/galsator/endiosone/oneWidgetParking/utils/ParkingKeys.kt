/*
 * Shared constants: a page size of three, a list tile type, parking spot category keys and an
 * access-time label.
 */
package de.galsator.endiosone.oneWidgetParking.utils

const val ITEMS_PER_PAGE = 3
const val TILE_TYPE_LIST = "list"
const val NORMAL = "normal"
const val HANDICAPPED = "handicaped"
const val CHARGING = "charging"
const val ACCESS_TIME = "Einfahrtszeiten"
