/*
 * Declares the Koin definitions for this widget's repositories and view models, and gathers them
 * into koinModules so they can be loaded together.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.di

import de.galsator.endiosone.oneWidgetPublicTransport.data.repository.DirectionsRepositoryImpl
import de.galsator.endiosone.oneWidgetPublicTransport.data.repository.PublicTransportRepositoryImpl
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.DeeplinkPayload
import de.galsator.endiosone.oneWidgetPublicTransport.domain.repository.DirectionsRepository
import de.galsator.endiosone.oneWidgetPublicTransport.domain.repository.PublicTransportRepository
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.OneWidgetPublicTransportGraphQlViewModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels.PublicTransportViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val viewModelsModule = module {
    // The parameters are destructured by position, so callers must pass
    // parametersOf(stationNumber, deeplink) in that order; deeplink may be null.
    viewModel { (stationNumber: Long, deeplink: DeeplinkPayload?) ->
        PublicTransportViewModel(
            stationNumber, deeplink
        )
    }
    viewModel {
        OneWidgetPublicTransportGraphQlViewModel()
    }
}

val repositoriesModule = module {
    // single keeps one shared instance per Koin container, and bind also registers it under the
    // interface, so requests for DirectionsRepository resolve to this instance.
    single { DirectionsRepositoryImpl() } bind DirectionsRepository::class
    single { PublicTransportRepositoryImpl() } bind  PublicTransportRepository::class
}

val koinModules = listOf(
    repositoriesModule,
    viewModelsModule
)
