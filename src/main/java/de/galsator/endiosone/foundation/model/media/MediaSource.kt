/*
 * Describes a piece of media by optional id, type and URL, plus runtime-only state that parcelling
 * drops. MediaType maps raw type strings to enum constants and falls back to UNKNOWN. After a
 * parcel round trip, content is null again and loadingOptions is rebuilt with the default error
 * image.
 */
package de.galsator.endiosone.foundation.model.media

import android.graphics.Bitmap
import android.os.Parcelable
import de.galsator.endiosone.R
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import java.io.File
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so view states that carry media can travel in a Bundle; only the constructor values
 * are parcelled.
 */
@Parcelize
data class MediaSource(val id: Int? = null,
                       val mediaType: MediaType = MediaType.IMAGE,
                       val url: String?) : Parcelable {

    enum class MediaType(val type:String) {
        IMAGE("IMAGE"),
        PDF("PDF"),
        VIDEO("VIDEO"),
        UNKNOWN("unknown");

        companion object {
            /**
             * The match is exact and case-sensitive, so "image" or null gives UNKNOWN.
             */
            fun fromType(type: String?) = when (type) {
                IMAGE.type -> IMAGE
                VIDEO.type -> VIDEO
                PDF.type -> PDF
                else -> UNKNOWN
            }
        }
    }

    @IgnoredOnParcel
    var content:Content? = null
    @IgnoredOnParcel
    var loadingOptions = ImageLoadingOptions.Builder()
            .withError(R.drawable.default_image).build()

    /**
     * Either field may hold media that is already loaded; both null means nothing is loaded.
     */
    data class Content(
            val fileLocal: File? = null,
            val bitmap: Bitmap? = null
    )

}
