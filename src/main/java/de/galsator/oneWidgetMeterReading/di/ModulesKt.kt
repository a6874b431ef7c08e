package de.galsator.oneWidgetMeterReading.di

import de.galsator.oneWidgetMeterReading.screens.form.FormDetailsViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * View model module for the usage of Koin.
 */
val viewModelsModule = module {
    // The widget ID must be supplied through parametersOf when this view model is resolved.
    viewModel { (widgetId: Long) -> FormDetailsViewModel(widgetId) }
}
