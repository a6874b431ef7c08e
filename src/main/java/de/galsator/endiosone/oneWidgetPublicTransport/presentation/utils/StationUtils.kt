/*
 * Writes a chosen station into either the origin or the destination fields of a
 * PublicTransportConfigValues.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils

import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem

object StationUtils {
    fun setupStationLocationToConfig(
        isOriginStation: Boolean,
        config: PublicTransportConfigValues,
        station: StationItem
    ) {
        if (isOriginStation) {
            // Geo is preferred when it is supported and current position is enabled; the id is
            // then "longitude,latitude", e.g. longitude 9.18 and latitude 48.78 give "9.18,48.78".
            // If neither type is supported, id and type keep their previous values, but the name
            // is still replaced.
            if (config.supportedPointTypes.contains("geo") && config.useCurrentPosition) {
                config.originId = "${station.longitude},${station.latitude}"
                config.originType = "geo"
            } else if (config.supportedPointTypes.contains("id")) {
                config.originId = station.id
                config.originType = "id"
            }
            config.originStationName = station.name
        } else {
            // Uses the same choice as for the origin, written to the destination fields.
            if (config.supportedPointTypes.contains("geo") && config.useCurrentPosition) {
                config.destinationId = "${station.longitude},${station.latitude}"
                config.destinationType = "geo"
            } else if (config.supportedPointTypes.contains("id")) {
                config.destinationId = station.id
                config.destinationType = "id"
            }
            config.destinationStationName = station.name
        }
    }
}
