/*
 * Lists this feature's Koin modules, view models built with the given application plus the
 * repositories; the activity reloads them on each create.
 */
@file:JvmName("MainAnylineErpActivityKt")

package de.galsator.oneWidgetAnylineErp.ui.screens.main

import android.app.Application
import de.galsator.oneWidgetAnylineErp.ui.di.repositoryModule
import de.galsator.oneWidgetAnylineErp.ui.di.viewModelsModule
import org.koin.core.module.Module

fun koinModules(application: Application): List<Module> {
    return listOf(
        viewModelsModule(application),
        repositoryModule
    )
}
