/*
 * Builds the Koin modules for the app: a single shared LotteryRepository and ViewModel factories
 * that capture the given Application. koinModules puts both modules into one list for startup.
 */
package de.galsator.oneWidgetInstantLottery.ui.di

import android.app.Application

import de.galsator.oneWidgetInstantLottery.data.repository.LotteryRepositoryImpl
import de.galsator.oneWidgetInstantLottery.domain.repository.LotteryRepository
import de.galsator.oneWidgetInstantLottery.ui.screens.main.CheckStatusViewModel
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    single { LotteryRepositoryImpl() } bind LotteryRepository::class
}

fun viewModelsModule(application: Application) = module {
    // The widget id must be passed as a parameter whenever this ViewModel is requested, so each
    // caller supplies it.
    viewModel { (widgetId: Long) ->
        MainViewModel(application, widgetId)
    }
    viewModel {
        CheckStatusViewModel(application)
    }
}

internal fun koinModules(application: Application) = listOf(
    viewModelsModule(application),
    repositoriesModule
)
