/*
 * Runs a calendar export on viewModelScope and publishes whether it worked through a LiveData that
 * the details screen observes.
 */
package de.galsator.endiosone.oneWidgetEvents.ui.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.utils.CalendarUtils
import kotlinx.coroutines.launch

class EventDetailsViewModel(private val calendarUtils: CalendarUtils): ViewModel() {

    val exportToCalendarResultLiveData = MutableLiveData<Boolean>()

    fun exportEventToCalendarWithResult(event: Event) {
        viewModelScope.launch {
            // A null result publishes nothing; a positive count publishes true, and zero or less
            // publishes false.
            calendarUtils.exportEventToCalendar(event)?.let {
                exportToCalendarResultLiveData.value = it > 0
            }
        }
    }

}
