/*
 * Koin module that provides one shared web-backed redemption repository to anything that asks for
 * the repository interface.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.di

import de.galsator.endiosone.oneWidgetOffersLarge.network.OneWidgetOffersRedemptionRepository
import de.galsator.endiosone.oneWidgetOffersLarge.network.OneWidgetOffersRedemptionWebRepository
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoriesModule = module {
    // The bind clause makes Koin resolve the interface type as well as the concrete class.
    single { OneWidgetOffersRedemptionWebRepository() } bind OneWidgetOffersRedemptionRepository::class
}
