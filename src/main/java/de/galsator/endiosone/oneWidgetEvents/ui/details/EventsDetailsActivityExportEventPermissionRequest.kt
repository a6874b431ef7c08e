/*
 * Holds an event that is waiting for calendar permission and applies the grant, cancel or
 * re-request outcome to the activity. The activity is held weakly, so each method does nothing
 * once it has been collected, and a waiting request cannot keep a finished screen in memory.
 */
package de.galsator.endiosone.oneWidgetEvents.ui.details

import androidx.core.app.ActivityCompat
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class EventsDetailsActivityExportEventPermissionRequest(target: EventsDetailsActivity,
                                                                 private val event: Event
) : GrantableRequest {
    private val weakTarget: WeakReference<EventsDetailsActivity>

    init {
        weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // This reuses REQUEST_EXPORTEVENT, so the answer comes back through the dispatcher's
        // result handler.
        ActivityCompat
                .requestPermissions(target,
                        PERMISSION_EXPORTEVENT, REQUEST_EXPORTEVENT)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onCalendarPermissionDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.exportEvent(event)
    }
}
