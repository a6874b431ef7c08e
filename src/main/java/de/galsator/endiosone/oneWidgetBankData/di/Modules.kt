/*
 * Builds the Koin dependency graph for one widget: shared repository singletons, view models tied
 * to a given widget id and application, and the application's cache directory under a string
 * qualifier. koinModules returns all three modules as one list to load together. Because the
 * view-model and utility modules capture their arguments, each call produces modules bound to that
 * widget id and application.
 */
package de.galsator.endiosone.oneWidgetBankData.di

import android.app.Application
import de.galsator.endiosone.oneWidgetBankData.data.repository.BankDataRepositoryImpl
import de.galsator.endiosone.oneWidgetBankData.data.repository.ContentHubRepositoryImpl
import de.galsator.endiosone.oneWidgetBankData.domain.repository.BankDataRepository
import de.galsator.endiosone.oneWidgetBankData.domain.repository.ContentHubRepository
import de.galsator.endiosone.oneWidgetBankData.ui.address.viewmodel.SelectAddressViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.debitMandate.viewmodel.EditBankDataViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.help.list.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.iban.viewmodel.EditIbanViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.iban.viewstate.IbanEditViewState
import de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel.MainViewModel
import de.galsator.endiosone.oneWidgetBankData.ui.product.viewmodel.SelectProductViewModel
import java.io.File
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Qualifier name for the cache directory; lookups must use named(CACHE_DIR) with this same string
 * to resolve it.
 */
const val CACHE_DIR = "CACHE_DIR"

val repositoriesModule = module {
    // Each implementation is created once per Koin context and exposed through its interface type,
    // so every request for the interface gets that same instance.
    single { BankDataRepositoryImpl() } bind BankDataRepository::class
    single { ContentHubRepositoryImpl() } bind ContentHubRepository::class
}


fun viewModelsModule(widgetId: Long, application: Application) = module {
    viewModel { MainViewModel(application, widgetId) }
    viewModel { EditBankDataViewModel(application, widgetId) }
    // The first injection parameter is passed through unchanged, so callers must supply it when
    // resolving this view model.
    viewModel { params -> SelectAddressViewModel(application, params.component1()) }
    viewModel { params -> SelectProductViewModel(application, params.component1()) }
    // Destructures the first injection parameter as an IbanEditViewState, so the caller must pass
    // one when requesting this view model.
    viewModel { (state: IbanEditViewState) -> EditIbanViewModel(application, widgetId, state) }
    viewModel { HelpViewModel(application, widgetId) }
}

fun utilsModule(application: Application) = module {
    // Registered as a single, so the directory File is read from the application on first request
    // and reused afterwards.
    single(named(CACHE_DIR)) { application.cacheDir }
}

fun koinModules(widgetId: Long, application: Application) =
    listOf(
        viewModelsModule(widgetId, application),
        repositoriesModule,
        utilsModule(application)
    )
