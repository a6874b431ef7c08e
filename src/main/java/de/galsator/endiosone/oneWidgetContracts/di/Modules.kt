/*
 * Sets up the Koin dependency graph. The two repositories are singletons, each resolved through
 * its domain interface. The view models are built on request, using the application and widget id
 * captured when `viewModelsModule` is called. `koinModules` joins both modules into the list
 * handed to Koin at startup.
 */
package de.galsator.endiosone.oneWidgetContracts.di

import android.app.Application
import de.galsator.endiosone.oneWidgetContracts.data.repository.ContentHubRepositoryImpl
import de.galsator.endiosone.oneWidgetContracts.data.repository.ContractsRepositoryImpl
import de.galsator.endiosone.oneWidgetContracts.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetContracts.domain.repository.ContractsRepository
import de.galsator.endiosone.oneWidgetContracts.ui.help.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetContracts.ui.overview.viewModel.OverviewViewModel
import de.galsator.endiosone.oneWidgetContracts.ui.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetContracts.ui.viewstate.ContractViewState
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each implementation is created once, on first lookup, and is then shared by everyone who asks
 * for the interface type.
 */
val repositoriesModule = module {
    single { ContractsRepositoryImpl() } bind ContractsRepository::class
    single { ContentHubRepositoryImpl() } bind ContentHubRepository::class
}

/**
 * The `widgetId` is captured in the closure, so each call builds a module tied to one widget.
 */
fun viewModelsModule(application: Application, widgetId: Long) = module {
    viewModel {
        MainViewModel(application, widgetId)
    }
    viewModel {
        HelpViewModel(application, widgetId)
    }
    // The caller must pass a `ContractViewState` as the first injection parameter, for example
    // with `parametersOf`, since it is destructured here.
    viewModel { (contractsState: ContractViewState) ->
        OverviewViewModel(
            application = application,
            contractViewState = contractsState
        )
    }
}

fun koinModules(application: Application, widgetId: Long) =
    listOf(viewModelsModule(application, widgetId), repositoriesModule)
