/*
 * Declares the Koin module list providing ProfileViewModel, built from the Koin-supplied
 * Application.
 */
@file:JvmName("ProfileActivityMainKt")

package de.galsator.endiosone.oneWidgetProfile

import android.app.Application
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val koinModules = listOf(
    module {
        viewModel { ProfileViewModel(get<Application>()) }
    }
)
