/*
 * Names the three kinds a DepartureModelDetails entry can take; STOP is the default there.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response

enum class DepartureDetailsType {
    STOP,
    EXPANDED,
    COLLAPSED
}
