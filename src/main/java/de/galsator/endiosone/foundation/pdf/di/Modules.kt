/*
 * Declares Koin bindings for the PDF view model and controller, resolving their constructor
 * dependencies from the container.
 */
package de.galsator.endiosone.foundation.pdf.di

import de.galsator.endiosone.foundation.pdf.controller.OneMediaPdfController
import de.galsator.endiosone.foundation.pdf.internal.OneMediaPdfViewModel
import org.koin.androidx.viewmodel.dsl.viewModel

val koinModules = listOf(
    org.koin.dsl.module {
        viewModel { OneMediaPdfViewModel(application = get()) }

        // A factory builds a new controller on each injection, so each one needs its own setup
        // call.
        factory { OneMediaPdfController(logger = get()) }
    }
)
