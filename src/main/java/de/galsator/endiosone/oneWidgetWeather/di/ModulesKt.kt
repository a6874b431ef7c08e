/*
 * Declares this feature's Koin modules: one WebWeatherRepository instance served for every
 * WeatherRepository request, and an OverviewViewModel factory. koinModules returns both so they
 * can be loaded together.
 */
package de.galsator.endiosone.oneWidgetWeather.di

import android.app.Application

import de.galsator.endiosone.oneWidgetWeather.network.WeatherRepository
import de.galsator.endiosone.oneWidgetWeather.network.WebWeatherRepository
import de.galsator.endiosone.oneWidgetWeather.ui.overview.viewmodel.OverviewViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    single {
        WebWeatherRepository()
    } bind WeatherRepository::class
}

fun viewModelsModule(application: Application): Module = module {
    // The widget id must be passed as a definition parameter at injection. The Application is the
    // one captured when this module was built.
    viewModel { (widgetId: Long) ->
        OverviewViewModel(application, widgetId)
    }
}

fun koinModules(application: Application): List<Module> {
    return listOf(viewModelsModule(application), repositoriesModule)
}
