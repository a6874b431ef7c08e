/*
 * Loads the configuration for the config id bound under the "ConfigId" qualifier through
 * AppConfigRepository. On success, the loaded model is passed to SaveConfigUseCase so the system
 * configuration is reloaded. The result is then returned unchanged to the caller.
 */
package de.galsator.endiosone.foundation.appconfig.domain.usecase

import de.galsator.endiosone.foundation.appconfig.domain.repository.AppConfigRepository
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.result.DomainResult
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

/**
 * This UseCase is for loading the config for the injected configId from the
 * AppConfigRepository and saving it when loading succeeds
 */
class LoadConfigUseCase : KoinComponent {

    private val backendRepository: AppConfigRepository by inject()
    private val saveConfigUseCase: SaveConfigUseCase by inject()
    private val logger: OneLogger by inject()
    /**
     * Koin resolves this lazily on first access, so a string named "ConfigId" must be registered
     * before execute runs.
     */
    private val configId: String by inject(named("ConfigId"))

    suspend fun execute(): DomainResult<MainContainerModel> {
        val className = LoadConfigUseCase::class.java.simpleName
        this.logger.d(className, "load config for configId = $configId")
        val result = backendRepository.loadConfig(configId)
        // A failed result is returned without calling SaveConfigUseCase, so nothing is reloaded.
        if (result is DomainResult.Success) saveConfigUseCase.execute(result.data)
        return result
    }
}
