/*
 * Builds the Koin module that creates this feature's view models, each with the Application and
 * the parameters its caller passes in.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.di

import android.app.Application

import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel.EditConsumptionViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.list.viewmodel.HelpViewModel
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel.MainViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun viewModelsModule(application: Application): Module {
    return module {
        // Koin fills the destructured values from the caller's parametersOf in order, so callers
        // must pass the widget id as a Long.
        viewModel { (widgetId:Long) ->
            MainViewModel(application, widgetId)
        }

        viewModel { (widgetId:Long) ->
            HelpViewModel(application, widgetId)
        }

        // Callers must pass the contract first and the widget id second, matching this
        // destructuring order.
        viewModel{ (contract:ConsumptionByContractModel, widgetId:Long) ->
            EditConsumptionViewModel(application, contract, widgetId)
        }
    }
}
