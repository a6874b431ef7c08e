package de.galsator.endiosone.oneWidgetReport.domain.models

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

/**
 * The JSON field "content" fills stations, and isEmpty ignores success.
 */
data class LocationModelSearchResponse(
	val success: Boolean = false,
	@SerializedName(value = "content")
	val stations: List<LocationModel> = listOf()
) : Emptyable {
	// Gson may leave stations null despite the non-null type
	override fun isEmpty(): Boolean = stations.isNullOrEmpty()
}
