/*
 * Closed set of report states; only Error carries data, a message string, and no case holds a
 * value of type T.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel

sealed class ReportState<T> {
    class Success<T> : ReportState<T>()
    data class Error<T>(val error: String) : ReportState<T>()
    class Empty<T> : ReportState<T>()
    class NetworkError<T> : ReportState<T>()
    class NoConnectionError<T> : ReportState<T>()
    class Loading<T> : ReportState<T>()
}
