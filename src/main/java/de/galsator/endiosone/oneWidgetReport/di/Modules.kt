/*
 * Defines Koin modules: repositoriesModule provides one shared ReportRepositoryImpl under the
 * ReportRepository interface, and viewModelsModule builds view models from parameters passed at
 * injection time.
 */
package de.galsator.endiosone.oneWidgetReport.di

import de.galsator.endiosone.oneWidgetReport.common.ReportConfigValues
import de.galsator.endiosone.oneWidgetReport.data.repository.ReportRepositoryImpl
import de.galsator.endiosone.oneWidgetReport.domain.repository.ReportRepository
import de.galsator.endiosone.oneWidgetReport.ui.MainViewModel
import de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel.EditReportViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    single { ReportRepositoryImpl() } bind ReportRepository::class
}

val viewModelsModule = module {
    // Callers must pass the parameter with parametersOf, a Long id here and a ReportConfigValues
    // below, because each lambda destructures it.
    viewModel { (id: Long) -> MainViewModel(id) }
    viewModel { (configValues: ReportConfigValues)  -> EditReportViewModel(configValues) }
}
