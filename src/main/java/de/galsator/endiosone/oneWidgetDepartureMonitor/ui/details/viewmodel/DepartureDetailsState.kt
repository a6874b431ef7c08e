/*
 * Pairs a list position with the load state of that row's departure details, so observers know
 * which row the result belongs to.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.viewmodel

import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureModelDetails

data class DepartureDetailsState(val position: Int, val detailsState: StatefulViewModel.State<List<DepartureModelDetails>>)
