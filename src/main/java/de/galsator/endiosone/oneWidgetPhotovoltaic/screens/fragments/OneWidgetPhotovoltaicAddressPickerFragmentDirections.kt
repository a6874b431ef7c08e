/*
 * Builds the navigation action from the address picker to the configuration destination. It
 * carries the picked latitude and longitude as floats.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetPhotovoltaic.R

class OneWidgetPhotovoltaicAddressPickerFragmentDirections private constructor() {
  private data class AddressPickerToConfiguration(
    val latitude: Float,
    val longitude: Float
  ) : NavDirections {
    override fun getActionId(): Int = R.id.addressPickerToConfiguration

    /**
     * Builds a new bundle on every call, with both coordinates under the keys "latitude" and
     * "longitude".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putFloat("latitude", this.latitude)
      result.putFloat("longitude", this.longitude)
      return result
    }
  }

  companion object {
    fun addressPickerToConfiguration(latitude: Float, longitude: Float): NavDirections =
        AddressPickerToConfiguration(latitude, longitude)
  }
}
