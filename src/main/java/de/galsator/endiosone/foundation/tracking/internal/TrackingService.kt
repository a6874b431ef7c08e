/*
 * Buffers tracking events in preferences and uploads the whole buffer on every track call. track
 * serializes one TrackingItem to JSON and appends it to the comma-joined objects stored under
 * ENDIOSONE_TRACKING_KEY. It then saves the result and launches an IO coroutine that posts the
 * buffer as a JSON array. The buffer is cleared only after a successful upload, so events from a
 * failed upload are sent again with the next call.
 */
package de.galsator.endiosone.foundation.tracking.internal

import com.google.gson.Gson
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.tracking.OneTracking
import de.galsator.endiosone.foundation.tracking.OneTrackingService
import java.util.EnumMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

internal const val ENDIOSONE_TRACKING_KEY = "ENDIOSONE_TRACKING"

internal class TrackingService(private val preferences: OnePreferences) :
    OneTrackingService, KoinComponent {

    private val gson: Gson by inject()
    private val logger: OneLogger by inject()
    private val tag: String = TrackingService::class.java.simpleName

    private val backendRepository: TrackingRepository by lazy { TrackingRepositoryImpl() }

    /**
     * Synchronized so concurrent calls read and rewrite the buffer one at a time; type must be a
     * OneTracking.Types, because it is cast directly.
     */
    @Synchronized
    override fun track(widgetId: Long, type: Enum<OneTracking.Types>, params: EnumMap<OneTracking.Keys, String>?, duration: Long?) {
        var trackingJson = getTrackingItem(widgetId = widgetId, type = (type as OneTracking.Types).asString, params = params, duration = duration)
        logger.d(tag, "track JSON -> $trackingJson")

        // For example, a stored {a} and a new {b} become {a},{b}, which is sent as [{a},{b}].
        val oldJson = (preferences.getString(ENDIOSONE_TRACKING_KEY, ""))
        if (!oldJson.isNullOrBlank()) {
            trackingJson = "$oldJson,$trackingJson"
        }

        preferences.setString(ENDIOSONE_TRACKING_KEY, trackingJson)
        saveTrackingToServer(json = "[$trackingJson]")
    }

    private fun getTrackingItem(widgetId: Long, type: String, params: EnumMap<OneTracking.Keys, String>?, duration: Long?): String {
        val trackingItem = TrackingItem(widgetId = widgetId, type = type)
        trackingItem.duration = duration

        // Null or empty params leave data null rather than an empty map.
        if (!params.isNullOrEmpty()) {
            trackingItem.data = mutableMapOf()
            params.forEach {
                trackingItem.data?.put(it.key.asString, it.value)
            }
        }

        trackingItem.coordinate = null

        return gson.toJson(trackingItem)
    }

    private fun saveTrackingToServer(json: String) {
        // Each call starts a coroutine in a new CoroutineScope, so track returns without waiting
        // for the network.
        CoroutineScope(Dispatchers.IO).launch {
            val trackingResult = backendRepository.track(json = json)
            when (trackingResult) {
                is DomainResult.Success -> {
                    logger.d(tag, "saveTrackingToServer Success")
                    // Clears the stored buffer; Error and Empty results leave it in place for the
                    // next upload.
                    preferences.remove(ENDIOSONE_TRACKING_KEY)
                }

                is DomainResult.Error -> {
                    logger.d(tag, "saveTrackingToServer Error")
                }

                is DomainResult.Empty -> {
                    logger.d(tag, "saveTrackingToServer Empty")
                }
            }
        }
    }
}
