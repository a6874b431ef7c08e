/*
 * Puts calendar export behind READ_CALENDAR and WRITE_CALENDAR. If both are held, the export runs
 * at once. If not, a request holding the event is stored and the system is asked for access. The
 * forwarded answer then grants that request or reports a denial, and the stored request is cleared
 * afterwards.
 */
@file:JvmName("EventsDetailsActivityPermissionsDispatcher")

package de.galsator.endiosone.oneWidgetEvents.ui.details

import androidx.core.app.ActivityCompat
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_EXPORTEVENT = arrayOf(
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR"
)

internal const val REQUEST_EXPORTEVENT = 0

/**
 * File-level, so it is shared by every activity instance; a newer request replaces an older one.
 */
private var PENDING_EXPORTEVENT: GrantableRequest? = null

fun EventsDetailsActivity.exportEventWithPermissionCheck(event: Event) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_EXPORTEVENT)) {
        exportEvent(event)
    } else {
        PENDING_EXPORTEVENT = EventsDetailsActivityExportEventPermissionRequest(this, event)
        ActivityCompat.requestPermissions(this, PERMISSION_EXPORTEVENT, REQUEST_EXPORTEVENT)
    }
}

fun EventsDetailsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_EXPORTEVENT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_EXPORTEVENT?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_EXPORTEVENT)) {
                onCalendarPermissionNeverAskAgain()
            } else {
                onCalendarPermissionDenied()
            }
            PENDING_EXPORTEVENT = null
        }
        else -> {
        }
    }
}
