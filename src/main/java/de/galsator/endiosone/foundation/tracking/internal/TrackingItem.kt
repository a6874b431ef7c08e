/*
 * One tracking event in the shape Gson serializes; the timestamp and SDK level are fixed at
 * construction, and the optional fields are set afterwards.
 */
package de.galsator.endiosone.foundation.tracking.internal

import android.os.Build

internal data class TrackingItem(private val widgetId: Long, private val type: String) {
    private val ts: Long = System.currentTimeMillis()
    private val osInfo = Build.VERSION.SDK_INT.toString()
    var duration: Long? = null
    var coordinate: Map<String, Double>? = null
    var widgetType: String? = null
    var data: MutableMap<String, String>? = null
}
