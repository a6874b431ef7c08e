/*
 * Holds a location request that the permission flow can resume later for the address picker
 * fragment. proceed asks for the permission again, cancel reports a denial, and grant runs the
 * location lookup with the stored flag.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class OneWidgetPhotovoltaicAddressPickerFragmentGetMyLocationPermissionRequest(
  target: OneWidgetPhotovoltaicAddressPickerFragment,
  isOpenConfiguration: Boolean
) : GrantableRequest {
  /**
   * The weak reference lets the fragment be collected while the request waits, so each callback
   * simply returns once the fragment is gone.
   */
  private val weakTarget: WeakReference<OneWidgetPhotovoltaicAddressPickerFragment> = WeakReference(target)

  private val isOpenConfiguration: Boolean = isOpenConfiguration

  override fun proceed() {
    val target: OneWidgetPhotovoltaicAddressPickerFragment = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_GETMYLOCATION,
        REQUEST_GETMYLOCATION)
  }

  override fun cancel() {
    val target: OneWidgetPhotovoltaicAddressPickerFragment = weakTarget.get() ?: return
    target.onLocationDenied()
  }

  override fun grant() {
    val target: OneWidgetPhotovoltaicAddressPickerFragment = weakTarget.get() ?: return
    target.getMyLocation(isOpenConfiguration)
  }
}
