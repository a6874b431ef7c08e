/*
 * Implements the cinema repository by pairing each API endpoint with a cache key and handing both
 * to cacheDataSource.firstInCache. The loader block in each method runs the CinemaAPI call inside
 * executeSafe on the IO context from coroutineContextProvider. The API client is built lazily
 * through ioService, and all collaborators come from Koin. getFavoriteCinemas reuses getCinemas'
 * key and loader, then narrows the returned list in place to the requested cinema IDs.
 */
package de.galsator.endiosone.oneWidgetCinema.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetCinema.api.CinemaAPI
import de.galsator.endiosone.oneWidgetCinema.models.CinemaDetailContentModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemasContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieDetailContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieForCinemaContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MoviesContentModel
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

internal const val BASE_URL = "https://download.example-host.example/"

class CinemaRepositoryImpl : CinemaRepository, KoinComponent {
    private val logger: OneLogger by inject()
    private val ioService: OneIOService by inject()
    private val tag = CinemaRepositoryImpl::class.java.simpleName

    /**
     * Built on first use, so the client is created and the creation logged once, when the first
     * request is made.
     */
    private val client: CinemaAPI by lazy { createCinemaClient() }
    private val coroutineContextProvider: CoroutineContextProvider by inject()
    private val cacheDataSource: CacheDataSource by inject()

    /**
     * Asks ioService for a client of CinemaAPI bound to a fixed host, so the request URLs passed
     * to each method are resolved by CinemaAPI against that client.
     */
    private fun createCinemaClient(): CinemaAPI {
        logger.d(tag, "Creating OneWidgetCinemaAPI ")
        return ioService.customClient(
            "https://download.cinema.example/",
            CinemaAPI::class.java,
        )
    }

    override suspend fun getMovies(url: String): DomainResult<MoviesContentModel> {
        // The key is a fixed prefix plus the URL's hashCode, so the same URL always maps to the
        // same entry; for example url "abc" gives "movies_96354".
        return cacheDataSource.firstInCache(cacheParamsDefault("movies_${url.hashCode()}", MoviesContentModel::class)) {
            // The network call is moved onto the IO context so callers on the main dispatcher are
            // not blocked while the API responds.
            withContext(coroutineContextProvider.io()) {
                executeSafe { client.getMovies(url) }
            }
        }
    }

    override suspend fun getCinemas(url: String): DomainResult<CinemasContentModel> {
        return cacheDataSource.firstInCache(cacheParamsDefault("cinemas_${url.hashCode()}", CinemasContentModel::class)) {
            withContext(coroutineContextProvider.io()) {
                executeSafe { client.getCinemas(url) }
            }
        }
    }

    override suspend fun getFavoriteCinemas(
        cinemaIds: List<String>,
        url: String,

    ): DomainResult<CinemasContentModel> {
        // Uses the same "cinemas_" key and loader as getCinemas, so both methods share one cached
        // cinema list for a given URL.
        return cacheDataSource.firstInCache(cacheParamsDefault("cinemas_${url.hashCode()}", CinemasContentModel::class)) {
            withContext(coroutineContextProvider.io()) {
                executeSafe { client.getCinemas(url) }
            }
        }.apply {
            if (this is DomainResult.Success) {
                val cinemasList = transformFavorite(
                    cinemaIds = cinemaIds,
                    cinemas = data.cinemas ?: emptyList(),
                )
                // Replaces the list on the returned model object itself rather than on a copy.
                data.cinemas = cinemasList
            }
        }
    }

    override suspend fun getCinemaDetail(url: String): DomainResult<CinemaDetailContentModel> {
        return cacheDataSource.firstInCache(cacheParamsDefault("cinema_detail_${url.hashCode()}", CinemaDetailContentModel::class)) {
            withContext(coroutineContextProvider.io()) {
                executeSafe { client.getCinemaDetail(url) }
            }
        }
    }

    override suspend fun getMoviesForCinema(url: String): DomainResult<MovieForCinemaContentModel> {
        return cacheDataSource.firstInCache(cacheParamsDefault("movies_for_cinema_${url.hashCode()}", MovieForCinemaContentModel::class)) {
            withContext(coroutineContextProvider.io()) {
                executeSafe { client.getMoviesForCinema(url) }
            }
        }
    }

    override suspend fun getMovieDetail(url: String): DomainResult<MovieDetailContentModel> {
        return cacheDataSource.firstInCache(cacheParamsDefault("movie_detail_${url.hashCode()}", MovieDetailContentModel::class)) {
            withContext(coroutineContextProvider.io()) {
                executeSafe { client.getMovieDetail(url) }
            }
        }
    }

    override suspend fun getCinemasForMovie(url: String): DomainResult<CinemasContentModel> {
        // The "cinemas_for_movie_" prefix keeps these entries apart from getCinemas entries,
        // although both parse into CinemasContentModel.
        return cacheDataSource.firstInCache(cacheParamsDefault("cinemas_for_movie_${url.hashCode()}", CinemasContentModel::class)) {
            withContext(coroutineContextProvider.io()) {
                executeSafe { client.getCinemasForMovie(url) }
            }
        }
    }

    /**
     * Keeps cinemas whose id matches one of cinemaIds, in the order of cinemas, not of cinemaIds.
     * A cinema is added once per matching ID, so duplicates repeat it: cinemas [A(id "1"), B(id
     * "2")] with ids ["2", "1", "2"] give [A, B, B]. An empty cinemaIds list gives an empty
     * result.
     */
    private fun transformFavorite(cinemaIds: List<String>, cinemas: List<CinemaModel>): List<CinemaModel> {
        var cinemaList = emptyList<CinemaModel>()
        cinemas.forEach { cinema ->
            cinemaIds.forEach { id ->
                if (cinema.id.equals(id)) {
                    // Plus on a read-only list builds a new list each time, so every match copies
                    // the list gathered so far.
                    cinemaList += cinema
                }
            }
        }
        return cinemaList
    }
}
