/*
 * Declares the Koin wiring for the parking widget: one repository shared by every injection, and a
 * ViewModel factory that takes a widget id.
 */
package de.galsator.endiosone.oneWidgetParking.di

import android.app.Application
import de.galsator.endiosone.oneWidgetParking.data.repository.ParkingRepositoryImpl
import de.galsator.endiosone.oneWidgetParking.domain.ParkingRepository
import de.galsator.endiosone.oneWidgetParking.ui.overview.viewmodel.ParkingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val repository = module {
    single { ParkingRepositoryImpl() } bind ParkingRepository::class
}

private fun viewModel(application: Application) = module {
    // Callers must pass the widget id as a definition parameter, e.g. parametersOf(42L); the
    // Application is captured when the module is built.
    viewModel { (widgetId: Long) -> ParkingViewModel(application, widgetId) }
}

fun koinModules(application: Application): List<Module> = listOf(repository, viewModel(application))
