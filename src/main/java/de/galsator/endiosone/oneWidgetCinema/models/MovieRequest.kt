/*
 * Wraps a movie lookup as a suspend function: invoking it passes the stored query to
 * CinemaRepository.getMovies, with the repository taken from Koin's root scope on first use.
 */
package de.galsator.endiosone.oneWidgetCinema.models

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetCinema.repository.CinemaRepository

import org.koin.core.KoinComponent

class MovieRequest(
    private val query: String,
) : SuspendFunc<MoviesContentModel>, KoinComponent {

    private val rootScope = getKoin().rootScope
    private val cinemaRepository: CinemaRepository by lazy { rootScope.get() }

    override suspend fun invoke(): DomainResult<MoviesContentModel> = cinemaRepository.getMovies(query)
}
