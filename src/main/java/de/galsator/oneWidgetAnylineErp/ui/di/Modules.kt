/*
 * Koin definitions: one module registers a network repository and a mock repository as named
 * singletons bound to AnylineErpRepository; the other module builds three view models, each from
 * the given Application plus a Long id passed as a parameter when the view model is requested.
 */
package de.galsator.oneWidgetAnylineErp.ui.di

import android.app.Application
import de.galsator.oneWidgetAnylineErp.data.network.repository.AnylineErpMockRepository
import de.galsator.oneWidgetAnylineErp.data.network.repository.AnylineErpRepositoryImpl
import de.galsator.oneWidgetAnylineErp.domain.repository.network.AnylineErpRepository
import de.galsator.oneWidgetAnylineErp.ui.screens.help.viewmodel.AnylineErpHelpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpViewModel
import de.galsator.oneWidgetAnylineErp.ui.screens.summary.SummaryErpViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoryModule = module {
    // Both singletons are bound to the same interface, so a caller has to choose one by its
    // qualifier name.
    single(named("AnylineErp-Network"), override = true) {
        AnylineErpRepositoryImpl()
    } bind AnylineErpRepository::class

    single(named("AnylineErp-Mock"), override = true) {
        AnylineErpMockRepository()
    } bind AnylineErpRepository::class
}

fun viewModelsModule(
    application: Application,
) = module {
    viewModel { (id: Long) -> MainAnylineErpViewModel(application, id) }
    viewModel { (id: Long) -> AnylineErpHelpViewModel(application, id) }
    viewModel { (id: Long) -> SummaryErpViewModel(application, id) }
}
