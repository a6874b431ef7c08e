/*
 * Retrofit service that reads and patches the profile through one connector endpoint. Both calls
 * share the same path and fixed query and differ only in HTTP method and body.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.data.network.api

import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.body.ProfilePremiumEditBody
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumEditResponse
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.ProfilePremiumResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Query

interface ProfilePremiumAPI {

    companion object{
        /**
         * Both constants are interpolated into annotation strings, so they must stay compile-time
         * const.
         */
        private const val VERSION = "v2"
        private const val PROCESS = "erpConnector"
    }

    /**
     * Retrofit appends the mock parameter to the fixed query, so with mock=false the request goes
     * to v2/connect?to=erpConnector&process=profile&version=1&mock=false.
     */
    @GET("$VERSION/connect?to=$PROCESS&process=profile&version=1")
    suspend fun getData(
        @Query("mock") mock:Boolean
    ): Response<ProfilePremiumResponse>

    @PATCH("$VERSION/connect?to=$PROCESS&process=profile&version=1")
    suspend fun editData(
        @Body body: ProfilePremiumEditBody,
        @Query("mock") mock:Boolean
    ): Response<ProfilePremiumEditResponse>
}
