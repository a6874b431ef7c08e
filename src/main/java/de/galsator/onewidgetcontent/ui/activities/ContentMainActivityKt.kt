/*
 * Koin definitions the content activity loads: one shared ContentRepository and two view model
 * factories that take their ids from injection parameters.
 */
package de.galsator.onewidgetcontent.ui.activities

import de.galsator.onewidgetcontent.models.OneWidgetContentViewModel
import de.galsator.onewidgetcontent.network.ContentRepository
import de.galsator.onewidgetcontent.network.WebContentRepository
import de.galsator.onewidgetcontent.ui.fragments.content.ContentItemsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

internal val viewModelsModule = module {
    // The parametersOf values are matched by position: a Long widget id, plus an Int page for the
    // items model.
    viewModel { (widgetId: Long) -> OneWidgetContentViewModel(widgetId) }
    viewModel { (widgetId: Long, page: Int) -> ContentItemsViewModel(widgetId, page) }
}

internal val koinModules = listOf(
        module { single { WebContentRepository() as ContentRepository } bind ContentRepository::class },
        viewModelsModule
)
