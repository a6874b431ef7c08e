/*
 * Exposes the app configuration as LiveData. The getter reads the current value directly and
 * throws IllegalStateException if none is set yet.
 */
package de.galsator.endiosone.foundation.appconfig

import androidx.lifecycle.LiveData
import de.galsator.endiosone.foundation.model.appconfig.OneAppConfigModel

interface AppConfigContainer {
    val appConfig: LiveData<OneAppConfigModel>

    fun appConfig(): OneAppConfigModel = appConfig.value
        ?: error("AppConfigContainer has no values, shouldn't happen!")
}
