/*
 * Carries the contact-data screen's three required arguments into and out of a `Bundle`.
 * `toBundle` writes `placeInfo` and `project` as Parcelable or Serializable, depending on what
 * their classes implement, and writes `projectId` as an int. `fromBundle` reverses this. It checks
 * `placeInfo`, then `projectId`, then `project`, and throws on the first one that is missing or
 * null. So a bundle missing both `placeInfo` and `project` reports only `placeInfo`. The keys used
 * by both methods must stay identical.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicProject
import java.io.Serializable

data class OneWidgetPhotovoltaicContactDataFragmentArgs(
    val placeInfo: OneWidgetPhotovoltaicPlaceInfo,
    val projectId: Int,
    val project: OneWidgetPhotovoltaicProject
) : NavArgs {
    /**
     * The output can be passed back to `fromBundle` to rebuild an equal args object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
            result.putParcelable("placeInfo", this.placeInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
            result.putSerializable("placeInfo", this.placeInfo as Serializable)
        } else {
            throw UnsupportedOperationException(
                    OneWidgetPhotovoltaicPlaceInfo::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        result.putInt("projectId", this.projectId)
        // This is the same Parcelable-before-Serializable choice as for `placeInfo`, decided by
        // the class and not by the value.
        if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicProject::class.java)) {
            result.putParcelable("project", this.project as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicProject::class.java)) {
            result.putSerializable("project", this.project as Serializable)
        } else {
            throw UnsupportedOperationException(
                    OneWidgetPhotovoltaicProject::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetPhotovoltaicContactDataFragmentArgs {
            // The class loader is set before any read so that this module's Parcelable or
            // Serializable classes can be unmarshalled; without it, reading custom classes out of
            // the bundle can fail to find them.
            bundle.classLoader = OneWidgetPhotovoltaicContactDataFragmentArgs::class.java.classLoader
            // This separates an absent key from a key stored with null; the null case is caught
            // further down with its own message.
            if (!bundle.containsKey("placeInfo")) {
                throw IllegalArgumentException("Required argument \"placeInfo\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java) &&
                !Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
                throw UnsupportedOperationException(
                        OneWidgetPhotovoltaicPlaceInfo::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                // `bundle.get` returns the stored object untyped. Casting to a nullable type lets
                // a stored null reach the explicit null check instead of failing in the cast. A
                // value of some other type would throw a `ClassCastException` here.
                val placeInfo = bundle.get("placeInfo") as OneWidgetPhotovoltaicPlaceInfo?
                if (placeInfo == null) {
                    throw IllegalArgumentException("Argument \"placeInfo\" is marked as non-null but was passed a null value.")
                } else if (!bundle.containsKey("projectId")) {
                    throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
                } else {
                    // `getInt` would quietly return 0 for an absent key, which is why the
                    // `containsKey` check above is needed before reading.
                    val projectId = bundle.getInt("projectId")
                    if (!bundle.containsKey("project")) {
                        throw IllegalArgumentException("Required argument \"project\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicProject::class.java) &&
                        !Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicProject::class.java)) {
                        throw UnsupportedOperationException(
                                OneWidgetPhotovoltaicProject::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                        )
                    } else {
                        // `project` follows the same pattern as `placeInfo`: key present, class
                        // serializable, value non-null, in that order.
                        val project = bundle.get("project") as OneWidgetPhotovoltaicProject?
                        if (project == null) {
                            throw IllegalArgumentException("Argument \"project\" is marked as non-null but was passed a null value.")
                        } else {
                            // This is the only return path; every other branch throws.
                            return OneWidgetPhotovoltaicContactDataFragmentArgs(placeInfo, projectId, project)
                        }
                    }
                }
            }
        }
    }
}
