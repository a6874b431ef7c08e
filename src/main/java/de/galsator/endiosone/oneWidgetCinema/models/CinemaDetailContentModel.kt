/*
 * Holds a parsed cinema-detail response, with success and error strings and the cinema read from
 * the JSON key "content".
 */
package de.galsator.endiosone.oneWidgetCinema.models

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class CinemaDetailContentModel(
  @SerializedName("success") var success: String? = null,
  @SerializedName("error") var error: String? = null,
  @SerializedName("content") var cinema: CinemaDetailModel? = null
) : Emptyable {

  /**
   * Empty means only that no cinema was parsed; the success and error text are not checked.
   */
  override fun isEmpty() = cinema == null
}
