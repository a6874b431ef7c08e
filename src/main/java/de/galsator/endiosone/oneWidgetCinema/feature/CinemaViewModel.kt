/*
 * Holds the state shared by the cinema screens. Each load method launches a coroutine in
 * viewModelScope, posts Loading, asks the repository, maps the DomainResult to a CinemaState with
 * mapToState, and posts that to its own LiveData pair. Location and city name are public
 * MutableLiveData that the activity writes. The selected movie and the genre and age fields are
 * plain mutable properties. Config values come from the tile data stored under the widget id that
 * Koin passes in.
 */
package de.galsator.endiosone.oneWidgetCinema.feature

import de.galsator.endiosone.foundation.network.result.DomainResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetCinema.CinemaTileProvider
import de.galsator.endiosone.oneWidgetCinema.config.CinemaConfigValues
import de.galsator.endiosone.oneWidgetCinema.models.CinemaDetailModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieDetailModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import de.galsator.endiosone.oneWidgetCinema.repository.CinemaRepository
import de.galsator.endiosone.oneWidgetCinema.repository.CinemaRepositoryImpl
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * PublishedApi lets the public inline mapToState reference this internal constant from inlined
 * call sites.
 */
@PublishedApi internal const val UNKNOWN_ERROR = "Unknown error"

/**
 * Branches are tested in order, so Network and NoConnection are matched before the general Error
 * branch, whose null message becomes UNKNOWN_ERROR. Example: Success whose data has movies = null,
 * mapped with { it.movies ?: listOf() }, yields Success(emptyList()).
 */
inline fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): CinemaState<R> = when (this) {
    is DomainResult.Success -> {
        CinemaState.Success(transformation(data))
    }
    is DomainResult.Error.Network -> CinemaState.NetworkError<R>()
    is DomainResult.Error.NoConnection -> CinemaState.NoConnectionError<R>()
    is DomainResult.Error -> CinemaState.Error<R>(message ?: UNKNOWN_ERROR)
    is DomainResult.Empty -> CinemaState.Empty<R>()
}

class CinemaViewModel(
    val widgetId: Long,
) : ViewModel(), KoinComponent {

    /**
     * Built directly here, so each view model owns a separate repository instance.
     */
    private val repository: CinemaRepository = CinemaRepositoryImpl()
    private val tag = CinemaViewModel::class.java.simpleName
    private val logger: OneLogger by inject()
    /**
     * Null until setMovieSelectedFromTile stores a movie.
     */
    var selectedMovie: MovieModel? = null

    private val tileDataContainer by inject<TileDataContainer>()

    val configValues: CinemaConfigValues by lazy {
        // Resolved lazily on first access; throws IllegalStateException when findTileData returns
        // null for widgetId.
        tileDataContainer.findTileData(widgetId)?.let {
            CinemaConfigValues(it)
        } ?: throw IllegalStateException("CinemaConfigValues are not registered for unknown reason.")
    }

    /**
     * Location
     */
    val location = MutableLiveData<LatLng>()

    /**
     * City name
     */
    val cityName = MutableLiveData<String>()

    /**
     * Network
     */
    val networkState: NetworkStateLiveData by inject()

    // Movies
    private val stateMoviesLocal = MutableLiveData<CinemaState<List<MovieModel>>>()
    /**
     * Read-only view of the private mutable LiveData. The same pairing repeats for each state
     * below, so only this class can post values.
     */
    val stateMovies: LiveData<CinemaState<List<MovieModel>>> = stateMoviesLocal

    // Cinemas
    private val stateCinemasLocal = MutableLiveData<CinemaState<List<CinemaModel>>>()
    val stateCinemas: LiveData<CinemaState<List<CinemaModel>>> = stateCinemasLocal

    // Favorite cinemas
    private val stateFavoriteCinemasLocal = MutableLiveData<CinemaState<List<CinemaModel>>>()
    val stateFavoriteCinemas: LiveData<CinemaState<List<CinemaModel>>> = stateFavoriteCinemasLocal

    // Cinema detail
    private val stateCinemaDetailLocal = MutableLiveData<CinemaState<CinemaDetailModel?>>()
    val stateCinemaDetail: LiveData<CinemaState<CinemaDetailModel?>> = stateCinemaDetailLocal

    // Movies for cinema
    private val stateMoviesForCinemaLocal = MutableLiveData<CinemaState<List<MovieModel>>>()
    val stateMoviesForCinema: LiveData<CinemaState<List<MovieModel>>> = stateMoviesForCinemaLocal

    // Movie detail
    private val stateMovieDetailLocal = MutableLiveData<CinemaState<MovieDetailModel?>>()
    val stateMovieDetail: LiveData<CinemaState<MovieDetailModel?>> = stateMovieDetailLocal

    // Cinemas for movie
    private val stateCinemasForMovieLocal = MutableLiveData<CinemaState<List<CinemaModel>>>()
    val stateCinemasForMovie: LiveData<CinemaState<List<CinemaModel>>> = stateCinemasForMovieLocal

    /**
     * Comma-separated genre names, held for callers to read and replace.
     */
    var movieGenre: String = "Komoedie,Action,KinderAbenteuer,Fantasy,Drama,HorrorThriller"
    var movieAcceptableAge: Int = CinemaTileProvider.STANDARD_MOVIE_ACCEPTABLE_AGE

    fun loadMovies(url: String) {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared. A
        // second call while one is running starts another request, and whichever finishes last
        // posts the final state.
        viewModelScope.launch {
            // postValue delivers on the main thread later; if several values are posted before
            // delivery, only the last one reaches observers.
            stateMoviesLocal.postValue(CinemaState.Loading())
            val serviceState = repository.getMovies(url)
            // A null movies list becomes an empty list inside Success, so observers never receive
            // a null list here.
            val resultState = serviceState.mapToState { it.movies ?: listOf() }
            logger.d(tag, "Result received $resultState")
            stateMoviesLocal.postValue(resultState)
        }
    }

    fun loadCinemas(url: String) {
        viewModelScope.launch {
            stateCinemasLocal.postValue(CinemaState.Loading())
            val serviceState = repository.getCinemas(url)
            val resultState = serviceState.mapToState { it.cinemas ?: listOf() }
            logger.d(tag, "Result received $resultState")
            stateCinemasLocal.postValue(resultState)
        }
    }

    /**
     * Same pattern, but the id list goes to the repository together with the URL, and the result
     * has its own LiveData.
     */
    fun loadFavoriteCinemaList(cinemaIds: List<String>, url: String) {
        viewModelScope.launch {
            stateFavoriteCinemasLocal.postValue(CinemaState.Loading())
            val serviceState = repository.getFavoriteCinemas(cinemaIds, url)
            val resultState = serviceState.mapToState { it.cinemas ?: listOf() }
            logger.d(tag, "Result received $resultState")
            stateFavoriteCinemasLocal.postValue(resultState)
        }
    }

    fun loadCinemaDetail(url: String) {
        viewModelScope.launch {
            stateCinemaDetailLocal.postValue(CinemaState.Loading())
            val serviceState = repository.getCinemaDetail(url)
            // No fallback here: a null cinema stays null, which is why this state is typed
            // CinemaDetailModel?.
            val resultState = serviceState.mapToState { it.cinema }
            logger.d(tag, "Result received $resultState")
            stateCinemaDetailLocal.postValue(resultState)
        }
    }

    fun loadMoviesForCinema(url: String) {
        viewModelScope.launch {
            stateMoviesForCinemaLocal.postValue(CinemaState.Loading())
            val serviceState = repository.getMoviesForCinema(url)
            val resultState = serviceState.mapToState { it.movies ?: listOf() }
            logger.d(tag, "Result received $resultState")
            stateMoviesForCinemaLocal.postValue(resultState)
        }
    }

    fun loadMovieDetail(url: String) {
        viewModelScope.launch {
            stateMovieDetailLocal.postValue(CinemaState.Loading())
            val serviceState = repository.getMovieDetail(url)
            // As with cinema detail, a null movie passes through unchanged inside Success.
            val resultState = serviceState.mapToState { it.movie }
            logger.d(tag, "Result received $resultState")
            stateMovieDetailLocal.postValue(resultState)
        }
    }

    /**
     * Posts to its own LiveData, so this result never overwrites the plain stateCinemas list.
     */
    fun loadCinemasForMovie(url: String) {
        viewModelScope.launch {
            stateCinemasForMovieLocal.postValue(CinemaState.Loading())
            val serviceState = repository.getCinemasForMovie(url)
            val resultState = serviceState.mapToState { it.cinemas ?: listOf() }
            logger.d(tag, "Result received $resultState")
            stateCinemasForMovieLocal.postValue(resultState)
        }
    }

    /**
     * The activity calls this before it navigates to movie detail from the tile intent.
     */
    fun setMovieSelectedFromTile(movie: MovieModel) {
        selectedMovie = movie
    }
}
