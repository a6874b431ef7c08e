/*
 * Retrofit interface for the city guide GraphQL endpoint. Both calls POST a CityGuideBody to the
 * same graphql path, so the query in the body determines whether all tours or a single tour is
 * returned.
 */
package de.galsator.endiosone.oneWidgetCityGuide.data.network

import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideResponseAllTours
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideResponseSingleTour
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CityGuideAPI {
    @POST("graphql")
    suspend fun getTours(@Body cityGuideBody: CityGuideBody): Response<CityGuideResponseAllTours>

    @POST("graphql")
    suspend fun getTour(@Body cityGuideBody: CityGuideBody): Response<CityGuideResponseSingleTour>
}
