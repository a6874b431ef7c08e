/*
 * Bundles the parking detail sections; only free parking may be null, and tariffs are a list of
 * sections plus separate free text.
 */
package de.galsator.endiosone.oneWidgetParking.utils.model

data class ParkingDetailsModel(
    val freeParking: FreeParkingModel?,
    val information: DetailsInformationModel,
    val offers: DetailsInformationModel,
    val services: DetailsInformationModel,
    val tariffs: List<DetailsInformationModel>,
    val tariffsFreeText: FreeTextModel,
    val declarations: DetailsInformationModel,
)
