/*
 * Declares the Koin bindings for the module: the repository is one shared instance exposed under
 * its interface, and the three screen view models are built with the given Application, two of
 * them also taking a Long id.
 */
package de.galsator.oneWidgetAnyline.ui.di

import android.app.Application
import de.galsator.oneWidgetAnyline.data.network.repository.AnylineRepositoryImpl
import de.galsator.oneWidgetAnyline.domain.network.repository.AnylineRepository
import de.galsator.oneWidgetAnyline.ui.screens.help.AnylineHelpViewModel
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineViewModel
import de.galsator.oneWidgetAnyline.ui.screens.summary.SummaryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoryModule: Module = module {
    single { AnylineRepositoryImpl() } bind AnylineRepository::class
}

fun viewModelsModule(application: Application): Module = module {
    // The id is destructured from the parameters the caller passes when requesting this view
    // model, so every injection site must supply one.
    viewModel { (id: Long) -> MainAnylineViewModel(application, id) }
    viewModel { SummaryViewModel(application) }
    viewModel { (id: Long) -> AnylineHelpViewModel(application, id) }
}
