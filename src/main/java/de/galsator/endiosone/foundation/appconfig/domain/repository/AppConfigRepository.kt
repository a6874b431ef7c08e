/*
 * Declares the two suspending ways to get a MainContainerModel: one reads the cached configuration
 * on the device, the other loads the configuration for a given config id.
 */
package de.galsator.endiosone.foundation.appconfig.domain.repository

import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.result.DomainResult

internal interface AppConfigRepository {

    suspend fun loadConfigFromCache(): DomainResult<MainContainerModel>

    suspend fun loadConfig(configId: String): DomainResult<MainContainerModel>
}
