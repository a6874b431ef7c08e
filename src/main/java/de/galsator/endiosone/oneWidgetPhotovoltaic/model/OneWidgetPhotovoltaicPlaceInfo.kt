/*
 * A parcelable address of a place; its two getters give other names for existing fields.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The address found for the marked roof; houseName holds the street.
 */
@Parcelize
data class OneWidgetPhotovoltaicPlaceInfo(
    val address: String,
    val postCode: String,
    val city: String,
    val houseNumber: String,
    val houseName: String
) : Parcelable {
    /**
     * Both getters return stored fields directly and build no new text.
     */
    val addressShort: String get() = houseName
    val streetNumber: String get() = houseNumber
}
