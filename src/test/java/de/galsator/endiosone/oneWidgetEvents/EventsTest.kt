package de.galsator.endiosone.oneWidgetEvents

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.maps.android.clustering.ClusterManager
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.oneWidgetEvents.adapters.OneWidgetEventsListAdapter
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventClusterItem
import de.galsator.endiosone.oneWidgetEvents.ui.EventsOverviewActivity
import de.galsator.endiosone.oneWidgetEvents.ui.details.EventsDetailsActivity
import de.galsator.endiosone.oneWidgetEvents.ui.fragment.EventsMapFragment
import de.galsator.endiosone.oneWidgetEvents.utils.EventQueryBuilder
import de.galsator.endiosone.oneWidgetEvents.utils.EventQueryGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The events tile (widget 103, the content hub's events of 2031) and its screens, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {
    @Before
    fun freshApp() = Screen.freshApp()

    /** The carousel tile shows the next events. */
    @Test
    fun tileShowsTheNextEvents() {
        val main = AppTest.start()
        Screen.waitFor(main, "Konzert am Dom")
    }

    /** A featured event whose colour is left empty shows in the tile and the overview. */
    @Test
    fun featuredEventWithoutColour() {
        val data = Screen.dataWithout("none")
        val json = File(data, "contenthub.vendor.example/graphql/Events.json")
        json.writeText(json.readText().replace("\"featuredColor\":\"#F29100\"", "\"featuredColor\":\"\""))
        AppTest.withBackendData(data) { assertEquals("Konzert am Dom", events(overview()).first().name) }
    }

    /** The overview lists 20 events, and the rest when scrolled to the end. */
    @Test
    fun eventsPageByPage() {
        val overview = overview()
        val list = list(overview)
        assertEquals(20, events(overview).size)
        list.scrollBy(0, 100_000)
        AppTest.idleUntil("the second page") { events(overview).size == 22 }
        assertEquals((1..22).map { "$it" }, events(overview).map { it.id })
    }

    /** A next page of events none of which is of a ticked category keeps the events listed. */
    @Test
    fun nextPageOutsideTheTickedCategories() = AppTest.withBackendData(eventsData { events ->
        events.drop(20).forEach { it.asJsonObject.getAsJsonObject("category").addProperty("name", "Theater") }
    }) {
        val overview = overview()
        overview.findViewById<View>(R.id.categoryButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as OneDialog
        texted(dialog.window!!.decorView, "Theater").performClick()
        texted(dialog.window!!.decorView, "Übernehmen").performClick()
        AppTest.idleUntil("the first page again") { loaded(overview) }
        assertStaysListedAfterTheEnd(overview)
    }

    /** An empty next page (exactly 20 events) keeps the events listed. */
    @Test
    fun emptyNextPage() = AppTest.withBackendData(eventsData { events -> repeat(2) { events.remove(20) } }) {
        assertStaysListedAfterTheEnd(overview())
    }

    /** Error path: without a connection the overview says so in a dialog and lists nothing. */
    @Test
    fun overviewWithoutConnection() {
        val main = AppTest.start()
        val overview = AppTest.withBackendDown {
            AppTest.tapTile(main, TYPE).also { AppTest.idleUntil("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true } }
        }
        assertTrue(ShadowDialog.getLatestDialog() is OneDialog)
        assertEquals(0, list(overview).adapter?.itemCount ?: 0)
    }

    /** Categories unticked in the dialog leave the list, also after a visit to the map and back. */
    @Test
    fun filterByCategory() {
        val overview = overview()
        overview.findViewById<View>(R.id.categoryButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as OneDialog
        texted(dialog.window!!.decorView, "Musik").performClick()
        texted(dialog.window!!.decorView, "Übernehmen").performClick()
        AppTest.idleUntil("the list without Musik") { events(overview).map { it.category?.name }.toSet() == setOf("Sport", "Kultur") }

        shadowOf(overview).clickMenuItem(R.id.eventsMapFragment)
        AppTest.idleUntil("the map") { overview.findViewById<View>(R.id.recyclerView) == null }
        shadowOf(overview).clickMenuItem(R.id.eventsListFragment)
        AppTest.idleUntil("the list again") { overview.findViewById<View>(R.id.recyclerView) != null && loaded(overview) && events(overview).isNotEmpty() }
        assertEquals(setOf("Sport", "Kultur"), events(overview).map { it.category?.name }.toSet())
    }

    /** A date picked shows the events from that day on; the clear icon goes back to today. */
    @Test
    fun eventsFromAChosenDate() {
        val overview = overview()
        val date = overview.findViewById<TextView>(R.id.dateButton)
        touch(date, 1f)
        val picker = ShadowDialog.getLatestDialog() as OneDatePickerDialog
        picker.datePicker.updateDate(2031, 1, 20, false, false)
        picker.positiveButton.performClick()
        AppTest.idleUntil("the events from 20.02.2031") { events(overview).map { it.id } == (16..22).map { "$it" } }
        assertEquals("Datum: ab 20.02.2031", date.text.toString())
        touch(date, date.width - 1f)
        AppTest.idleUntil("the events from today") { events(overview).size == 20 }
        assertEquals("Datum", date.text.toString())
    }

    /** A query with an end time asks for the events between the start and the end. */
    @Test
    fun queryFromStartToEnd() {
        val query = EventQueryBuilder.Builder().widgetId(103).filterByEndTime(true).startTimestamp(1000).endTimestamp(2000).pageLimit(20).build()
        val text = EventQueryGenerator.assembleQuery(RuntimeEnvironment.getApplication(), query)
        assertTrue(text, text.contains("Events(widgetId: 103,startDate: 1000, endDate: 2000,page: 1, limit: 20)"))
    }

    /** The map marks the events listed (of the ticked categories) at their places. */
    @Test
    fun eventsOnTheMap() {
        val overview = overview()
        shadowOf(overview).clickMenuItem(R.id.eventsMapFragment)
        lateinit var map: EventsMapFragment
        AppTest.idleUntil("the map") {
            overview.supportFragmentManager.fragments.first().childFragmentManager.fragments
                .filterIsInstance<EventsMapFragment>().firstOrNull()?.also { map = it } != null
        }
        @Suppress("UNCHECKED_CAST")
        val clusters = EventsMapFragment::class.java.getDeclaredField("clusterManager").apply { isAccessible = true }
        AppTest.idleUntil("the events on the map") {
            ((clusters.get(map) as ClusterManager<EventClusterItem>?)?.algorithm?.items?.size ?: 0) == 20
        }
        val item = (clusters.get(map) as ClusterManager<EventClusterItem>).algorithm.items.first { it.event.id == "1" }
        assertEquals(49.7566, item.position!!.latitude, 1e-6)
    }

    /** An event's detail; its button writes it into the phone's calendar once allowed. */
    @Test
    fun detailAndExportToThePhoneCalendar() {
        val overview = overview()
        list(overview).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Konzert am Dom", OneDetailService.detailModel.headerModel?.name)
        val detail = AppTest.nextActivity() as EventsDetailsActivity
        val button = detail.findViewById<View>(R.id.detailExtendedFloatingActionButton)
        button.performClick()
        detail.onRequestPermissionsResult(0, CALENDAR, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("Die Veranstaltung konnte nicht in den Kalender eingetragen werden.", ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*CALENDAR)
        button.performClick()
        AppTest.idleUntil("the calendar written") {
            shadowOf(detail.contentResolver).insertStatements.any { it.contentValues.getAsString(CalendarContract.Calendars.NAME) == "events" }
        }
    }

    companion object {
        const val TYPE = "one_widget_events"
        val CALENDAR = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        /** The events overview the tile opens, once it lists events. */
        fun overview(): EventsOverviewActivity {
            val overview = AppTest.tapTile(AppTest.start(), TYPE) as EventsOverviewActivity
            AppTest.idleUntil("the events") { list(overview).adapter?.itemCount ?: 0 > 0 }
            return overview
        }

        /** The backend data with the events of Events.json changed by [edit]. */
        fun eventsData(edit: (JsonArray) -> Unit): File {
            val data = Screen.dataWithout("none")
            val json = File(data, "contenthub.vendor.example/graphql/Events.json")
            json.writeText(JsonParser.parseString(json.readText()).asJsonArray.also(edit).toString())
            return data
        }

        /** Scrolls the 20 events listed to the end: the next page, without events, leaves them listed. */
        fun assertStaysListedAfterTheEnd(overview: Activity) {
            list(overview).scrollBy(0, 100_000)
            AppTest.idleUntil("the next page") { loaded(overview) }
            assertEquals(20, events(overview).size)
            assertEquals(View.VISIBLE, list(overview).visibility)
        }

        /** No page is loading (the progress bar shows from the request to its answer). */
        fun loaded(overview: Activity) = overview.findViewById<View>(R.id.progressBar).visibility == View.GONE

        fun list(overview: Activity) = overview.findViewById<RecyclerView>(R.id.recyclerView)

        fun events(overview: Activity): List<Event> = (list(overview).adapter as OneWidgetEventsListAdapter).currentList

        /** A touch on [view] at [x] (the date button reacts to the touch's position). */
        fun touch(view: View, x: Float) {
            val time = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1f, 0))
            AppTest.idleUntil { true }
        }

        fun texted(view: View, text: String): View = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { texted(view.getChildAt(it), text) }.getOrNull() }
            else -> error("no $text")
        }
    }
}
