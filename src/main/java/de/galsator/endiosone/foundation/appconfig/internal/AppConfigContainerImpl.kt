/*
 * Keeps the current app configuration as LiveData and replaces it whenever reload receives a new
 * model. Outside callers see read-only LiveData, and the backing MutableLiveData is written here
 * through a cast.
 */
package de.galsator.endiosone.foundation.appconfig.internal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.appconfig.OneAppConfigModel
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AppConfigContainerImpl : AppConfigContainer, KoinComponent {

    private val logger: OneLogger by inject()
    private val tag = AppConfigContainerImpl::class.java.simpleName

    override val appConfig: LiveData<OneAppConfigModel> = MutableLiveData()

    fun reload(appConfig: OneAppConfigModel) {
        updateAppConfig(appConfig)
    }

    private fun updateAppConfig(newConfig: OneAppConfigModel) {
        // Read before the write so the log can show both values; it is null until the first
        // reload, since the LiveData starts empty.
        val oldConfig = appConfig.value
        (appConfig as MutableLiveData<OneAppConfigModel>).value = newConfig
        logger.d(tag, "Reload appConfig: oldConfig = $oldConfig, newConfig = $newConfig}")
    }
}
