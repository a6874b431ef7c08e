/*
 * Lists the Koin modules, built for the given Application, that MainAnylineActivity unloads and
 * reloads on create.
 */
@file:JvmName("MainAnylineActivityKt")

package de.galsator.oneWidgetAnyline.ui.screens.main

import android.app.Application
import de.galsator.oneWidgetAnyline.ui.di.viewModelsModule
import de.galsator.oneWidgetAnyline.ui.di.repositoryModule

fun koinModules(application: Application) = listOf(
    viewModelsModule(application),
    repositoryModule
)
