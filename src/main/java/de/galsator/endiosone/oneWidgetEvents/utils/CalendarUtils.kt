/*
 * Writes an event into the app's own local calendar through the platform calendar provider. Export
 * runs on the IO dispatcher and first looks up that calendar by account name and type, creating it
 * if it is missing. It then inserts the event's first date with its title, description, location
 * and the device time zone. Last, it adds a 30-minute alert reminder linked to the new event. A
 * failed insert or lookup at any step returns null and ends the chain.
 */
package de.galsator.endiosone.oneWidgetEvents.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.one.contenthublibrary.Address

import java.util.TimeZone

import kotlinx.coroutines.withContext

class CalendarUtils(
    private val context: Context,
    private val contextProvider: CoroutineContextProvider
) {

    /**
     * Returns null when no calendar can be found or created. Returns 0 when the event has no dates
     * or the event or reminder insert fails. Otherwise it returns the character length of the
     * reminder's row id string, so a reminder URI ending in "123" gives 3.
     */
    suspend fun exportEventToCalendar(event: Event): Int? = withContext(contextProvider.io()) {
        val localCalendar = getEventsLocalCalendar() ?: createLocalCalendar() ?: return@withContext null
        return@withContext insertEvent(event, localCalendar.id)?.length ?: 0
    }

    private suspend fun createLocalCalendar(): InternalCalendarModel? {
        val values = ContentValues()
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, EVENTS_DISPLAY_NAME)
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, EVENTS_ACCOUNT_TYPE)
        values.put(CalendarContract.Calendars.NAME, EVENTS_CALENDAR_NAME)
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, EVENTS_DISPLAY_NAME)
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "${CalendarContract.Reminders.METHOD_ALERT},${CalendarContract.Reminders.METHOD_ALARM}")

        // The calendar is inserted as a sync adapter, with the account name and type repeated in
        // the URI. These values match buildCalendarsQuery, so the lookup that follows finds the
        // new row.
        val calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, EVENTS_DISPLAY_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, EVENTS_ACCOUNT_TYPE)
            .build()

        context.contentResolver.insert(calendarUri, values) ?: return null

        // Re-queries instead of parsing the returned URI, so the result must also pass the NAME
        // check.
        return getEventsLocalCalendar()
    }

    private suspend fun getEventsLocalCalendar(): InternalCalendarModel? {
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI
        val (selection: String, selectionArgs: Array<String>) = buildCalendarsQuery()

        val cursor: Cursor? =
            context.contentResolver.query(
                uri,
                EVENT_PROJECTION,
                selection,
                selectionArgs,
                null
            )

        // Collects every calendar under the account and keeps the first whose NAME column equals
        // "events". With several matches the cursor's first row wins; with none the result is
        // null.
        val calendar: MutableList<InternalCalendarModel> = ArrayList()
        cursor?.use {
            while (it.moveToNext()) {
                val calID = it.getLong(PROJECTION_ID_INDEX)
                val displayName = it.getString(PROJECTION_DISPLAY_NAME_INDEX)
                val model = InternalCalendarModel(id = calID, name = displayName)
                calendar.add(model)
            }
        }
        cursor?.close()

        return calendar.firstOrNull { it.name == EVENTS_CALENDAR_NAME }
    }

    private fun buildCalendarsQuery(): Pair<String, Array<String>> {
        val selection =
            ("((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                    + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?))")
        val selectionArgs = arrayOf(EVENTS_DISPLAY_NAME, EVENTS_ACCOUNT_TYPE)

        return Pair(selection, selectionArgs)
    }


    private suspend fun insertEvent(event: Event, calendarId: Long): String? {
        val values = ContentValues()
        // Only the first date is exported. With no dates, no event is inserted.
        event.dates?.firstOrNull()?.let { date ->
            values.put(CalendarContract.Events.DTSTART, date.startTime)
            values.put(CalendarContract.Events.DTEND, date.endTime)
        } ?: return null
        values.put(CalendarContract.Events.TITLE, event.title)
        values.put(CalendarContract.Events.DESCRIPTION, event.eventDescription ?: "")
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        values.put(CalendarContract.Events.EVENT_LOCATION, event.place?.address?.buildAddress() ?: "")
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)

        val id = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return null
        // The new event's row id is the last path segment of the returned URI, and it links the
        // reminder to the event.
        val eventId = id.lastPathSegment?.toLong() ?: return null

        return createReminder(eventId)
    }

    private suspend fun createReminder(eventId: Long): String? {
        val reminderValues = ContentValues()
        reminderValues.put(CalendarContract.Reminders.MINUTES, REMINDER_TIME)
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId)
        reminderValues.put(
            CalendarContract.Reminders.METHOD,
            CalendarContract.Reminders.METHOD_ALERT
        )

        val reminderUri = context.contentResolver.insert(
            CalendarContract.Reminders.CONTENT_URI,
            reminderValues
        )
        return reminderUri?.lastPathSegment
    }


    private fun Address.buildAddress(): String {
        // Joins fields in postal code, city, street order, for example "12345, Town, Main Street".
        return "$postalCode, $city, $street"
    }

    companion object {
        /**
         * Projection array. Creating indices for this array instead of doing dynamic lookups improves
         * performance.
         */
        private val EVENT_PROJECTION: Array<String> = arrayOf(
            CalendarContract.Calendars._ID,  // 0
            CalendarContract.Calendars.ACCOUNT_NAME,  // 1
            CalendarContract.Calendars.NAME,  // 2
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME // 3
        )

        private const val PROJECTION_ID_INDEX: Int = 0
        /**
         * Index 2 is the NAME column in EVENT_PROJECTION, the value that getEventsLocalCalendar
         * compares with EVENTS_CALENDAR_NAME.
         */
        private const val PROJECTION_DISPLAY_NAME_INDEX: Int = 2

        /**
         * Serves as both the account name and the display name. The lowercase value below is the
         * calendar NAME that identifies the app's calendar.
         */
        private const val EVENTS_DISPLAY_NAME: String = "Events"
        private const val EVENTS_CALENDAR_NAME: String = "events"

        /**
         * A local account type keeps this calendar on the device, unsynced to any server account.
         */
        private const val EVENTS_ACCOUNT_TYPE: String = CalendarContract.ACCOUNT_TYPE_LOCAL

        /**
         * Minutes before the start at which the METHOD_ALERT reminder fires.
         */
        private const val REMINDER_TIME: Int = 30
    }
}
