/*
 * Parcelable holder for a page title, generated through @Parcelize.
 */
package de.galsator.endiosone.foundation.intent

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PageParams(
    val title: String,
) : Parcelable
