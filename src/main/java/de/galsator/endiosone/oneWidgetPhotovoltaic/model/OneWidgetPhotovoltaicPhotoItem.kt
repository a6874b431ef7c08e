package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One photo the offer asks for: its qualification type id, texts and example picture, and whether
 * a taken photo waits for upload or was uploaded.
 */
@Parcelize
data class OneWidgetPhotovoltaicPhotoItem(
    val id: Int,
    val title: String,
    val explanation: String,
    val imageId: Int,
    var isReadyToUpload: Boolean = false,
    var isUploaded: Boolean = false
) : Parcelable
