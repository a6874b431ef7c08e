/*
 * Declares the Koin bindings for the pharmacies widget: two HTTP API clients built by
 * OneIOService, two repositories that each pair one API with the shared cache and coroutine
 * context, and a view model that receives both repositories. Koin resolves each `get` lazily when
 * a binding is first requested. OneIOService, CacheDataSource, CoroutineContextProvider,
 * TileDataContainer and OneLogger must therefore be bound in another loaded module, or resolution
 * fails at runtime. Each `single` is built once per Koin container and then shared.
 */
package de.galsator.endiosone.oneWidgetPharmacies.di

import android.content.Context
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsObserver
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetPharmacies.data.network.OneWidgetPharmaciesEmergencyAPI
import de.galsator.endiosone.oneWidgetPharmacies.data.network.OneWidgetPharmaciesPharmacyAPI
import de.galsator.endiosone.oneWidgetPharmacies.data.repository.PharmaciesEmergencyRepositoryImpl
import de.galsator.endiosone.oneWidgetPharmacies.data.repository.PharmaciesPharmacyRepositoryImpl
import de.galsator.endiosone.oneWidgetPharmacies.domain.repository.PharmaciesEmergencyRepository
import de.galsator.endiosone.oneWidgetPharmacies.domain.repository.PharmaciesPharmacyRepository
import de.galsator.endiosone.oneWidgetPharmacies.screens.PharmaciesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val pharmaciesKoinModules =
    module {
        // Context and provider arrive as parameters at resolution time; because this is a single,
        // only the first call's parameters build the instance and later ones are ignored.
        single { (context: Context, provider: FirebaseAnalyticsDataProvider) ->
            FirebaseAnalyticsObserver(context, provider)
        }

        single<OneWidgetPharmaciesPharmacyAPI> {
            get<OneIOService>().contentHubClient(
                OneWidgetPharmaciesPharmacyAPI::class.java,
            )
        }

        // Unlike the pharmacy API, which uses the content hub client, this client is bound to a
        // fixed base URL.
        single<OneWidgetPharmaciesEmergencyAPI> {
            get<OneIOService>().customClient(
                "https://pharmacy-data.example/Data/",
                OneWidgetPharmaciesEmergencyAPI::class.java,
            )
        }

        single<PharmaciesPharmacyRepository> {
            PharmaciesPharmacyRepositoryImpl(
                get<CacheDataSource>(),
                get<CoroutineContextProvider>(),
                get<OneWidgetPharmaciesPharmacyAPI>(),
            )
        }

        single<PharmaciesEmergencyRepository> {
            PharmaciesEmergencyRepositoryImpl(
                get<CacheDataSource>(),
                get<CoroutineContextProvider>(),
                get<OneWidgetPharmaciesEmergencyAPI>(),
            )
        }

        // Callers must pass the widget instance id as a parameter, or resolution fails; the view
        // model is scoped to its owner rather than shared.
        viewModel { (widgetInstanceId: Long) ->
            PharmaciesViewModel(
                widgetInstanceId,
                get<PharmaciesPharmacyRepository>(),
                get<PharmaciesEmergencyRepository>(),
                get<TileDataContainer>(),
                get<OneLogger>(),
            )
        }
    }
