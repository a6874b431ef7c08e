package de.galsator.endiosone.oneWidgetPlaces.domain.models

/**
 * A place's photo: the reference that the Places photo request takes.
 */
data class OneWidgetPlacesPhoto(
    val photo_reference: String,
)
