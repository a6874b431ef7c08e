/*
 * Describes one titled detail section whose description defaults to null and whose entries default
 * to an empty list.
 */
package de.galsator.endiosone.oneWidgetParking.utils.model

import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingGeneral

data class DetailsInformationModel(
    val title: String,
    val description: String? = null,
    val items: List<OneWidgetParkingGeneral> = emptyList(),
)
