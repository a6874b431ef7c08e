/*
 * Guards two map-fragment location actions with a fine-location permission check. Each action runs
 * at once when the permission is held; otherwise it asks the system with its own request code.
 * onRequestPermissionsResult routes the answer back by that code, so the fragment must forward its
 * result here for either action to run. Only the get-my-location path stores a pending request,
 * which keeps the station until the answer arrives.
 */
@file:JvmName("CityGuideMapFragmentPermissionsDispatcher")

package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.content.Context

import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETANDMOVETOMYLOCATION = 0

private val PERMISSION_GETANDMOVETOMYLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

internal const val REQUEST_GETMYLOCATION = 1

internal val PERMISSION_GETMYLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

/**
 * Shared by all fragment instances; a second request before the answer replaces the first.
 */
private var PENDING_GETMYLOCATION: GrantableRequest? = null

fun CityGuideMapFragment.getMyLocationWithPermissionCheck(station: CityGuideStation?) {
    val context: Context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_GETMYLOCATION)) {
        this.getMyLocation(station)
    } else {
        PENDING_GETMYLOCATION = CityGuideMapFragmentGetMyLocationPermissionRequest(this, station)
        this.requestPermissions(PERMISSION_GETMYLOCATION, REQUEST_GETMYLOCATION)
    }
}

fun CityGuideMapFragment.getAndMoveToMyLocationWithPermissionCheck() {
    val context: Context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_GETANDMOVETOMYLOCATION)) {
        this.getAndMoveToMyLocation()
    } else {
        this.requestPermissions(PERMISSION_GETANDMOVETOMYLOCATION, REQUEST_GETANDMOVETOMYLOCATION)
    }
}

fun CityGuideMapFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETANDMOVETOMYLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.getAndMoveToMyLocation()
            } else {
                // No rationale after a refusal means the user chose never to be asked again;
                // otherwise it is a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETANDMOVETOMYLOCATION)) {
                    this.onLocationNeverAskAgain()
                } else {
                    this.onLocationDenied()
                }
            }
        }
        REQUEST_GETMYLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_GETMYLOCATION?.grant()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETMYLOCATION)) {
                    this.onLocationNeverAskAgain()
                } else {
                    this.onLocationDenied()
                }
            }
            // Cleared on every outcome, so a later result with this code grants nothing without a
            // fresh request.
            PENDING_GETMYLOCATION = null
        }
    }
}
