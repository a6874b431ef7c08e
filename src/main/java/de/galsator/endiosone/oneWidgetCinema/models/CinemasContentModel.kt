/*
 * Holds a parsed cinema-list response, with status strings and the cinemas read from the JSON key
 * "content".
 */
package de.galsator.endiosone.oneWidgetCinema.models

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class CinemasContentModel(
  @SerializedName("success") var success: String? = null,
  @SerializedName("error") var error: String? = null,
  @SerializedName("content") var cinemas: List<CinemaModel>? = null
) : Emptyable {

  /**
   * Counts as empty both when the list is null and when it has no entries.
   */
  override fun isEmpty() = cinemas == null || cinemas!!.isEmpty()
}
