/*
 * Parcelable holder for a single line name; @Parcelize generates the parceling code.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LineModel(
    val name: String = ""
) : Parcelable
