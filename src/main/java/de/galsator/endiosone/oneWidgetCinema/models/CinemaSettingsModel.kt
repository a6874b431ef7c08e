/*
 * Holds the favorite cinemas under the JSON key "favorites", defaulting to an empty mutable list.
 */
package de.galsator.endiosone.oneWidgetCinema.models

import com.google.gson.annotations.SerializedName

data class CinemaSettingsModel(
  @SerializedName("favorites") var favorites: MutableList<CinemaModel> = mutableListOf()
)
