/*
 * Builds the Koin modules for the widget: view model definitions and two singleton repositories
 * registered under their interfaces. koinModules joins both into one list. The application and
 * widget id are captured when viewModelsModule is called, so each created view model receives
 * those exact values.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.di

import android.app.Application
import de.galsator.endiosone.oneWidgetProfilePremium.data.repository.ContentHubRepositoryImpl
import de.galsator.endiosone.oneWidgetProfilePremium.data.repository.ProfilePremiumRepositoryImpl
import de.galsator.endiosone.oneWidgetProfilePremium.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetProfilePremium.domain.repository.ProfilePremiumRepository
import de.galsator.endiosone.oneWidgetProfilePremium.ui.help.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.viewmodel.OverviewViewModel
import de.galsator.endiosone.oneWidgetProfilePremium.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin Dependency Injection Modules für ProfilePremium Widget
 */

/**
 * ViewModels Module
 */
fun viewModelsModule(application: Application, widgetId: Long): Module = module {
    // The lambda captures application and widgetId from the enclosing call, so a different widget
    // id needs a freshly built module.
    viewModel { MainViewModel(application, widgetId) }
    viewModel { HelpViewModel(application, widgetId) }
    // Only the application is passed here; this view model gets no widget id.
    viewModel { OverviewViewModel(application) }
}

/**
 * Repository Module - Datenquellen
 */
val repositoriesModule: Module = module {
    // single creates one instance on first request and reuses it afterwards, and bind also makes
    // it resolvable by its interface type.
    single {
        ProfilePremiumRepositoryImpl()
    } bind ProfilePremiumRepository::class

    single {
        ContentHubRepositoryImpl()
    } bind ContentHubRepository::class
}

/**
 * Alle Module zusammengefasst
 */
fun koinModules(application: Application, widgetId: Long) = listOf(
    viewModelsModule(application, widgetId),
    repositoriesModule
)
