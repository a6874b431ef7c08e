/*
 * Sits between the offers view model and the network. Each call wraps its reply in a DomainResult,
 * and the reply inside may be null.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckResponse
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionResponse

/**
 * Redeems offers and checks how many redemptions are left.
 */
interface OneWidgetOffersRedemptionRepository {

    /**
     * The view model turns a Success that holds null data into an unsuccessful response.
     */
    suspend fun redeemOffer(body: OneWidgetOffersRedemptionBody): DomainResult<OneWidgetOffersRedemptionResponse?>

    suspend fun checkOffer(body: OneWidgetOffersCheckBody): DomainResult<OneWidgetOffersCheckResponse?>
}
