/*
 * Koin module for the events feature: one shared repository that can be injected as
 * EventsRepository, a shared CalendarUtils, and two view models.
 */
package de.galsator.endiosone.oneWidgetEvents.di

import de.galsator.endiosone.oneWidgetEvents.data.repository.EventsRepositoryImpl
import de.galsator.endiosone.oneWidgetEvents.domain.repository.EventsRepository
import de.galsator.endiosone.oneWidgetEvents.ui.EventsViewModel
import de.galsator.endiosone.oneWidgetEvents.ui.details.EventDetailsViewModel
import de.galsator.endiosone.oneWidgetEvents.utils.CalendarUtils
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val koinModules = module {
    // override lets this definition replace an earlier one of the same type.
    single(override = true) {
        EventsRepositoryImpl()
    } bind EventsRepository::class

    single(override = true) {
        CalendarUtils(androidContext(), get())
    }

    // Callers must pass the category id as an injection parameter, which is destructured here.
    viewModel(override = true) { (categoryId: Long) ->
        EventsViewModel(categoryId)
    }

    viewModel(override = true) { EventDetailsViewModel(get()) }
}
