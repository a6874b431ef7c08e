/*
 * Carries the one required movie argument of the detail screen between a navigation Bundle and a
 * typed object. toBundle stores the movie under the key "movie" and fromBundle reads it back from
 * that key. The storage kind is picked at runtime by checking whether MovieModel implements
 * Parcelable, then Serializable. If it implements neither, both directions throw
 * UnsupportedOperationException.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.endiosone.oneWidgetCinema.models.MovieModel

import java.io.Serializable

data class MovieDetailFragmentArgs(
  val movie: MovieModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a model implementing both interfaces is written as
    // Parcelable.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MovieDetailFragmentArgs {
      // Setting the class loader lets the Bundle find MovieModel's class when it unpacks the
      // stored value.
      bundle.classLoader = MovieDetailFragmentArgs::class.java.classLoader
      val __movie : MovieModel?
      if (bundle.containsKey("movie")) {
        val parcelableMovie = bundle.get("movie")
        if (Parcelable::class.java.isAssignableFrom(MovieModel::class.java)) {
          __movie = parcelableMovie as MovieModel?
        } else if (Serializable::class.java.isAssignableFrom(MovieModel::class.java)) {
          __movie = parcelableMovie as MovieModel?
        } else {
          throw UnsupportedOperationException(MovieModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key present with a null value is rejected here, and a missing key is rejected below,
        // because there is no default.
        if (__movie == null) {
          throw IllegalArgumentException("Argument \"movie\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"movie\" is missing and does not have an android:defaultValue")
      }
      return MovieDetailFragmentArgs(__movie)
    }
  }
}
