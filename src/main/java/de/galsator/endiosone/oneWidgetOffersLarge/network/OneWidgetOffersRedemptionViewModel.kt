/*
 * Runs offer checks and redemptions on the injected repository in viewModelScope. Each call posts
 * its outcome to one of two LiveData fields that the screen observes. Calls are independent, and
 * overlapping calls post in the order they finish.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.network

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionOfferCheck
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionResponse
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Checks and redemptions of offers. A failed check posts nothing; a failed redemption posts an
 * unsuccessful response carrying the error.
 */
class OneWidgetOffersRedemptionViewModel : ViewModel(), KoinComponent {

    private val repository: OneWidgetOffersRedemptionRepository by inject()

    /**
     * Nullable, because a successful check whose reply lacks offerChecks posts null.
     */
    val offerChecks = MutableLiveData<List<OneWidgetOffersRedemptionOfferCheck>?>()
    val redemptionResponse = MutableLiveData<OneWidgetOffersRedemptionResponse>()

    fun checkOffer(body: OneWidgetOffersCheckBody) {
        viewModelScope.launch {
            val result = repository.checkOffer(body)
            // Posting needs both a Success result and a reply whose success flag is true; anything
            // else leaves the previous checks in place.
            if (result is DomainResult.Success && result.data?.success == true) {
                offerChecks.postValue(result.data?.offerChecks)
            }
        }
    }

    fun redeemOffer(body: OneWidgetOffersRedemptionBody) {
        viewModelScope.launch {
            // Every outcome posts a response. A Success with data passes through unchanged, and an
            // Error keeps its message as the error. Null data or any other result becomes a bare
            // failure.
            val response = when (val result = repository.redeemOffer(body)) {
                is DomainResult.Success -> result.data ?: OneWidgetOffersRedemptionResponse(false)
                is DomainResult.Error -> OneWidgetOffersRedemptionResponse(false, error = result.message)
                else -> OneWidgetOffersRedemptionResponse(false)
            }
            redemptionResponse.postValue(response)
        }
    }
}
