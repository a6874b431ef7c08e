/*
 * Declares the Retrofit endpoints of the Google Places web service. There are three calls: a
 * nearby search ranked by distance by default, a follow-up call that fetches the next page of that
 * search by its page token, and a details lookup for one place id. The details lookup asks for
 * German text and a fixed list of fields by default. Every call is a suspend function that returns
 * the raw Retrofit Response, so callers must check the success flag and the body themselves.
 */
package de.galsator.endiosone.oneWidgetPlaces.data.network

import de.galsator.endiosone.oneWidgetPlaces.domain.models.DetailResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.NearMeSearchResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths are relative to the base URL that createPlacesClient supplies.
 */
interface OneWidgetPlacesAPI {

    /**
     * NEARBYSEARCH
     * **/
    @GET("maps/api/place/nearbysearch/json")
    suspend fun searchNearPlaces(
        @Query("key") key: String,
        @Query("keyword") keyword: String,
        @Query("location") location: String,
        @Query("rankby") rankBy: String = "distance",
    ): Response<NearMeSearchResult>

    /**
     * NEARBYSEARCH - NEXTPAGE
     * **/
    @GET("maps/api/place/nearbysearch/json")
    suspend fun searchNearPlacesNextPage(
        @Query("key") key: String,
        @Query("pagetoken") pageToken: String,
    ): Response<NearMeSearchResult>

    /**
     * DETAILS
     * **/
    @GET("maps/api/place/details/json")
    suspend fun getPlaceDetails(
        @Query("key") key: String,
        @Query("language") language: String = "de",
        @Query("fields") location: String = "address_component,geometry,name,photo,place_id,vicinity,formatted_phone_number,opening_hours,website",
        @Query("place_id") placeId: String,
    ): Response<DetailResult>

}
