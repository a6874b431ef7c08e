/*
 * Declares the Koin modules: view models built from parameters supplied at injection time, and one
 * shared web repository resolved through the repository interface; koinModules gathers both for
 * startup.
 */
package de.galsator.endiosone.oneWidgetOffers.di

import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersViewModel
import de.galsator.endiosone.oneWidgetOffers.network.OneWidgetOffersRepository
import de.galsator.endiosone.oneWidgetOffers.network.OneWidgetOffersWebRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import kotlin.reflect.KClass

val viewModelModule = module {
    viewModel { (widgetId: Long) -> OneWidgetOffersViewModel(widgetId) }
    // Callers must pass the widget id and then the class, in that order, or the destructuring
    // fails at resolution.
    viewModel { (widgetId: Long, oneWidgetClazz: KClass<*>) ->
        OneWidgetSettingsViewModel(widgetId, oneWidgetClazz)
    }
}

val repositoriesModule = module {
    single { OneWidgetOffersWebRepository() } bind OneWidgetOffersRepository::class
}

val koinModules = listOf(viewModelModule, repositoriesModule)
