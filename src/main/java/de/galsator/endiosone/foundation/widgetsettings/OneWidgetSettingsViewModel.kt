/*
 * Links a widget's stored settings string to a typed object that the UI can observe. The first
 * read of settings creates the LiveData and starts a background load, which parses the stored JSON
 * into dataClass. That load posts null when the string is blank or cannot be parsed. saveSettings
 * turns an object into JSON, saves it, and posts the store's Boolean result to savedSettings.
 */
package de.galsator.endiosone.foundation.widgetsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import de.galsator.endiosone.foundation.logging.OneLogger

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class OneWidgetSettingsViewModel(
    widgetId: Long,
    private val dataClass: KClass<*>
) : ViewModel(), KoinComponent {

    private val logger: OneLogger by inject()
    /**
     * The widget id goes to Koin as a parameter when the implementation is resolved, so
     * getSettings is called without an id.
     */
    private val widgetSettings: OneWidgetSettings by inject { parametersOf(widgetId) }

    /**
     * Being lazy, the load runs only once, on the first access to settings; it uses postValue
     * because it runs on an IO thread.
     */
    private val _settings: MutableLiveData<Any?> by lazy {
        MutableLiveData<Any?>().also {
            loadSettings()
        }
    }

    val settings: LiveData<Any?>
        get() = _settings

    private fun loadSettings() = CoroutineScope(Dispatchers.IO).launch {
        widgetSettings.getSettings().let { settingsString ->
            logger.d(
                CoroutineScope::class.java.simpleName,
                "settingsString: $settingsString"
            )

            if (settingsString.isNullOrBlank()) {
                _settings.postValue(null)
            } else {
                try {
                    // A parse error is caught and reported as null, the same as blank input.
                    _settings.postValue(Gson().fromJson(settingsString, dataClass.java))
                } catch (ex: Exception) {
                    logger.e(
                        CoroutineScope::class.java.simpleName,
                        "ERROR: settingsModel -> gson().fromJson($settingsString, ${dataClass.java})"
                    )
                    _settings.postValue(null)
                }
            }
        }
    }

    private val _savedSettings = MutableLiveData<Boolean>()

    val savedSettings: LiveData<Boolean>
        get() = _savedSettings

    /**
     * A null object posts false and never reaches the store.
     */
    fun saveSettings(obj: Any?) {
        obj?.let {
            val json = Gson().toJsonTree(it).toString()
            logger.d(OneWidgetSettingsViewModel::class.java.simpleName, "json: $json")
            CoroutineScope(Dispatchers.IO).launch {
                val isSuccessful = widgetSettings.saveSettings(json)
                _savedSettings.postValue(isSuccessful)
            }
        } ?: _savedSettings.postValue(false)
    }
}
