/*
 * Registers a Koin factory for OneWidgetCityGuideViewModel and exposes it in koinModules.
 */
package de.galsator.endiosone.oneWidgetCityGuide.di

import de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel.OneWidgetCityGuideViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val viewModelModule = module {
    // The caller's Long parameter becomes the view model's widgetId.
    viewModel { (cityId: Long) ->
        OneWidgetCityGuideViewModel(
            widgetId = cityId,
        )
    }
}

val koinModules = listOf(
    viewModelModule,
)
