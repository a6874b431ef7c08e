/*
 * Builds the navigation action that leads from the map screen to a single cinema. mapToCinema
 * wraps a CinemaModel in a private NavDirections, whose action id is R.id.mapToCinema and whose
 * arguments hold the model under the key "cinema".
 */
package de.galsator.endiosone.oneWidgetCinema.feature.map

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import java.io.Serializable

class CinemaMapFragmentDirections private constructor() {
    private data class MapToCinema(
        val cinema: CinemaModel,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.mapToCinema

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The check is made on the class, not on the instance. Parcelable is chosen when
                // the class implements both interfaces, and a class implementing neither fails
                // only when the arguments are requested, not when mapToCinema is called.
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

    companion object {
        fun mapToCinema(cinema: CinemaModel): NavDirections = MapToCinema(cinema)
    }
}
