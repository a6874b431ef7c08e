/*
 * Rebuilds a device-local calendar of garbage collection dates through the Android calendar
 * content provider. The export entry point runs on an IO dispatcher, looks up the calendar by
 * account name and type, deletes it if found, creates a fresh one and reads it back to learn its
 * row id. Each collection item then becomes an event plus a reminder, and nullable returns carry
 * each item's success or failure back to a count of failed items. The account name, type and
 * calendar name constants must match across insert, delete and query, because the lookup depends
 * on them.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import java.util.TimeZone
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class CalendarUtils(private val context: Context) : KoinComponent {

    /**
     * Supplies the dispatcher used by exportCalendarData and is resolved lazily through Koin on
     * first access.
     */
    private val contextProvider: CoroutineContextProvider by inject()

    companion object {
        private val EVENT_PROJECTION: Array<String> = arrayOf(
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.NAME,                          // 2
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME          // 3
        )

        // The indices for the projection array above.
        private const val PROJECTION_ID_INDEX: Int = 0
        // Index 2 selects Calendars.NAME in EVENT_PROJECTION, not the display name. That value is
        // what getGarbageLocalCalendar compares with GARBAGE_CALENDAR_NAME.
        private const val PROJECTION_DISPLAY_NAME_INDEX: Int = 2

        private const val GARBAGE_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL
        private const val GARBAGE_CALENDAR_NAME = "garbage"
        private const val GARBAGE_CALENDAR_DISPLAY_NAME = "Garbage Calendar"
        // Minutes before the event start at which createReminder's alert fires.
        private const val REMINDER_TIME = 30
    }

    /**
     * Exports the list of [OneWidgetGarbageCalendarData] to the local calendar app.
     * Calendars local creates local calendars on the device and doesn't sync with other accounts.
     *
     * @param garbageCalendarDataList the list of [OneWidgetGarbageCalendarData] to export
     * @return the number of events that couldn't be exported due to an error
     */
    suspend fun exportCalendarData(garbageCalendarDataList: List<OneWidgetGarbageCalendarData>?): Int? {
        return withContext(contextProvider.io()) {
            // An existing calendar is removed first, so each export writes into a newly created
            // calendar instead of appending to the old one.
            val existingCalendar: InternalCalendarModel? = getGarbageLocalCalendar()
            if (existingCalendar != null) {
                deleteLocalCalendar()
            }
            val createdCalendar = createLocalCalendar()
            // Null when no calendar matching the lookup exists after the insert. In that case no
            // events are written and every item counts as failed.
            val calendarId = createdCalendar?.id
            var errorCounter = 0

            if (calendarId != null && garbageCalendarDataList != null) {
                // mapNotNull keeps only items whose event and reminder inserts both returned a
                // URI, so results.size is the number of successes despite the counter's name.
                val results =
                    garbageCalendarDataList.mapNotNull { data -> insertEvent(data, calendarId) }
                errorCounter = results.size
            }

            // Yields the number of failures. For example, 5 items with 4 successes give 1, a null
            // list gives null, and a missing calendar gives the full list size.
            garbageCalendarDataList?.let { it.size - errorCounter }
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun createLocalCalendar(): InternalCalendarModel? {
        val contentValues = ContentValues()
        contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, GARBAGE_CALENDAR_DISPLAY_NAME)
        contentValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, GARBAGE_ACCOUNT_TYPE)
        contentValues.put(CalendarContract.Calendars.NAME, GARBAGE_CALENDAR_NAME)
        contentValues.put(
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            GARBAGE_CALENDAR_DISPLAY_NAME
        )
        contentValues.put(
            CalendarContract.Calendars.ALLOWED_REMINDERS,
            "${CalendarContract.Reminders.METHOD_ALERT},${CalendarContract.Reminders.METHOD_ALARM}"
        )

        // Calendars can only be created by a sync adapter, so the URI marks the caller as one and
        // names the account the new row belongs to.
        val uri =
            CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, GARBAGE_CALENDAR_DISPLAY_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, GARBAGE_ACCOUNT_TYPE)
                .build()
        // The returned URI is ignored, and the new calendar's id is obtained by querying again.
        context.contentResolver.insert(
            uri,
            contentValues
        )

        return getGarbageLocalCalendar()
    }

    private suspend fun deleteLocalCalendar() {
        val uri =
            CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, GARBAGE_CALENDAR_DISPLAY_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, GARBAGE_ACCOUNT_TYPE)
                .build()
        // No selection is passed, so the rows affected are determined only by the URI and its
        // account parameters.
        context.contentResolver.delete(
            uri,
            null,
            null
        )
    }

    private suspend fun getGarbageLocalCalendar(): InternalCalendarModel? {
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI
        // The selection matches on account name and type, with the values bound as arguments
        // instead of being concatenated into the SQL.
        val (selection: String, selectionArgs: Array<String>) = buildCalendarsQuery()

        // Submit the query
        val cur: Cursor? =
            context.contentResolver.query(
                uri,
                EVENT_PROJECTION,
                selection,
                selectionArgs,
                null
            )

        val calendars = ArrayList<InternalCalendarModel>()

        // A null cursor from a failed query leaves the list empty, so the method returns null.
        cur?.use {
            while (it.moveToNext()) {
                val id: Long = it.getLong(PROJECTION_ID_INDEX)
                val displayName: String = it.getString(PROJECTION_DISPLAY_NAME_INDEX)
                calendars.add(
                    InternalCalendarModel(
                        id,
                        displayName
                    )
                )
            }
        }
        cur?.close()

        // Several calendars may share the account. Only the first one named GARBAGE_CALENDAR_NAME
        // is returned, or null if there is none.
        return calendars.firstOrNull { it.name == GARBAGE_CALENDAR_NAME }
    }

    /**
     * Builds the selection for the calendars of the garbage calendar account.
     */
    private fun buildCalendarsQuery(): Pair<String, Array<String>> {
        var selection = "((${CalendarContract.Calendars.ACCOUNT_NAME} = ?) AND ("
        selection += CalendarContract.Calendars.ACCOUNT_TYPE
        selection += " = ?))"
        val selectionArgs = arrayOf(GARBAGE_CALENDAR_DISPLAY_NAME, GARBAGE_ACCOUNT_TYPE)
        return Pair(selection, selectionArgs)
    }

    @SuppressLint("MissingPermission")
    private suspend fun insertEvent(data: OneWidgetGarbageCalendarData, calendarId: Long): String? {
        val values = ContentValues()
        values.put(CalendarContract.Events.DTSTART, data.collectionDate)
        // Start and end are the same instant, which gives a zero-length event at the collection
        // time.
        values.put(CalendarContract.Events.DTEND, data.collectionDate)
        values.put(CalendarContract.Events.TITLE, data.garbageGroup.name ?: "")
        values.put(CalendarContract.Events.DESCRIPTION, data.garbageType)
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        values.put(
            CalendarContract.Events.EVENT_LOCATION,
            "${data.streetName}, ${data.zipCode}"
        )
        val timeZone: TimeZone = TimeZone.getDefault()
        // The provider requires a time zone for each event, and the device default is used here.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)

        val uri: Uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            ?: return null
        // The inserted row's URI ends with its id. Without that id no reminder can be attached, so
        // the item counts as failed.
        val eventId = uri.lastPathSegment?.toLong() ?: return null
        return createReminder(eventId)
    }

    /**
     * Attaches an alert REMINDER_TIME minutes before the event start. It returns the reminder
     * row's id segment, or null if the insert failed, and insertEvent passes this through as the
     * item's success marker.
     */
    private suspend fun createReminder(eventId: Long): String? {
        val values = ContentValues()
        values.put(CalendarContract.Reminders.MINUTES, REMINDER_TIME)
        values.put(CalendarContract.Reminders.EVENT_ID, eventId)
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        val uri = context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
        return uri?.lastPathSegment
    }
}
