/*
 * Contract for recording one widget event, with optional keyed parameters and a duration.
 */
package de.galsator.endiosone.foundation.tracking

import java.util.EnumMap

interface OneTrackingService {

    fun track(widgetId: Long, type: Enum<OneTracking.Types>, params: EnumMap<OneTracking.Keys, String>?, duration: Long?,)
}
