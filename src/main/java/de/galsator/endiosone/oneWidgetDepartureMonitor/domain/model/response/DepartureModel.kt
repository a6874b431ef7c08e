/*
 * Holds one departure read from the "content" array of DepartureMonitorResponse, plus its detail
 * entries.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response

import java.util.ArrayList

/**
 * isExpanded is the only var, and detailsList is a mutable ArrayList shared by copies.
 */
data class DepartureModel(
    val stationName: String = "",
    val name: String = "",
    val line: String? = null,
    val direction: String = "",
    val type: String = "",
    val plannedTimestamp: Long = 0,
    val delay: String? = null,
    val detailId: String? = null,
    var isExpanded: Boolean = false,
    val detailsList: ArrayList<DepartureModelDetails> = ArrayList()
)
