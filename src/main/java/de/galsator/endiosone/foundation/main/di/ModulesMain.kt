/*
 * Builds the Koin module list for the main screen as a function of the Application, yielding one
 * module whose view-model definition creates MainViewModel with that Application.
 */
package de.galsator.endiosone.foundation.main.di

import android.app.Application
import de.galsator.endiosone.foundation.main.ui.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val modulesMain: (Application) -> List<Module> = { application ->
    listOf(
            viewModelsMain(application)
    )
}

fun viewModelsMain(application: Application): Module {
    return module {

        viewModel {
            MainViewModel(application)
        }
    }
}
