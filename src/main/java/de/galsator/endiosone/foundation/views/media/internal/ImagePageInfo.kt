/*
 * Parcelable holder for the image URL shown in fullscreen view.
 */
package de.galsator.endiosone.foundation.views.media.internal

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImagePageInfo(
    val url: String? = null
): Parcelable
