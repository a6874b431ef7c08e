/*
 * Creates the CityGuideAPI implementation from the contentHubClient of NetworkComponent's shared
 * ioService, so city guide requests go through that client.
 */
package de.galsator.endiosone.oneWidgetCityGuide.data.repository

import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.oneWidgetCityGuide.data.network.CityGuideAPI

fun createPlacesClient(): CityGuideAPI =
    NetworkComponent.ioService.contentHubClient(CityGuideAPI::class.java)
