/*
 * Declares the suspend contract for checking whether a donation code is available for a widget and
 * for fetching one, each wrapped in DomainResult.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetDonationPlatform.data.network.model.DonationCodeResponse

interface DonationPlatformRepository {
    suspend fun checkCodeAvailability(widgetId: Long): DomainResult<DonationCodeResponse>
    suspend fun getCode(widgetId: Long): DomainResult<DonationCodeResponse>
}
