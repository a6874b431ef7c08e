/*
 * Builds the navigation action from the cinema detail screen to the movie detail screen, carrying
 * one MovieModel under the key "movie". Callers get it from the companion factory as
 * NavDirections, so only the action id and the argument bundle are visible to them.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import java.io.Serializable

/**
 * The private constructor blocks instances, so the companion factory is the only entry point.
 */
class CinemaDetailFragmentDirections private constructor() {
  private data class ActionCinemaDetailFragmentToMovieDetailFragment(
    val movie: MovieModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_cinemaDetailFragment_to_movieDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Each call builds a new Bundle, with Parcelable tried before Serializable, as in the cinema
      // arguments.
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

  companion object {
    fun actionCinemaDetailFragmentToMovieDetailFragment(movie: MovieModel): NavDirections =
        ActionCinemaDetailFragmentToMovieDetailFragment(movie)
  }
}
