/*
 * Keeps one widget's settings in local preferences and, for logged-in users, in sync with the
 * backend. Each saved value is wrapped in a WidgetSettings with a creation timestamp and stored as
 * JSON. saveSettings writes locally first and then uploads, while getSettings compares the local
 * and server timestamps and copies the newer one across. Upload outcomes go into a separate
 * preferences flag rather than being returned. Failures in either direction are logged and become
 * false or null.
 */
package de.galsator.endiosone.foundation.widgetsettings.internal

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.user.OneUserService
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettings
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

internal open class WidgetSettingsService(private val widgetId: Long, val context: Context) : OneWidgetSettings, KoinComponent {
    private val logger: OneLogger by inject()
    private val userService: OneUserService by inject()
    private val backendRepository: WidgetSettingsRepository by inject()
    /**
     * The widget id is passed as a Koin parameter when this preferences instance is resolved.
     */
    private val preferences: OnePreferences by inject { parametersOf(widgetId) }
    private val tag = WidgetSettingsService::class.java.simpleName
    private val gson: Gson by inject()

    @Synchronized
    override suspend fun saveSettings(settings: String): Boolean {
        try {
            // Each save stamps a new timestamp; this same JSON, timestamp included, goes to both
            // preferences and the server, so a later getSettings sees equal timestamps.
            val json = gson.toJson(WidgetSettings(settings))
            preferences.setString(WIDGET_SETTINGS, json)
            if (userService.isLoggedIn()) {
                saveSettingsToServer(json)
            }
            // Returns true even if the upload fails, since saveSettingsToServer records that
            // through setSavedStatus instead of throwing.
            return true
        } catch (e: Exception) {
            logger.e(tag, "", e)
            return false
        }

    }

    // The newer copy wins: newer server settings are stored locally, newer local settings are uploaded.
    @Synchronized
    override suspend fun getSettings(versid: String?): String? {
        val localSettings = getLocalSettings()
        try {
            if (!userService.isLoggedIn()) {
                return localSettings?.settingsJSON
            } else {
                val serverSettings = getServerSettings()
                // Example: local timestamp 2000 and server 1000 satisfy local > server, so the
                // local copy is uploaded and returned; with no server copy and no local copy the
                // result is null.
                if (serverSettings == null || (localSettings != null && localSettings.timestamp > serverSettings.timestamp)){
                    if (localSettings == null){
                        return null
                    }
                    saveSettingsToServer(gson.toJson(localSettings))
                    return localSettings.settingsJSON
                }
                // Reached only with a server copy not older than the local one; a missing or older
                // local copy, for example local 1000 against server 2000, is replaced by the
                // server wrapper.
                if (localSettings == null || localSettings.timestamp < serverSettings.timestamp) {
                    preferences.setString(WIDGET_SETTINGS, gson.toJson(serverSettings))
                    return serverSettings.settingsJSON
                }
            }
            // Reached when both copies carry equal timestamps: they are the same settings.
            return localSettings?.settingsJSON
        } catch (e: Exception) {
            logger.e(tag, "", e)
            return null
        }
    }

    private fun getLocalSettings(): WidgetSettings? {
        try {
            return if (preferences.contains(WIDGET_SETTINGS)) gson.fromJson(preferences.getString(WIDGET_SETTINGS, ""), WidgetSettings::class.java)
            else null
        } catch (e: Exception) {
            logger.e(tag, "", e)
            return null
        }
    }

    private suspend fun getServerSettings(): WidgetSettings? {
        val serverSettings = getSettingsFromServer(widgetId)
        // An empty string means the fetch failed, returned nothing or could not be parsed; mapping
        // it to null makes getSettings treat the server as having no copy and push the local one.
        return if (serverSettings.isEmpty()) null
        else gson.fromJson(serverSettings, WidgetSettings::class.java)
    }

    @Synchronized
    internal fun getAllSettingsFromServer(widgetId: Long) {
    }



    // Service methods
    private suspend fun saveSettingsToServer(settingsJson: String) {
        // Empty counts as success, so a response with no body still clears the unsaved flag.
        when (backendRepository.updateWidgetSettings(widgetId, settingsJson)) {
            is DomainResult.Success, is DomainResult.Empty -> setSavedStatus(true)
            is DomainResult.Error -> setSavedStatus(false)
        }
    }

    private suspend fun getSettingsFromServer(widgetId: Long): String {
        return when (val ret = backendRepository.getWidgetSettings(widgetId)) {
            is DomainResult.Success -> {
                try {
                    // The response body must be a JSON object whose settings member holds a
                    // serialized WidgetSettings; it is turned back into a string so
                    // getServerSettings can parse it.
                    val settingsElement: JsonElement = JsonParser().parse(ret.data).asJsonObject.get(WIDGET_SETTINGS_SERVER_KEY)
                    gson.toJson(settingsElement)
                } catch (e: Exception) {
                    logger.e(tag, "Failed to ", e)
                    ""
                }
            }
            is DomainResult.Error, is DomainResult.Empty -> ""
        }
    }

    // Preferences saving
    @Synchronized
    private fun setSavedStatus(isSaved: Boolean) {
        // Success removes the flag instead of storing true, so an absent key means no failed
        // upload is recorded.
        if (isSaved) {
            preferences.remove(WIDGET_SETTINGS_SAVED)
        } else {
            preferences.setBoolean(WIDGET_SETTINGS_SAVED, isSaved)
        }
    }

    companion object {
        private const val WIDGET_SETTINGS = "WIDGET_SETTINGS"
        private const val WIDGET_SETTINGS_SAVED = "WIDGET_SETTINGS_SAVED"
        private const val WIDGET_SETTINGS_SERVER_KEY = "settings"
    }
}
