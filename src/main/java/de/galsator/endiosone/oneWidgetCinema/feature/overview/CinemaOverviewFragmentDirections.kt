/*
 * Builds the navigation actions that lead away from the overview screen. Callers use the companion
 * factory functions, each returning a NavDirections that pairs an action id with its arguments.
 * The private data classes hold those arguments and only turn them into a Bundle when getArguments
 * is called. The refresh action carries no arguments, so it is a plain ActionOnlyNavDirections.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.overview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import java.io.Serializable

/**
 * The private constructor blocks instances, so the companion factories are the only entry point.
 */
class CinemaOverviewFragmentDirections private constructor() {
  private data class OverviewToMovieDetail(
    val movie: MovieModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.overviewToMovieDetail

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check runs when getArguments is called, so an unsupported model fails at
      // navigation time rather than in the factory. Parcelable is checked first, so it wins if the
      // model implements both interfaces.
      if (Parcelable::class.java.isAssignableFrom(MovieModel::class.java)) {
        result.putParcelable("movie", this.movie as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MovieModel::class.java)) {
        result.putSerializable("movie", this.movie as Serializable)
      } else {
        throw UnsupportedOperationException(MovieModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class OverviewToCinemaDetail(
    val cinema: CinemaModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.overviewToCinemaDetail

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Follows the same rule as the movie action, under the key "cinema".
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

  private data class OverviewToMap(
    val showFavorites: Boolean = false,
    val showCinemasOfSelectedMovie: Boolean = false,
    val selectedMovieId: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.overviewToMap

    /**
     * All three keys are always written, even when they hold defaults, so the receiver can read
     * each key without a presence check. For example, overviewToMap(showFavorites = true) puts
     * true, false and 0.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("showFavorites", this.showFavorites)
      result.putBoolean("showCinemasOfSelectedMovie", this.showCinemasOfSelectedMovie)
      result.putInt("selectedMovieId", this.selectedMovieId)
      return result
    }
  }

  companion object {
    public fun overviewToMovieDetail(movie: MovieModel): NavDirections =
        OverviewToMovieDetail(movie)

    public fun overviewToCinemaDetail(cinema: CinemaModel): NavDirections =
        OverviewToCinemaDetail(cinema)

    /**
     * The defaults here match those of OverviewToMap, so omitting an argument gives the same value
     * either way.
     */
    public fun overviewToMap(
      showFavorites: Boolean = false,
      showCinemasOfSelectedMovie: Boolean = false,
      selectedMovieId: Int = 0
    ): NavDirections = OverviewToMap(showFavorites, showCinemasOfSelectedMovie, selectedMovieId)

    public fun refreshOverview(): NavDirections =
        ActionOnlyNavDirections(R.id.refreshOverview)
  }
}
