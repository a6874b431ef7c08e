/*
 * Builds the offers Retrofit service through the network component's shared content hub client.
 */
package de.galsator.endiosone.oneWidgetOffers.network

import de.galsator.endiosone.foundation.components.NetworkComponent

fun createOffersClient() : OneWidgetOffersAPI = NetworkComponent.ioService.contentHubClient(
    OneWidgetOffersAPI::class.java
)
