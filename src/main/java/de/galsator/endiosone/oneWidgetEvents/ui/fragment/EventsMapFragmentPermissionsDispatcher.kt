/*
 * Gates location lookup and calendar export behind runtime permissions. Each entry point runs its
 * action at once when permission is already held, and otherwise asks for it. The fragment's
 * permission callback must forward to onRequestPermissionsResult, which routes by request code.
 * Between asking and answering, export keeps its event in one shared pending request.
 */
@file:JvmName("EventsMapFragmentPermissionsDispatcher")

package de.galsator.endiosone.oneWidgetEvents.ui.fragment

import de.galsator.endiosone.oneWidgetEvents.domain.models.Event

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETMYLOCATION = 3

private val PERMISSION_GETMYLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

fun EventsMapFragment.getMyLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETMYLOCATION)) {
        getMyLocation()
    } else {
        requestPermissions(PERMISSION_GETMYLOCATION, REQUEST_GETMYLOCATION)
    }
}

/**
 * Holds at most one pending export, so a second export request made before the answer replaces the
 * first.
 */
private var PENDING_EXPORTEVENT: GrantableRequest? = null

fun EventsMapFragment.exportEventWithPermissionCheck(event: Event) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_EXPORTEVENT)) {
        exportEvent(event)
    } else {
        PENDING_EXPORTEVENT = EventsMapFragmentExportEventPermissionRequest(this, event)
        requestPermissions(PERMISSION_EXPORTEVENT, REQUEST_EXPORTEVENT)
    }
}

fun EventsMapFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETMYLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getMyLocation()
            } else {
                // A denial with no rationale to show is treated as the user having chosen never to
                // be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETMYLOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
        REQUEST_EXPORTEVENT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_EXPORTEVENT?.grant()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_EXPORTEVENT)) {
                    onCalendarPermissionNeverAskAgain()
                } else {
                    onCalendarPermissionDenied()
                }
            }

            // Cleared after every export result, granted or not, so an old event cannot be
            // exported by a later grant.
            PENDING_EXPORTEVENT = null
        }
    }
}
