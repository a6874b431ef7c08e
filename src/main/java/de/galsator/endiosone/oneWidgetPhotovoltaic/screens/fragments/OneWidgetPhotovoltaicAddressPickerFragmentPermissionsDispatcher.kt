/*
 * Guards the fragment's location lookup behind the fine-location runtime permission. When the
 * permission is held, the lookup runs at once. Otherwise a pending request is stored and the
 * permission is requested. The permission result must then be forwarded to
 * onRequestPermissionsResult, which grants that request or reports a denial.
 */
@file:JvmName("OneWidgetPhotovoltaicAddressPickerFragmentPermissionsDispatcher")

package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.Manifest

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_GETMYLOCATION = 0

internal val PERMISSION_GETMYLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

/**
 * A single shared slot, so a second check made before the result arrives replaces the first
 * request.
 */
private var PENDING_GETMYLOCATION: GrantableRequest? = null

fun OneWidgetPhotovoltaicAddressPickerFragment.getMyLocationWithPermissionCheck(isOpenConfiguration:
    Boolean) {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETMYLOCATION)) {
    getMyLocation(isOpenConfiguration)
  } else {
    PENDING_GETMYLOCATION = OneWidgetPhotovoltaicAddressPickerFragmentGetMyLocationPermissionRequest(this,
        isOpenConfiguration)
    requestPermissions(PERMISSION_GETMYLOCATION, REQUEST_GETMYLOCATION)
  }
}

fun OneWidgetPhotovoltaicAddressPickerFragment.onRequestPermissionsResult(requestCode: Int,
    grantResults: IntArray) {
  when (requestCode) {
    REQUEST_GETMYLOCATION -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        PENDING_GETMYLOCATION?.grant()
      } else {
        // A denial with no rationale to show is handled as never-ask-again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETMYLOCATION)) {
          onLocationNeverAskAgain()
        } else {
          onLocationDenied()
        }
      }
      // Cleared after every result for this code, so a later result cannot replay an old request.
      PENDING_GETMYLOCATION = null
    }
  }
}
