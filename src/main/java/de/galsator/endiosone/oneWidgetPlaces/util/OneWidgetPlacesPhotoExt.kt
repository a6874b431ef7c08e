/*
 * Builds the HTTPS URL of the place photo endpoint from the API key and the photo reference,
 * adding maxwidth and maxheight only when a value is given. For example, a width of 400 with no
 * height adds just maxwidth=400.
 */
package de.galsator.endiosone.oneWidgetPlaces.util

import android.net.Uri

import de.galsator.endiosone.oneWidgetPlaces.domain.models.OneWidgetPlacesPhoto

fun OneWidgetPlacesPhoto.generateImageUrl(
    apiKey: String,
    width: Int? = null,
    height: Int? = null,
): String =
    Uri.Builder().apply {
        scheme("https")
            .authority("maps.googleapis.com")
            .appendPath("maps")
            .appendPath("api")
            .appendPath("place")
            .appendPath("photo")
            .appendQueryParameter("key", apiKey)
            .appendQueryParameter("photoreference", photo_reference)

        width?.let { appendQueryParameter("maxwidth", "$it") }
        height?.let { appendQueryParameter("maxheight", "$it") }
    }.build().toString()
