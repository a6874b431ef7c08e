/*
 * Marker data whose info-window text defaults to the address formatted by getFullAddress.
 */
package de.galsator.endiosone.foundation.views.map.viewstate

data class OneMapMarkerViewState(
    val content: Any?,
    val addressModel: OneMapAddressModel,
    val infoWindowFullName: String? = addressModel.getFullAddress()
)
