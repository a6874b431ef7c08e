package de.galsator.endiosone.oneWidgetCinema.models

import com.google.gson.annotations.SerializedName

/**
 * The "content" of a filmdetails reply. length is the running time in minutes.
 */
data class MovieDetailModel(
  @SerializedName("teaser") var teaser: String? = null,
  @SerializedName("direction") var direction: String? = null,
  @SerializedName("cast") var cast: List<String>? = null,
  @SerializedName("trailer") var trailer: String? = null,
  @SerializedName("country") var country: String? = null,
  @SerializedName("length") var length: String? = null,
  @SerializedName("url") var url: String? = null
)
