/*
 * Declares the cinema backend calls for Retrofit. Each one is a suspend GET whose entire request,
 * query string included, is passed as a relative URL through @Url, so the caller builds the query
 * and Retrofit resolves it against the client's base URL. Each method returns the raw Response
 * wrapping a parsed content model, which leaves status and body checks to the caller. A default
 * URL is used only when the caller passes no argument.
 */
package de.galsator.endiosone.oneWidgetCinema.api

import de.galsator.endiosone.oneWidgetCinema.models.CinemaDetailContentModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemasContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieDetailContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieForCinemaContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MoviesContentModel

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface CinemaAPI {
    @GET
    suspend fun getCinemaDetail(@Url url: String = "Kino/calls-v2.php?user=demo_user&pw=PASSWORD_PLACEHOLDER&request=kinodetails&kinoid=30695"): Response<CinemaDetailContentModel>

    @GET
    suspend fun getCinemas(@Url url: String = "Kino/calls-v2.php?user=demo_user&pw=PASSWORD_PLACEHOLDER&request=kino&longitude=10.005129&latitude=53.539536"): Response<CinemasContentModel>

    @GET
    suspend fun getCinemasForMovie(@Url url: String = "Kino/calls-v2.php?user=demo_user&pw=PASSWORD_PLACEHOLDER&request=filmkinos&filmid=254664&day=2019.04.09&longitude=10.005129&latitude=53.539536"): Response<CinemasContentModel>

    @GET
    suspend fun getMovieDetail(@Url url: String = "Kino/calls-v2.php?user=demo_user&pw=PASSWORD_PLACEHOLDER&request=filmdetails&filmid=254664"): Response<MovieDetailContentModel>

    @GET
    suspend fun getMovies(@Url url: String = "Kino/calls-v2.php?user=demo_user&pw=PASSWORD_PLACEHOLDER&request=film&longitude=10.005129&latitude=53.539536&genre=Komoedie,Action,KinderAbenteuer,Fantasy,Drama,HorrorThriller&fsk=18"): Response<MoviesContentModel>

    @GET
    suspend fun getMoviesForCinema(@Url url: String = "Kino/calls-v2.php?user=demo_user&pw=PASSWORD_PLACEHOLDER&request=kinofilme&kinoid=30695&day=2019.04.08"): Response<MovieForCinemaContentModel>
}
