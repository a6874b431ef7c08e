/*
 * Parcelable locator for one PDF page, by remote URL or local file; both may be null.
 */
package de.galsator.endiosone.foundation.model.media

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.File

@Parcelize
data class PdfPageInfo(val url: String? = null,
                       val file: File? = null): Parcelable
