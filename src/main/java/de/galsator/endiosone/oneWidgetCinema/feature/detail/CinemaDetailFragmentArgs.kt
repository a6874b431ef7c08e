/*
 * Holds the one required CinemaModel argument for the cinema detail screen and converts it to and
 * from a Bundle under the key "cinema". toBundle stores the model as Parcelable or Serializable,
 * depending on which interface CinemaModel implements at runtime. fromBundle reads the same key
 * back and accepts only a present, non-null value. Both methods must keep using the same key
 * string.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import java.io.Serializable

data class CinemaDetailFragmentArgs(
  val cinema: CinemaModel
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a model that implements both interfaces is stored as a
    // Parcelable.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CinemaDetailFragmentArgs {
      // Sets the class loader so the bundle can rebuild the CinemaModel class when it unmarshals.
      bundle.setClassLoader(CinemaDetailFragmentArgs::class.java.classLoader)
      val __cinema : CinemaModel?
      if (bundle.containsKey("cinema")) {
        if (Parcelable::class.java.isAssignableFrom(CinemaModel::class.java) ||
            Serializable::class.java.isAssignableFrom(CinemaModel::class.java)) {
          // get returns the stored object in either form, so one cast covers both branches.
          __cinema = bundle.get("cinema") as CinemaModel?
        } else {
          throw UnsupportedOperationException(CinemaModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, not treated as missing.
        if (__cinema == null) {
          throw IllegalArgumentException("Argument \"cinema\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so a missing key throws.
        throw IllegalArgumentException("Required argument \"cinema\" is missing and does not have an android:defaultValue")
      }
      return CinemaDetailFragmentArgs(__cinema)
    }
  }
}
