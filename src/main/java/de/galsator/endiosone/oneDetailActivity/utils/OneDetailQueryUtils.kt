/*
 * Builds URL-encoded search texts for geo links from a place's name and address fields.
 */
package de.galsator.endiosone.oneDetailActivity.utils

import android.net.Uri
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailMapModel

/**
 * The place as a search text for a geo link: its name and address parts that are set, joined by
 * spaces and encoded; null when none is set, so the caller falls back to the map model.
 */
fun OneDetailInfoModel.toQuery(): String? =
    joinToQuery(placeName, placeStreet, placeZip, placeCity).ifEmpty { null }

/**
 * Unlike the info model's version, this returns an empty string, not null, when street, zip and
 * city are all blank.
 */
fun OneDetailMapModel.toQuery(): String = joinToQuery(street, zip, city)

/**
 * Blank and null parts are dropped before joining; for example, ("A", null, " ", "B") gives
 * "A%20B".
 */
private fun joinToQuery(vararg parts: String?): String =
    Uri.encode(parts.filterNot { it.isNullOrBlank() }.joinToString(" "))
