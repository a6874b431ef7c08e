/*
 * Sets up Koin dependencies. One shared MessagesRepositoryImpl instance is registered under the
 * MessagesRepository interface. A view model factory captures the given Application and receives a
 * widget id at injection time.
 */
package de.galsator.endiosone.oneWidgetMessages.di

import android.app.Application
import de.galsator.endiosone.oneWidgetMessages.data.repository.MessagesRepositoryImpl
import de.galsator.endiosone.oneWidgetMessages.domain.repository.MessagesRepository
import de.galsator.endiosone.oneWidgetMessages.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    single { MessagesRepositoryImpl() } bind MessagesRepository::class
}

fun viewModelsModule(application: Application) = module {
    // The caller must pass the widget id as the first injection parameter, because it is
    // destructured here.
    viewModel { (appWidgetId: Long) ->
        MainViewModel(application, appWidgetId)
    }
}

fun koinModules(application: Application): List<Module>{
    return listOf(
        viewModelsModule(application),
        repositoriesModule
    )
}
