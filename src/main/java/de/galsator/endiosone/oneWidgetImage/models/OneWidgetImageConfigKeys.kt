/*
 * Key strings shared by the image widget, used for tile config lookups and for the extras of the
 * image activity Intent.
 */
package de.galsator.endiosone.oneWidgetImage.models

const val KEY_SHOW_BORDER = "showBorder"
const val KEY_RHYTHM = "rotatingRhythm"
const val KEY_CLICK = "notClickable"
const val KEY_IMAGE_WIDGET_ID = "image_widget_id"
const val EXTRA_IMAGE_POSITION = "extra_image_position"
const val KEY_URL_SINGLE = "url"
const val KEY_IS_CENTER_CROPPED = "isCenterCropped"
const val KEY_TITLE = "title"
