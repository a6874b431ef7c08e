/*
 * Builds image loading options from the foundation defaults, center-cropping unless the caller
 * passes false.
 */
package de.galsator.endiosone.oneWidgetImage.utils

import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.defaultImageLoadingOptions

fun getDefaultLoadingOptions(isCenterCropped: Boolean = true): ImageLoadingOptions =
    defaultImageLoadingOptions(isCenterCropped)
