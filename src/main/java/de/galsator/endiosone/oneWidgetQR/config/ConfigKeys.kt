/*
 * Key names under which the QR widget's tile configuration values are looked up.
 */
package de.galsator.endiosone.oneWidgetQR.config

const val KEY_IMAGE = "explanationImage"

const val KEY_TEXT_DESCRIPTION = "textDescription"
