/*
 * Keys used to look up the description text and the explanation image in a tile's configuration
 * values.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.config

internal const val KEY_TEXT_DESCRIPTION = "textDescription"
internal const val KEY_IMAGE = "explanationImage"
