package de.galsator.endiosone.oneWidgetCinema.feature

import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaSettingsModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * widgetId comes from the injection parameters, so every request must pass a Long first.
 */
val viewModelModule = module {
    viewModel { (widgetId: Long) -> CinemaViewModel(widgetId) }
    viewModel { (widgetId: Long) ->
        OneWidgetSettingsViewModel(
            widgetId,
            CinemaSettingsModel::class
        )
    }
}
