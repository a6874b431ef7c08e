/*
 * Holds a cinema's movie reply as Gson reads it, with the movie list coming from the content key.
 */
package de.galsator.endiosone.oneWidgetCinema.models

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class MovieForCinemaContentModel(
  @SerializedName("success") var success: String? = null,
  @SerializedName("error") var error: String? = null,
  @SerializedName("content") var movies: List<MovieModel>? = null
) : Emptyable {

  /**
   * Null and empty lists both count as empty.
   */
  override fun isEmpty() = movies.isNullOrEmpty()
}
