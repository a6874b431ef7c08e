/*
 * Content of one answer; Parcelize generates its Parcelable code so it can travel in a Bundle, and
 * it has no media by default.
 */
package de.galsator.endiosone.foundation.views.help.viewstate

import android.os.Parcelable

import de.galsator.endiosone.foundation.model.media.MediaSource

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OneHelpAnswerViewState(
    val title: String,
    val subTitle: String,
    val description: String,
    val media: List<MediaSource> = emptyList()
) : Parcelable
