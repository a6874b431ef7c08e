/*
 * Koin module list that MainMeterReadingActivity unloads and then reloads in each onCreate.
 */
package de.galsator.oneWidgetMeterReading.screens

import de.galsator.oneWidgetMeterReading.di.viewModelsModule

internal val koinModules = listOf(viewModelsModule)
