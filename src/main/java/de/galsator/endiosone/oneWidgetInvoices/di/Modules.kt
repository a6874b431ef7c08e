/*
 * Koin setup for the widget: one module hands the application and widget id to each MainViewModel
 * and HelpViewModel it creates, and another registers the repository implementations under their
 * domain interfaces.
 */
package de.galsator.endiosone.oneWidgetInvoices.di

import android.app.Application
import de.galsator.endiosone.oneWidgetInvoices.data.repository.ContentHubRepositoryImpl
import de.galsator.endiosone.oneWidgetInvoices.data.repository.InvoicesRepositoryImpl
import de.galsator.endiosone.oneWidgetInvoices.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetInvoices.domain.repository.InvoicesRepository
import de.galsator.endiosone.oneWidgetInvoices.ui.help.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetInvoices.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Builds the view-model module anew for the given application and widget id, while the repository
 * module is one shared top-level value.
 */
fun koinModules(application: Application, widgetId: Long): List<Module> {
    return listOf(viewModelsModule(application, widgetId), repositoriesModule)
}

fun viewModelsModule(application: Application, widgetId: Long): Module {
    return module {
        viewModel { MainViewModel(application, widgetId) }
        viewModel { HelpViewModel(application, widgetId) }
    }
}

/**
 * Each implementation is created once per Koin container and resolved by its interface type, so
 * callers ask for InvoicesRepository or ContentHubRepository.
 */
val repositoriesModule = module {
    single { InvoicesRepositoryImpl() } bind InvoicesRepository::class
    single { ContentHubRepositoryImpl() } bind ContentHubRepository::class
}
