/*
 * Describes one detail entry of a departure; each field is optional, and itemType defaults to
 * STOP.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response

data class DepartureModelDetails(
    val name: String? = null,
    val time: Long? = null,
    val selectedStation: Boolean? = null,
    val itemType: DepartureDetailsType = DepartureDetailsType.STOP
)
