/*
 * Connection search parameters with defaults for every field, so an instance can be built empty
 * and then changed through its var properties.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class ConnectionPostRequest(
    var startPoint: String = "de:09663:177",
    var startType: String = "id",
    var stopPoint: String = "de:09663:178",
    var stopType: String = "id",
    var selectedTimestamp: Long = 1555406820, // Unix seconds, 2019-04-16 09:27 UTC
    var useTimestampAsArrivalTime: Boolean = false,
    var routeType: String = "fastest",
    var walkigSpeed: Int = 1000,
    var excluded: List<String> = emptyList()
)
