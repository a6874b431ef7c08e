/*
 * Declares the Koin modules for the departure monitor: preferences built fresh for each id, one
 * shared repository, and view models, four of which capture the Application passed in. koinModules
 * puts the three modules in one list, so the Application must be supplied before the modules are
 * loaded.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.di

import android.app.Application
import de.galsator.endiosone.foundation.components.PreferencesComponent
import de.galsator.endiosone.oneWidgetDepartureMonitor.data.repository.DepartureMonitorRepositoryImpl
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.repository.DepartureMonitorRepository
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.DepartureMonitorPreferences
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.viewmodel.StationDetailsViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.MainViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.map.viewmodel.MapViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.viewmodel.NearMeViewModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Being a factory, it is built on every lookup with the id passed to that lookup.
 */
val preferences = module {
    // The first definition parameter is the id whose preferences are loaded
    factory { (widgetId: Long) ->
        DepartureMonitorPreferences(PreferencesComponent.getPreferences(widgetId))
    }
}

val repository = module {
    // One DepartureMonitorRepositoryImpl is shared by every lookup, and bind lets requests for the
    // DepartureMonitorRepository interface receive that same instance.
    single {
        DepartureMonitorRepositoryImpl()
    } bind DepartureMonitorRepository::class
}

fun viewModels(application: Application) = module {
    // Callers must pass the id as a definition parameter when requesting this view model, because
    // the lambda destructures it.
    viewModel { (widgetId: Long) ->
        MainViewModel(widgetId)
    }
    // These view models get no lookup parameters and use the Application captured by viewModels.
    viewModel { StationDetailsViewModel(application) }
    viewModel { MapViewModel(application) }
    viewModel { NearMeViewModel(application) }
    viewModel { SearchViewModel(application) }
}

/**
 * viewModels is called here, so each call builds a new module around the given Application.
 */
fun koinModules(application: Application) = listOf(
    preferences, repository, viewModels(application)
)
