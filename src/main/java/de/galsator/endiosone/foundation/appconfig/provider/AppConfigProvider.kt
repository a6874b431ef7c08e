/*
 * Registers the app config types with Koin: one shared container and repository, a config model
 * read from the container on each request, and a new use-case instance for each injection. Apps
 * must add this module to their Koin setup before anything injects these types.
 */
package de.galsator.endiosone.foundation.appconfig.provider

import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.appconfig.data.repository.AppConfigRepositoryImpl
import de.galsator.endiosone.foundation.appconfig.domain.repository.AppConfigRepository
import de.galsator.endiosone.foundation.appconfig.domain.usecase.LoadCachedConfigUseCase
import de.galsator.endiosone.foundation.appconfig.domain.usecase.LoadConfigUseCase
import de.galsator.endiosone.foundation.appconfig.domain.usecase.SaveConfigUseCase
import de.galsator.endiosone.foundation.appconfig.internal.AppConfigContainerImpl
import de.galsator.endiosone.foundation.model.appconfig.OneAppConfigModel
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module providing [AppConfigContainer], the current [OneAppConfigModel],
 * [AppConfigRepository] and the config use cases.
 */
object AppConfigProvider : KoinComponent {

    /**
     * Add to your Koin `modules(...)`:
     * ```
     * modules(
     *     AppConfigProvider.module,
     *     // your modules...
     * )
     * ```
     */
    val module: Module = module {
        // Created eagerly when Koin starts, so the container and its LiveData exist before any
        // reload call.
        single<AppConfigContainer>(createdAtStart = true) {
            AppConfigContainerImpl()
        }

        // A factory rather than a single, so each injection asks the container again and follows
        // the latest reload instead of a value fixed at first use.
        factory<OneAppConfigModel> {
            get<AppConfigContainer>().appConfig()
        }

        single<AppConfigRepository> {
            AppConfigRepositoryImpl()
        }

        factory {
            SaveConfigUseCase()
        }

        factory {
            LoadConfigUseCase()
        }

        factory {
            LoadCachedConfigUseCase()
        }
    }
}
