/*
 * Holds the three arguments the questions screen receives and converts them to and from a Bundle.
 * toBundle writes placeInfo under the key "placeInfo" and writes direction and angle as ints.
 * fromBundle reads the same three keys back and throws IllegalArgumentException when a key is
 * missing or placeInfo is null. The key strings in the two methods must stay identical for a round
 * trip to work.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo

import java.io.Serializable

data class OneWidgetPhotovoltaicQuestionsFragmentArgs(
  val placeInfo: OneWidgetPhotovoltaicPlaceInfo,
  val direction: Int,
  val angle: Int
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a class implementing both is stored as
    // Parcelable; the test looks at the declared class, not the runtime instance, and a class with
    // neither interface makes toBundle throw.
    if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
      result.putParcelable("placeInfo", this.placeInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
      result.putSerializable("placeInfo", this.placeInfo as Serializable)
    } else {
      throw UnsupportedOperationException(OneWidgetPhotovoltaicPlaceInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("direction", this.direction)
    result.putInt("angle", this.angle)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OneWidgetPhotovoltaicQuestionsFragmentArgs {
      // Points the bundle at this class's loader so the stored placeInfo object can be rebuilt
      // when it is read back.
      bundle.classLoader = OneWidgetPhotovoltaicQuestionsFragmentArgs::class.java.classLoader
      val __placeInfo : OneWidgetPhotovoltaicPlaceInfo?
      if (bundle.containsKey("placeInfo")) {
        if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
          // bundle.get returns the value in whichever form it was stored, so one cast covers both
          // the Parcelable and the Serializable case.
          __placeInfo = bundle.get("placeInfo") as OneWidgetPhotovoltaicPlaceInfo?
        } else {
          throw UnsupportedOperationException(OneWidgetPhotovoltaicPlaceInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, because the placeInfo property is
        // non-null.
        if (__placeInfo == null) {
          throw IllegalArgumentException("Argument \"placeInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"placeInfo\" is missing and does not have an android:defaultValue")
      }
      val __direction : Int
      if (bundle.containsKey("direction")) {
        // getInt returns 0 for an absent key, so the containsKey check is what tells a missing
        // value from a real zero; for example, a bundle without "direction" throws instead of
        // giving direction 0.
        __direction = bundle.getInt("direction")
      } else {
        throw IllegalArgumentException("Required argument \"direction\" is missing and does not have an android:defaultValue")
      }
      val __angle : Int
      if (bundle.containsKey("angle")) {
        __angle = bundle.getInt("angle")
      } else {
        throw IllegalArgumentException("Required argument \"angle\" is missing and does not have an android:defaultValue")
      }
      return OneWidgetPhotovoltaicQuestionsFragmentArgs(__placeInfo, __direction, __angle)
    }
  }
}
