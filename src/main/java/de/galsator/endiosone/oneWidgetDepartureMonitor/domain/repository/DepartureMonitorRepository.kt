/*
 * Declares the suspending data operations of the departure monitor. Two of them look up stations,
 * one by an autocomplete body and one by a nearby body, and both return a StationsResponse. The
 * other two fetch departures and departure details. Each operation takes a request body and wraps
 * its response in DomainResult, so callers handle data and failure through one type.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.AutocompleteBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorDetailsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.NearbyStationsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorDetailsResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationsResponse

interface DepartureMonitorRepository {

    /**
     * Returns the same response type as getNearbyStationsModel, so both lookups can feed one
     * station-list flow.
     */
    suspend fun getAutocompleteStationsModel(
        body: AutocompleteBody
    ): DomainResult<StationsResponse>

    suspend fun getNearbyStationsModel(
        body: NearbyStationsBody
    ): DomainResult<StationsResponse>

    suspend fun getDeparturesModel(
        body: DepartureMonitorBody
    ): DomainResult<DepartureMonitorResponse>

    suspend fun getDeparturesDetailsModel(
        body: DepartureMonitorDetailsBody
    ): DomainResult<DepartureMonitorDetailsResponse>

}
