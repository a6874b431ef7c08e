/*
 * Declares the Koin modules for push history: two repository bindings told apart by qualifier, and
 * a view model factory that takes runtime parameters. koinModules collects both modules into one
 * list.
 */
package de.galsator.endiosone.oneWidgetPushHistory.di

import de.galsator.endiosone.oneWidgetPushHistory.data.repository.PushHistoryRepositoryImpl
import de.galsator.endiosone.oneWidgetPushHistory.data.repository.mock.PushHistoryRepositoryMock
import de.galsator.endiosone.oneWidgetPushHistory.domain.repository.PushHistoryRepository
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewmodel.PushHistoryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

//--------------------------------
//Repositories
//--------------------------------
const val MOCK_INJECT: String = "Mock"


val repositoriesModule = module {
    // Both definitions bind the same interface, so a consumer must name a qualifier to choose
    // between them. This one uses an empty name. override = true lets a definition with the same
    // key replace an earlier one instead of failing.
    single(named(""), override = true) { PushHistoryRepositoryImpl() } bind PushHistoryRepository::class
    single(named(MOCK_INJECT), override = true) { PushHistoryRepositoryMock() } bind PushHistoryRepository::class
}

//--------------------------------
//ViewModels
//--------------------------------
val viewModelsModule = module {
    // The parameters are destructured by position, so callers must pass the Boolean first and the
    // Long second.
    viewModel { (useCaseSimulation: Boolean, pushMessageId: Long) ->
        PushHistoryViewModel(
            useCaseSimulation,
            pushMessageId
        )
    }
}

//--------------------------------
//Koin Setup
//--------------------------------
val koinModules = listOf(
    repositoriesModule,
    viewModelsModule
)
