/*
 * Holds a Gson-parsed movie list response with success and error strings, and counts as empty
 * whenever its content list is null or holds no movies.
 */
package de.galsator.endiosone.oneWidgetCinema.models

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class MoviesContentModel(
        @SerializedName("success") var success: String? = null,
        @SerializedName("error") var error: String? = null,
        @SerializedName("content") var movies: List<MovieModel>? = null
) : Emptyable {
    override fun isEmpty() = movies.isNullOrEmpty()
}
