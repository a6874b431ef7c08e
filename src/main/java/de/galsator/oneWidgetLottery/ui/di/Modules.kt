/*
 * Builds the Koin dependency graph. It holds one shared lottery repository bound to its interface,
 * and view models built with the application. koinModules returns both modules as a single list.
 */
package de.galsator.oneWidgetLottery.ui.di

import android.app.Application
import de.galsator.oneWidgetLottery.data.repository.LotteryRepositoryImpl
import de.galsator.oneWidgetLottery.domain.repository.LotteryRepository
import de.galsator.oneWidgetLottery.ui.screens.main.CheckStatusViewModel
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    single { LotteryRepositoryImpl() } bind LotteryRepository::class
}

fun viewModelsModule(application: Application): Module = module {
    // The location value must be passed as a parameter whenever this view model is requested.
    viewModel { (location: Long) ->
        MainViewModel(application, location)
    }
    viewModel { CheckStatusViewModel(application) }
}

fun koinModules(application: Application) : List<Module> {
    return listOf(
        viewModelsModule(application),
        repositoriesModule
    )
}
