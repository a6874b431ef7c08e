/*
 * Registers the Koin definitions for the places widget: one shared repository and a view model
 * created for each widget id. koinModules returns both modules together for startup.
 */
package de.galsator.endiosone.oneWidgetPlaces.di

import de.galsator.endiosone.oneWidgetPlaces.data.PlacesRepositoryImpl
import de.galsator.endiosone.oneWidgetPlaces.domain.PlacesRepository
import de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels.PlacesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule: Module = module() {
    // Makes one instance per Koin container, which can be resolved both as the implementation and
    // as PlacesRepository.
    single { PlacesRepositoryImpl() } bind PlacesRepository::class

    // Add other repos here
}

fun viewModelsModule(): Module {
    return module {
        // Whoever requests the view model must pass the widget id as a Long parameter.
        viewModel { (id: Long) ->
            PlacesViewModel(
                widgetId = id,
            )
        }

        // Add other viewModels here
    }
}

fun koinModules(): List<Module> = listOf(
    viewModelsModule(),
    repositoriesModule,
)
