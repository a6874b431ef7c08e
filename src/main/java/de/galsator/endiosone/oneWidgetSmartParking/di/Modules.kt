/*
 * Builds the Koin modules for this widget: one shared repository and two view models tied to a
 * widget id.
 */
package de.galsator.endiosone.oneWidgetSmartParking.di

import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings
import de.galsator.endiosone.oneWidgetSmartParking.network.OneWidgetSmartParkingRepository
import de.galsator.endiosone.oneWidgetSmartParking.network.OneWidgetSmartParkingWebRepository
import de.galsator.endiosone.oneWidgetSmartParking.screens.fragments.OneWidgetSmartParkingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    // single creates one instance for the container, and bind lets requests for the interface
    // resolve to it.
    single { OneWidgetSmartParkingWebRepository() } bind OneWidgetSmartParkingRepository::class
}

/**
 * A new module is built on each call, and the given widgetId is captured for both view models.
 */
fun viewModelsModule(widgetId: Long) = module {
    viewModel { OneWidgetSmartParkingViewModel(widgetId) }
    viewModel { OneWidgetSettingsViewModel(widgetId, OneWidgetSmartParkingSettings::class) }
}

/**
 * Returns both modules so they can be loaded together.
 */
fun koinModules(widgetId: Long) = listOf(
    viewModelsModule(widgetId),
    repositoriesModule
)
