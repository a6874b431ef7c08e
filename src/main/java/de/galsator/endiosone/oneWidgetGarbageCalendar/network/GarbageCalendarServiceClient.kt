/*
 * Builds the OneGarbageCalendarAPI client through the shared network component's I/O service.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.network

import de.galsator.endiosone.foundation.components.NetworkComponent

fun createGarbageCalendarClient(): OneGarbageCalendarAPI =
    NetworkComponent
        .ioService
        .galsatorClient(OneGarbageCalendarAPI::class.java)
