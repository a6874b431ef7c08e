/*
 * Declares the suspending contract for loading profile premium data and submitting an edit body,
 * each returning its response type inside a DomainResult and each taking a mock flag from the
 * caller.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.body.ProfilePremiumEditBody
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumEditResponse
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumResponse

interface ProfilePremiumRepository {

    suspend fun getData(mock: Boolean): DomainResult<ProfilePremiumResponse>

    suspend fun editData(body: ProfilePremiumEditBody, mock: Boolean): DomainResult<ProfilePremiumEditResponse>
}
