/*
 * Holds one event that is waiting for calendar permission, so the permission flow can ask again,
 * report a denial, or export that event once permission is granted.
 */
package de.galsator.endiosone.oneWidgetEvents.ui.fragment

import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

@Suppress("FunctionName")
internal class EventsListFragmentExportEventPermissionRequest(
    target: EventsListFragment,
    event: Event
) :
    GrantableRequest {

    /**
     * Held weakly so a pending request does not keep the fragment alive; each callback does
     * nothing if the fragment has been collected.
     */
    private val weakTarget: WeakReference<EventsListFragment> = WeakReference(target)
    private val event: Event = event

    override fun proceed() {
        weakTarget.get()?.requestPermissions(PERMISSION_EXPORTEVENT, REQUEST_EXPORTEVENT)
    }

    override fun cancel() {
        weakTarget.get()?.onCalendarPermissionDenied()
    }

    override fun grant() {
        weakTarget.get()?.exportEvent(event)
    }

}
