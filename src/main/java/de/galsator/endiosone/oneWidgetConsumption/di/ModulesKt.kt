/*
 * Registers Koin singletons for the consumption and content-hub repositories, where each interface
 * has a network and a mock implementation told apart only by a string qualifier, so a caller picks
 * one by asking for the matching name.
 */
package de.galsator.endiosone.oneWidgetConsumption.di

import de.galsator.endiosone.oneWidgetConsumption.data.repository.ConsumptionRepositoryImpl
import de.galsator.endiosone.oneWidgetConsumption.data.repository.ContentHubRepositoryImpl
import de.galsator.endiosone.oneWidgetConsumption.data.repository.mock.ConsumptionRepositoryMockImpl
import de.galsator.endiosone.oneWidgetConsumption.data.repository.mock.ContentHubRepositoryMockImpl
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ConsumptionRepository
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ContentHubRepository
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    // override = true lets each definition replace an earlier one with the same qualifier and type
    // instead of failing when the module loads.
    single(named("Consumption-Network"), override = true) { ConsumptionRepositoryImpl() } bind ConsumptionRepository::class
    single(named("Consumption-Mock"), override = true) { ConsumptionRepositoryMockImpl() } bind ConsumptionRepository::class

    single(named("Consumption-Help-Network"), override = true) { ContentHubRepositoryImpl() } bind ContentHubRepository::class
    single(named("Consumption-Help-Mock"), override = true) { ContentHubRepositoryMockImpl() } bind ContentHubRepository::class
}
