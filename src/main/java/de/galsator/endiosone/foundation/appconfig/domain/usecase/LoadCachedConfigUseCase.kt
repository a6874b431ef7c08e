package de.galsator.endiosone.foundation.appconfig.domain.usecase

import de.galsator.endiosone.foundation.appconfig.domain.repository.AppConfigRepository
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.result.DomainResult
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * This UseCase is for loading the config from the cache on the device
 */
class LoadCachedConfigUseCase : KoinComponent {

    private val backendRepository: AppConfigRepository by inject()
    private val saveConfigUseCase: SaveConfigUseCase by inject()
    private val logger: OneLogger by inject()
    private val defaultStyleContainer: MainContainerModel by inject()

    suspend fun execute(): DomainResult<MainContainerModel> {
        val result = backendRepository.loadConfigFromCache()
        // Any result other than Success, or a null model, falls back to the injected default
        // container.
        val styleContainerModel = (result as? DomainResult.Success?)?.data
        // if either the loading from the cache fails or the model was null -> use default
        val resultModel = styleContainerModel ?: defaultStyleContainer
        saveConfigUseCase.execute(resultModel)
        // The original result is returned even on failure, so callers may see an error while the
        // system already runs on the default config.
        return result
    }
}
