/*
 * Converts a MainContainerModel with toAppConfig and pushes the result into the injected
 * AppConfigContainer by calling reload on its implementation class.
 */
package de.galsator.endiosone.foundation.appconfig.domain.usecase

import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.appconfig.internal.AppConfigContainerImpl
import de.galsator.endiosone.foundation.appconfig.internal.toAppConfig
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * This is the internal mechanism to write or "reload" the config for the system
 */
class SaveConfigUseCase : KoinComponent {

    private val appConfigContainer: AppConfigContainer by inject()

    /**
     * Because of the as? cast, reload runs only when the container is an AppConfigContainerImpl;
     * otherwise the call has no effect.
     */
    fun execute(mainContainer: MainContainerModel) {
        (appConfigContainer as? AppConfigContainerImpl)?.reload(mainContainer.toAppConfig())
    }
}
