/*
 * Declares shared constants: a request code, an extra key and a widget id sentinel.
 */
package de.galsator.endiosone.foundation.storage.tile.utils

const val REQUEST_CODE_WIDGET_ID_CHANGED = 9
const val EXTRA_WIDGET_ID_CHANGED = "widgetIdChanged"

const val UNKNOWN_WIDGET_ID = -1L
