/*
 * Builds the navigation actions that lead away from the movie detail screen. One goes to cinema
 * detail carrying a cinema; the other goes to the map carrying two flags and a movie id. Each
 * action is a private data class implementing NavDirections, pairing an action id with a Bundle
 * built on each getArguments call. Callers reach them only through the companion's factory
 * functions, which return the plain NavDirections type.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel

import java.io.Serializable

/**
 * The private constructor leaves the companion's functions as the only way in.
 */
class MovieDetailFragmentDirections private constructor() {
  private data class ActionMovieDetailFragmentToCinemaDetailFragment(
    val cinema: CinemaModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_movieDetailFragment_to_cinemaDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // As with the movie argument, Parcelable wins over Serializable; a cinema implementing
      // neither throws when the arguments are read.
      if (Parcelable::class.java.isAssignableFrom(CinemaModel::class.java)) {
        result.putParcelable("cinema", this.cinema as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CinemaModel::class.java)) {
        result.putSerializable("cinema", this.cinema as Serializable)
      } else {
        throw UnsupportedOperationException(CinemaModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * All parameters have defaults, so movieDetailToMap() gives false, false and 0.
   */
  private data class MovieDetailToMap(
    val showFavorites: Boolean = false,
    val showCinemasOfSelectedMovie: Boolean = false,
    val selectedMovieId: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.movieDetailToMap

    override fun getArguments(): Bundle {
      val result = Bundle()
      // All three keys are always written, even at their default values, so the receiver sees
      // selectedMovieId 0 rather than an absent key.
      result.putBoolean("showFavorites", this.showFavorites)
      result.putBoolean("showCinemasOfSelectedMovie", this.showCinemasOfSelectedMovie)
      result.putInt("selectedMovieId", this.selectedMovieId)
      return result
    }
  }

  /**
   * Being data classes, two actions built with equal arguments compare equal.
   */
  companion object {
    fun actionMovieDetailFragmentToCinemaDetailFragment(cinema: CinemaModel): NavDirections =
        ActionMovieDetailFragmentToCinemaDetailFragment(cinema)

    fun movieDetailToMap(
      showFavorites: Boolean = false,
      showCinemasOfSelectedMovie: Boolean = false,
      selectedMovieId: Int = 0
    ): NavDirections = MovieDetailToMap(showFavorites, showCinemasOfSelectedMovie, selectedMovieId)
  }
}
