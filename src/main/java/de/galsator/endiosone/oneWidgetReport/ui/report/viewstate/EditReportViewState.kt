/*
 * Groups the category, info and personal-data view states into one immutable data class, and
 * builds all three from a single ReportConfigValues so they share one configuration source.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate

import de.galsator.endiosone.oneWidgetReport.common.ReportConfigValues
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.CategoryViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.InfoViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataViewState

data class EditReportViewState(
    val categoryViewState: CategoryViewState,
    val infoViewState: InfoViewState,
    val personalDataViewState: PersonalDataViewState
) {
    companion object {
        /**
         * Delegates to each part's own instanceFrom with the same config values and returns them
         * wrapped together; this factory is the only place here where the three parts are created.
         */
        fun instanceFrom(widgetConfigValues: ReportConfigValues): EditReportViewState {
            return EditReportViewState(
                categoryViewState = CategoryViewState.instanceFrom(widgetConfigValues),
                infoViewState = InfoViewState.instanceFrom(widgetConfigValues),
                personalDataViewState = PersonalDataViewState.instanceFrom(widgetConfigValues)
            )
        }
    }
}
