/*
 * Holds the map screen's three navigation arguments as a value object and converts them to and
 * from a Bundle under fixed string keys. toBundle writes every field, and fromBundle reads each
 * key back, so the key strings in both methods must match exactly or the values quietly fall back
 * to their defaults.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.map

import android.os.Bundle
import androidx.navigation.NavArgs

data class CinemaMapFragmentArgs(
    val showFavorites: Boolean = false,
    val showCinemasOfSelectedMovie: Boolean = false,
    val selectedMovieId: Int = 0,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("showFavorites", this.showFavorites)
        result.putBoolean("showCinemasOfSelectedMovie", this.showCinemasOfSelectedMovie)
        result.putInt("selectedMovieId", this.selectedMovieId)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): CinemaMapFragmentArgs {
            // Sets the class loader on the Bundle before any values are read from it.
            bundle.classLoader = CinemaMapFragmentArgs::class.java.classLoader
            val __showFavorites : Boolean
            // A missing key gives the same value as the constructor default, so an empty Bundle
            // yields CinemaMapFragmentArgs(false, false, 0).
            if (bundle.containsKey("showFavorites")) {
                __showFavorites = bundle.getBoolean("showFavorites")
            } else {
                __showFavorites = false
            }
            val __showCinemasOfSelectedMovie : Boolean
            if (bundle.containsKey("showCinemasOfSelectedMovie")) {
                __showCinemasOfSelectedMovie = bundle.getBoolean("showCinemasOfSelectedMovie")
            } else {
                __showCinemasOfSelectedMovie = false
            }
            val __selectedMovieId : Int
            if (bundle.containsKey("selectedMovieId")) {
                __selectedMovieId = bundle.getInt("selectedMovieId")
            } else {
                __selectedMovieId = 0
            }
            return CinemaMapFragmentArgs(__showFavorites, __showCinemasOfSelectedMovie, __selectedMovieId)
        }
    }
}
