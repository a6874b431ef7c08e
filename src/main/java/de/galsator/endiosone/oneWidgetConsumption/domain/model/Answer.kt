/*
 * Parcelable answer entry holding id and text fields, whose media sources default to an empty
 * list.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.model

import android.os.Parcelable
import de.galsator.endiosone.foundation.model.media.MediaSource
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Answer(
    val id: Long,
    val title: String,
    val subTitle: String,
    val description: String,
    val media: List<MediaSource> = emptyList()
) : Parcelable
