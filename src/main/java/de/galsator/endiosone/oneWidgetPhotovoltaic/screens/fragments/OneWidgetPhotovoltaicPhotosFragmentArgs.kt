/*
 * Wraps the single integer navigation argument projectId for the photos screen, converting it to
 * and from a Bundle under the key "projectId". fromBundle is the strict direction and rejects a
 * bundle that lacks the key.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class OneWidgetPhotovoltaicPhotosFragmentArgs(val projectId: Int) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("projectId", this.projectId)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetPhotovoltaicPhotosFragmentArgs {
            bundle.classLoader = OneWidgetPhotovoltaicPhotosFragmentArgs::class.java.classLoader
            // No default exists, so a missing key throws instead of letting getInt quietly return
            // 0.
            if (!bundle.containsKey("projectId")) {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            } else {
                val projectId = bundle.getInt("projectId")
                return OneWidgetPhotovoltaicPhotosFragmentArgs(projectId)
            }
        }
    }
}
