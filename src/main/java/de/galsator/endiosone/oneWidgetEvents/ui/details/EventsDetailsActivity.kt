/*
 * Shows an event's details and lets the floating action button export that event to the device
 * calendar. A click goes through the dispatcher's permission check, which either exports at once
 * or asks for calendar access. The system's permission answer is passed back to the dispatcher,
 * which then calls exportEvent or one of the two denial callbacks. Export results arrive later
 * through the view model's LiveData and appear as a toast.
 */
package de.galsator.endiosone.oneWidgetEvents.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import org.koin.androidx.viewmodel.ext.android.getViewModel

class EventsDetailsActivity : OneDetailActivity() {

    companion object {
        fun callingIntent(context: Context): Intent = Intent(context, EventsDetailsActivity::class.java)
    }

    private val eventDetailsViewModel by lazy { getViewModel<EventDetailsViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        eventDetailsViewModel.exportToCalendarResultLiveData.observe(this, Observer { exportToCalendarResult ->
            Toast.makeText(this, if(exportToCalendarResult) getString(R.string.export_event_to_calendat_success_message) else getString(R.string.export_event_to_calendat_error_message), Toast.LENGTH_SHORT).show()
        })
    }

    override fun setupUI(detailModel: OneDetailModel) {
        super.setupUI(detailModel)

        // The cast throws if customModel is not an Event.
        val event = detailModel.customModel as Event

        detailExtendedFloatingActionButton.setOnClickListener {
            exportEventWithPermissionCheck(event)
        }
    }

    fun exportEvent(event: Event): Unit = eventDetailsViewModel.exportEventToCalendarWithResult(event)

    fun onCalendarPermissionDenied() {
        Toast.makeText(this, getString(R.string.export_event_to_calendat_error_message), Toast.LENGTH_SHORT).show()
    }

    fun onCalendarPermissionNeverAskAgain() {
        Toast.makeText(this, getString(R.string.export_event_to_calendat_error_message), Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This resolves to the dispatcher's two-argument extension, which settles and clears the
        // pending export.
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
