/*
 * Declares suspending lookups for movies, cinemas and their details, each taking a full request
 * URL and returning the parsed response wrapped in DomainResult.
 */
package de.galsator.endiosone.oneWidgetCinema.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetCinema.models.CinemaDetailContentModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemasContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieDetailContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieForCinemaContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MoviesContentModel

interface CinemaRepository {

    suspend fun getMovies(url: String): DomainResult<MoviesContentModel>

    suspend fun getCinemas(url: String): DomainResult<CinemasContentModel>

    suspend fun getMovieDetail(url: String): DomainResult<MovieDetailContentModel>

    suspend fun getCinemaDetail(url: String): DomainResult<CinemaDetailContentModel>

    suspend fun getCinemasForMovie(url: String): DomainResult<CinemasContentModel>

    suspend fun getMoviesForCinema(url: String): DomainResult<MovieForCinemaContentModel>

    /**
     * The cinemaIds pick which cinemas of the list fetched from url are kept, so callers pass the
     * URL of the whole cinema list, not one per favorite.
     */
    suspend fun getFavoriteCinemas(cinemaIds: List<String>, url: String): DomainResult<CinemasContentModel>

}
