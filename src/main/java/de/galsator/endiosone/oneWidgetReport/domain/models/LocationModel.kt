/*
 * Carries one location's id, full and short addresses and coordinates as strings, all empty by
 * default and parcelable.
 */
package de.galsator.endiosone.oneWidgetReport.domain.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LocationModel(
	val id: String = "",
	val fullAddress: String = "",
	val shortAddress: String = "",
	val latitude: String = "",
	val longitude: String = ""
) : Parcelable
