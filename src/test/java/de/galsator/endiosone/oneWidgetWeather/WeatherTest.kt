/*
 * Robolectric tests of the weather tile and its forecast screens, each after Screen.freshApp. The
 * companion's helpers do the shared steps: forecast taps the tile and, with refuse, drops the
 * permission-request intent and answers it with a denial, then waits until the forecast list has
 * rows; locatedAt grants location and simulates a GPS fix; days finds the forecast list. The tests
 * check the tile's text, seven days with and without a location, a station with an empty forecast,
 * and the day detail, which finishes when started without a day.
 */
package de.galsator.endiosone.oneWidgetWeather

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetWeather.ui.detail.OneWidgetWeatherDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The weather tile (widget 102; stubs/backend's station Trier) and its forecast, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @Before
    fun freshApp() = Screen.freshApp()

    /** The today tile shows today's weather. */
    @Test
    fun tileShowsTodaysWeather() {
        val main = AppTest.start()
        Screen.waitFor(main, "Sonnig")
        Screen.waitFor(main, "\u2205 18")
    }

    /** With the location allowed, the forecast of the phone's place: seven days from today. */
    @Test
    fun forecastForMyLocation() {
        locatedAt(49.75, 6.64)
        val overview = forecast()
        // Seven rows, one per day starting today.
        assertEquals(7, days(overview).adapter!!.itemCount)
        Screen.waitFor(overview, "Heute")
        Screen.waitFor(overview, "Sonnig")
    }

    /** Error path: the location refused, the forecast of the place stored last. */
    @Test
    fun forecastWithoutTheLocation() {
        // With the location refused the list still fills, from the place stored last.
        val overview = forecast(refuse = true)
        assertEquals(7, days(overview).adapter!!.itemCount)
    }

    /** Error path: at a place whose station has no days, the forecast says that none is there. */
    @Test
    fun stationWithoutForecast() {
        val data = Screen.dataWithout("weather")
        File(data, "api.vendor.example/weather").mkdirs()
        // One station at 50.0, 7.0 whose forecast list is empty, the same coordinates locatedAt
        // reports below.
        File(data, "api.vendor.example/weather/stations.json").writeText("[{\"latitude\": 50.0, \"longitude\": 7.0, \"name\": \"Irgendwo\", \"forecast\": []}]")
        val main = AppTest.start()
        locatedAt(50.0, 7.0)
        // The tile is tapped inside withBackendData, so the station file written above is served.
        AppTest.withBackendData(data) { Screen.waitFor(AppTest.tapTile(main, "one_widget_weather"), "Keine Wettervorhersage verfügbar.") }
    }

    /** Today's hours in the day's detail; without a day the detail closes. */
    @Test
    fun oneDayHourByHour() {
        // The first day row opens the detail activity, which nextActivity returns.
        days(forecast(refuse = true)).getChildAt(0).performClick()
        val detail = AppTest.nextActivity()!!
        val hours = detail.findViewById<RecyclerView>(R.id.one_widget_weather_detail_view_list)
        assertEquals(1 + 4, hours.adapter!!.itemCount) // the day's header and its four hours
        // The header date uses DATE: German weekday name, two-digit day and month, four-digit
        // year.
        Screen.waitFor(detail, LocalDate.now().format(DATE))

        // An empty Intent carries no day; setup drives the activity through its start-up calls.
        val empty = Robolectric.buildActivity(OneWidgetWeatherDetailActivity::class.java, Intent()).setup().get()
        // isFinishing shows the activity closed itself for want of a day.
        assertTrue(empty.isFinishing)
    }

    companion object {
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, dd.MM.yyyy", Locale.GERMANY)

        /** The forecast the tile opens (with [refuse], the location permission is refused), once it shows days. */
        fun forecast(refuse: Boolean = false): Activity {
            val overview = AppTest.tapTile(AppTest.start(), "one_widget_weather")
            if (refuse) {
                // The permission request's intent is taken off the started intents and dropped.
                AppTest.nextIntent() // the permission request
                // The denial is handed straight to the activity's callback with the code 2020 and
                // the location permission.
                overview.onRequestPermissionsResult(2020, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
            }
            // A missing adapter counts as 0 rows, so the wait ends only once an adapter with at
            // least one day is set.
            AppTest.idleUntil("the days") { days(overview).adapter?.itemCount ?: 0 > 0 }
            return overview
        }

        /** The phone's location allowed and at [latitude], [longitude]. */
        fun locatedAt(latitude: Double, longitude: Double) {
            val application = RuntimeEnvironment.getApplication()
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val manager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The simulated fix has only a position; no time is set on it.
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = longitude })
        }

        fun days(overview: Activity): RecyclerView = overview.findViewById(R.id.activity_weather_recyclerView)
    }
}
