/*
 * Carries the four arguments the autocomplete screen receives through navigation and converts them
 * to and from a Bundle, storing each under a key equal to its property name. toBundle writes all
 * four values. fromBundle reads them back and throws IllegalArgumentException when any key is
 * absent, so the sender and receiver must use the same key names.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class AutocompleteFragmentArgs(
    val editTextString: String,
    val origin: Boolean,
    val map: Boolean,
    val widgetId: Long
) :
    NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("editTextString", this.editTextString)
        result.putBoolean("origin", this.origin)
        result.putBoolean("map", this.map)
        result.putLong("widgetId", this.widgetId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AutocompleteFragmentArgs {
            // Sets the loader the bundle uses when it unparcels its contents, before any key is
            // read.
            bundle.classLoader = AutocompleteFragmentArgs::class.java.classLoader
            val __editTextString : String?
            if (bundle.containsKey("editTextString")) {
                __editTextString = bundle.getString("editTextString")
                // The key can exist with a null value, and that case is rejected separately from a
                // missing key because the property is a non-null String.
                if (__editTextString == null) {
                    throw IllegalArgumentException("Argument \"editTextString\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"editTextString\" is missing and does not have an android:defaultValue")
            }

            val __origin : Boolean

            // getBoolean returns false for a missing key, so presence is checked first to tell an
            // absent argument from one passed as false.
            if (bundle.containsKey("origin")) {
                __origin = bundle.getBoolean("origin")
            } else {
                throw IllegalArgumentException("Required argument \"origin\" is missing and does not have an android:defaultValue")
            }

            val __map : Boolean

            if (bundle.containsKey("map")) {
                __map = bundle.getBoolean("map")
            } else {
                throw IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue")
            }

            val __widgetId : Long

            // Same presence check: without it, getLong would silently yield 0 for a missing
            // widgetId.
            if (bundle.containsKey("widgetId")) {
                __widgetId = bundle.getLong("widgetId")
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return AutocompleteFragmentArgs(
                editTextString = __editTextString,
                origin = __origin,
                map = __map,
                widgetId = __widgetId
            )
        }
    }
}
