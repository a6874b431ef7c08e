/*
 * Gates event export behind the two calendar permissions. exportEventWithPermissionCheck exports
 * at once when both are held; otherwise it stores a pending request and asks the system.
 * onRequestPermissionsResult must then receive the result, which exports the event, reports
 * never-ask-again or a denial, and clears the pending request.
 */
@file:JvmName("EventsListFragmentPermissionsDispatcher")

package de.galsator.endiosone.oneWidgetEvents.ui.fragment

import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

@Suppress("FunctionName")
fun EventsListFragment.exportEventWithPermissionCheck(event: Event) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_EXPORTEVENT)) {
        exportEvent(event)
    } else {
        PENDING_EXPORTEVENT = EventsListFragmentExportEventPermissionRequest(this, event)
        requestPermissions(PERMISSION_EXPORTEVENT, REQUEST_EXPORTEVENT)
    }
}

fun EventsListFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_EXPORTEVENT -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> {
                    // permission granted, process the request
                    PENDING_EXPORTEVENT?.grant()
                }
                // A denial with no rationale to show counts as never-ask-again; otherwise it is a
                // plain denial.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_EXPORTEVENT) -> onCalendarPermissionNeverAskAgain()
                else -> onCalendarPermissionDenied()
            }

            PENDING_EXPORTEVENT = null
        }

    }
}

internal const val REQUEST_EXPORTEVENT = 1

internal val PERMISSION_EXPORTEVENT = arrayOf("android.permission.READ_CALENDAR",
    "android.permission.WRITE_CALENDAR")

/**
 * Only one slot: a second export started before the result arrives replaces the first pending
 * event.
 */
private var PENDING_EXPORTEVENT: GrantableRequest? = null
