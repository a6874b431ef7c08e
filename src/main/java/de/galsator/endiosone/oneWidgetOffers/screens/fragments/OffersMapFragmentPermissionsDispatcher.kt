/*
 * Gates getMyLocation on the fine-location permission for OffersMapFragment.
 * getMyLocationWithPermissionCheck calls getMyLocation directly, or else requests the permission
 * under request code 0. The fragment forwards the answer to onRequestPermissionsResult, which
 * calls getMyLocation if the permission was granted.
 */
package de.galsator.endiosone.oneWidgetOffers.screens.fragments

import android.Manifest

import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETMYLOCATION = 0

private val PERMISSION_GETMYLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun OffersMapFragment.getMyLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETMYLOCATION)) {
        getMyLocation()
    } else {
        requestPermissions(PERMISSION_GETMYLOCATION, REQUEST_GETMYLOCATION)
    }
}

fun OffersMapFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored.
    when (requestCode) {
        REQUEST_GETMYLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getMyLocation()
            } else {

                // After a denial, if no rationale should be shown, the user chose never to be
                // asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_GETMYLOCATION
                    )
                ) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
