/*
 * Wraps a single occupancy info value; the details model holds it as nullable.
 */
package de.galsator.endiosone.oneWidgetParking.utils.model

import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingOccupancyInfo

data class FreeParkingModel(
    val occupancyInfo: OneWidgetParkingOccupancyInfo,
)
