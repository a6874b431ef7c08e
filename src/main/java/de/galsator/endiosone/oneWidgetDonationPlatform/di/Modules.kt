/*
 * Builds the Koin modules for the donation platform: one shared repository exposed under its
 * interface and two view model factories keyed by widget id, returned together by koinModules.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.di

import android.app.Application
import de.galsator.endiosone.oneWidgetDonationPlatform.data.repository.DonationPlatformRepositoryImpl
import de.galsator.endiosone.oneWidgetDonationPlatform.domain.repository.DonationPlatformRepository
import de.galsator.endiosone.oneWidgetDonationPlatform.ui.viewmodel.CheckDonationCodeViewModel
import de.galsator.endiosone.oneWidgetDonationPlatform.ui.viewmodel.GetDonationCodeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    // single keeps one repository instance per Koin container; bind lets consumers request
    // DonationPlatformRepository instead of the Impl.
    single {
        DonationPlatformRepositoryImpl()
    } bind DonationPlatformRepository::class
}

fun viewModelsModule(application: Application) = module {
    // The Long is destructured from injection parameters, so callers must pass the widget id.
    viewModel { (widgetId: Long) ->
        CheckDonationCodeViewModel(application, widgetId)
    }
    viewModel { (widgetId: Long) ->
        GetDonationCodeViewModel(application, widgetId)
    }
}


fun koinModules(
    application: Application
) = listOf(
    viewModelsModule(application),
    repositoriesModule
)
