/*
 * Pairs each transform choice with an ImageView scale type; NONE maps to CENTER_CROP, just as
 * CENTER_CROP does.
 */
package de.galsator.endiosone.foundation.image

import android.widget.ImageView

enum class TransformStrategy constructor(val scaleType: ImageView.ScaleType) {
    NONE(ImageView.ScaleType.CENTER_CROP),
    FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP)
}
