/*
 * Declares the Koin modules: one shared AnylineRepository backed by AnylineRepositoryImpl, and
 * view model factories that each receive the Application passed to viewModelsModule.
 */
package de.galsator.oneWidgetAnylineDigital.ui.di

import android.app.Application

import de.galsator.oneWidgetAnylineDigital.data.network.repository.AnylineRepositoryImpl
import de.galsator.oneWidgetAnylineDigital.domain.network.repository.AnylineRepository
import de.galsator.oneWidgetAnylineDigital.ui.screens.help.AnylineHelpViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import de.galsator.oneWidgetAnylineDigital.ui.screens.summary.SummaryViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoryModule = module {
    // single keeps one instance per Koin container, and bind makes it resolvable through the
    // AnylineRepository interface.
    single { AnylineRepositoryImpl() } bind AnylineRepository::class
}

fun viewModelsModule(application: Application) = module {
    // The id is destructured from the injection parameters, so callers must supply a Long through
    // parametersOf; the same holds for AnylineHelpViewModel.
    viewModel<MainAnylineDigitalViewModel> {  (id : Long) -> MainAnylineDigitalViewModel(application, id) }
    viewModel<SummaryViewModel> {
        SummaryViewModel(application)
    }
    viewModel<AnylineHelpViewModel> { (id : Long) ->  AnylineHelpViewModel(application, id)  }


}
