/*
 * Request body that carries a single query string, empty by default.
 */
package de.galsator.endiosone.oneWidgetSmartParking.models

data class OneWidgetSmartParkingQueryBody(
    var query: String = ""
)
