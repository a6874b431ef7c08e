/*
 * Carries the two required arguments of the route detail screen: the chosen ConnectionModel and
 * the widget id. ConnectionModel is checked by reflection at runtime and stored as Parcelable or
 * as Serializable, depending on which interface it implements. fromBundle reads both keys back and
 * throws if either is missing.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionModel
import java.io.Serializable

data class RouteDetailFragmentArgs(
    val connection: ConnectionModel,
    val widgetId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a model that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ConnectionModel::class.java)) {
            result.putParcelable("connection", this.connection as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConnectionModel::class.java)) {
            result.putSerializable("connection", this.connection as Serializable)
        } else {
            throw UnsupportedOperationException(ConnectionModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putLong("widgetId", this.widgetId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RouteDetailFragmentArgs {
            // Lets the bundle find the ConnectionModel class through this module's class loader
            // when it unpacks the value.
            bundle.classLoader = RouteDetailFragmentArgs::class.java.classLoader
            val __connection : ConnectionModel?
            if (bundle.containsKey("connection")) {
                if (Parcelable::class.java.isAssignableFrom(ConnectionModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(ConnectionModel::class.java)) {
                    // Bundle.get returns the value in either stored form, so one read covers both
                    // cases.
                    __connection = bundle.get("connection") as ConnectionModel?
                } else {
                    throw UnsupportedOperationException(ConnectionModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key stored with an explicit null is rejected here, separately from a key that
                // is absent.
                if (__connection == null) {
                    throw IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"connection\" is missing and does not have an android:defaultValue")
            }
            val __widgetId : Long
            if (bundle.containsKey("widgetId")) {
                // getLong is reached only when the key exists, so an absent id cannot silently
                // become 0.
                __widgetId = bundle.getLong("widgetId")
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return RouteDetailFragmentArgs(__connection, __widgetId)
        }
    }
}
