/*
 * Builds the tile views for the cinema widget and picks the view holder kind from the tile's type
 * string. Creating the provider registers the repository in Koin. Each createViewHolder call then
 * builds the movies request URL from the configured location and string resources. Basic and image
 * tiles open the overview screen on click. The gallery tile enqueues the movie request, fills its
 * adapter through handleGalleryResult and opens the detail flow for a tapped movie.
 */
package de.galsator.endiosone.oneWidgetCinema

import android.content.Context
import android.view.ViewGroup

import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.DefaultGalleryViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryTileViewHolder
import de.galsator.endiosone.foundation.views.utils.OneGalleryItemDecoration
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import de.galsator.endiosone.oneWidgetCinema.models.MoviesContentModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieRequest
import de.galsator.endiosone.oneWidgetCinema.repository.CinemaRepository
import de.galsator.endiosone.oneWidgetCinema.repository.CinemaRepositoryImpl

import java.util.Locale

import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.inject
import org.koin.dsl.module

private const val CHILDREN_FSK = 0

class CinemaTileProvider : TileViewHolderProvider, KoinComponent {

    companion object {
        const val STANDARD_MOVIE_ACCEPTABLE_AGE = 16
        /**
         * A comma-separated genre list that is put into the movies URL as one format argument.
         */
        const val STANDARD_GENRE = "Komoedie,Action,KinderAbenteuer,Fantasy,Drama,HorrorThriller"
    }

    private val locationContainer: OneLocationContainer by inject()

    private val koinModules = module {
        single<CinemaRepository> { CinemaRepositoryImpl() }
    }

    init {
        // Make sure all koin stuff is initialised and available on start
        unloadKoinModules(koinModules)
        // Unloading first lets the same definitions be registered again when another instance of
        // this provider is created, so CinemaRepository resolves to a single CinemaRepositoryImpl.
        loadKoinModules(koinModules)
    }

    /*
     * The movies URL resource is a format pattern that is filled with the credentials, the location,
     * the genres and the age rating.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // The location is read on every call, so a changed configured location shows up in URLs
        // built for later view holders.
        val latitude: Double = locationContainer.getConfigLocation().latitude
        val longitude: Double = locationContainer.getConfigLocation().longitude
        // The pattern receives longitude before latitude, so its placeholders must follow that
        // order. Locale.US keeps the decimal point, so 52.5 is not written as 52,5 under a German
        // default locale.
        val cinemaUrl: String = String.format(
            Locale.US,
            context.getString(R.string.one_widget_cinema_get_movies_url),
            context.getString(R.string.one_widget_cinema_url_user),
            context.getString(R.string.one_widget_cinema_url_password),
            longitude, latitude, STANDARD_GENRE, CHILDREN_FSK
        )
        // Any type not matched below falls back to an empty tile, so a misspelled type shows
        // nothing instead of failing.
        return when (tileData.type) {
            "basicImage" -> {
                // This branch reads the "tileTitle" config key while "image" reads "title"; a
                // missing key gives an empty title.
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick { openOverviewScreen(context, tileData.widgetId) }
                    .build()
            }

            "image" -> {
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick { openOverviewScreen(context, tileData.widgetId) }
                    .build()
            }

            "basic" -> {
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openOverviewScreen(context, tileData.widgetId) }
                    .build()
            }

            "gallery" -> {
                // Data arrives in two steps: doOnRequestData enqueues a MovieRequest for the URL
                // built above, and doOnBind hands a successful result to handleGalleryResult.
                GalleryTileViewHolder.Builder<MovieModel, DefaultGalleryViewHolder<MovieModel>>(tileData)
                    .tileLayout(parent)
                    .defaultTitle(context.getString(R.string.gallery_tile_view_holder_kino))
                    .addItemDecoration(OneGalleryItemDecoration(context))
                    .doOnItemClick { movie: MovieModel ->
                        context.startActivity(
                            CinemaMainActivity.newInstanceForMovieDetailFlow(
                                context = context,
                                movie = movie,
                                widgetId = tileData.widgetId
                            )
                        )
                    }
                    .doOnTitleClick { openOverviewScreen(context, tileData.widgetId) }
                    .doOnRequestData { it.enqueue(MovieRequest(cinemaUrl)) }
                    .doOnBind(::handleGalleryResult)
                    .build()
            }

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Uses the context given to createViewHolder to start the overview for this widget id; the
     * basic, image and gallery-title clicks all lead here.
     */
    private fun openOverviewScreen(context: Context, widgetId: Long) {
        context.startActivity(
            CinemaMainActivity.newInstance(context, widgetId)
        )
    }

    private fun handleGalleryResult(
        holder: GalleryTileViewHolder<MovieModel, DefaultGalleryViewHolder<MovieModel>>,
        data: RequestResult.Success
    ) {
        // Only MoviesContentModel results change the gallery; any other success payload is ignored
        // and the current items stay.
        when (data.data) {
            is MoviesContentModel -> {
                // A null movie list becomes empty, so the adapter is cleared. Each movie gets the
                // tile's default image as its fallback poster URL, and the models are changed in
                // place before they are passed on.
                val movieList = data.data.movies.orEmpty().map {
                    it.defaultPosterUrl = holder.tileData.defaultImage
                    it
                }
                holder.galleryAdapter.replaceItems(movieList)
                holder.makeFakeScroll()
            }
        }
    }
}
