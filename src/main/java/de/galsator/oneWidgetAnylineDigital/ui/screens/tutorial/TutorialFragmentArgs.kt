/*
 * Converts the single required tutorialType navigation argument between a Bundle and a typed
 * object. toBundle stores it under the key "tutorialType" as a Parcelable or Serializable,
 * whichever the type implements. fromBundle reads the same key back and rejects a missing or null
 * value with IllegalArgumentException.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class TutorialFragmentArgs(
  val tutorialType: TutorialType
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both is stored as Parcelable. A type
    // that implements neither throws instead of being stored.
    if (Parcelable::class.java.isAssignableFrom(TutorialType::class.java)) {
      result.putParcelable("tutorialType", this.tutorialType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TutorialType::class.java)) {
      result.putSerializable("tutorialType", this.tutorialType as Serializable)
    } else {
      throw UnsupportedOperationException(TutorialType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TutorialFragmentArgs {
      // Sets the class loader so the stored value's class can be resolved when the bundle is read.
      bundle.classLoader = TutorialFragmentArgs::class.java.classLoader
      val __tutorialType : TutorialType?
      if (bundle.containsKey("tutorialType")) {
        if (Parcelable::class.java.isAssignableFrom(TutorialType::class.java) ||
            Serializable::class.java.isAssignableFrom(TutorialType::class.java)) {
          __tutorialType = bundle.get("tutorialType") as TutorialType?
        } else {
          throw UnsupportedOperationException(TutorialType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The cast accepts null, so this explicit check keeps the non-null field from receiving a
        // null value.
        if (__tutorialType == null) {
          throw IllegalArgumentException("Argument \"tutorialType\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default value, so fromBundle cannot build the args without this key.
        throw IllegalArgumentException("Required argument \"tutorialType\" is missing and does not have an android:defaultValue")
      }
      return TutorialFragmentArgs(__tutorialType)
    }
  }
}
