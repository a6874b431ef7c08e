/*
 * Holds a parsed movie-detail response, with success and error strings and the movie read from the
 * JSON key "content".
 */
package de.galsator.endiosone.oneWidgetCinema.models

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class MovieDetailContentModel(
  @SerializedName("success") var success: String? = null,
  @SerializedName("error") var error: String? = null,
  @SerializedName("content") var movie: MovieDetailModel? = null
) : Emptyable {

  /**
   * Empty means only that no movie was parsed; the success and error text are ignored.
   */
  override fun isEmpty() = movie == null
}
