/*
 * Wraps a pending calendar export so it can resume after the permission dialog: proceed asks
 * again, cancel reports denial, and grant exports the event captured here. The fragment is held
 * weakly, so each callback does nothing once the fragment is gone.
 */
package de.galsator.endiosone.oneWidgetEvents.ui.fragment

import de.galsator.endiosone.oneWidgetEvents.domain.models.Event

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class EventsMapFragmentExportEventPermissionRequest(
    target: EventsMapFragment,
    private val event: Event
) : GrantableRequest {

    private val weakTarget: WeakReference<EventsMapFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(
            PERMISSION_EXPORTEVENT,
            REQUEST_EXPORTEVENT
        )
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
