/*
 * Config key names read from tile data; numeric suffixes select further picture groups.
 */
package de.galsator.endiosone.oneWidgetWebview.viewholder.model

internal const val KEY_URL = "url"
internal const val KEY_ICON = "icon"
internal const val KEY_TITLE = "title"
internal const val KEY_RHYTHM = "rotatingRhythm"
