/*
 * Drives the cinema widget end to end under Robolectric on a fixed 360×640 dp screen, from the
 * app's start screen through its tile into the cinema activity. The nested Gazetteer shadow
 * replaces the platform geocoder with the towns of TOWNS. open either plants a matching GPS fix or
 * refuses the permission, so each test decides where the device is. Loading runs asynchronously,
 * so tests poll with AppTest.idleUntil until the models read through listAt match. click, tab and
 * tapOnMap also retry inside idleUntil until a row, tab bar or marker exists to be touched.
 */
package de.galsator.endiosone.oneWidgetCinema

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/**
 * Registering Gazetteer in the config makes every Geocoder used during these tests answer from
 * TOWNS.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [CinemaTest.Gazetteer::class])
class CinemaTest {

    /** The device's geocoder: the towns below by name (within the search bounds) and the nearest one to a point. */
    @Implements(Geocoder::class)
    class Gazetteer {
        /**
         * Returns only the town nearest the point by straight-line distance in degrees, whatever
         * maxResults asks. For example, a fix at 49.76, 6.64 lies under 0.01 from Trier and about
         * 0.34 from Wittlich, so Trier is named. TOWNS is never empty, so minByOrNull never yields
         * null here.
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(address(TOWNS.minByOrNull { (_, at) -> Math.hypot(at.latitude - latitude, at.longitude - longitude) }!!.key))

        /**
         * Knows a town only by its exact key, and only if it lies inside the south–north and
         * west–east box the caller passes. Any other name, or a town outside the box, gives an
         * empty list. For example, Berlin at latitude 52.52 against a box ending at 51 finds
         * nothing.
         */
        @Implementation
        protected fun getFromLocationName(name: String, maxResults: Int, south: Double, west: Double, north: Double, east: Double) =
            listOfNotNull(TOWNS[name]?.takeIf { it.latitude in south..north && it.longitude in west..east }?.let { address(name) })

        /**
         * Builds a German-locale address with the town's coordinates and its name as both locality
         * and feature name, so either field the app reads shows the town. getValue throws for a
         * name not in TOWNS.
         */
        private fun address(town: String) = Address(Locale.GERMANY).apply {
            latitude = TOWNS.getValue(town).latitude
            longitude = TOWNS.getValue(town).longitude
            locality = town
            featureName = town
        }
    }

    @Test
    fun moviesShowingNearMyLocation() {
        // The Saarbrücken fix is reverse-geocoded by Gazetteer, and the title must name that town
        // once only the movie played there is listed.
        val cinema = open(at = "Saarbrücken")
        AppTest.idleUntil("the movies near Saarbrücken") { movies(cinema) == listOf("Grenzland") }
        assertEquals("Saarbrücken", cinema.findViewById<TextView>(R.id.cityName).text.toString())
    }

    @Test
    fun moviesFilteredByGenreAndAgeRating() {
        // Without a fix, the three movies of the fallback place must load first, so the filter
        // later has something to remove.
        val cinema = open(at = null)
        AppTest.idleUntil { movies(cinema) == listOf("Sommer an der Mosel", "Die Schatzsucher", "Alles auf Anfang") }
        cinema.findViewById<View>(R.id.settingsButton).performClick()
        cinema.findViewById<CheckBox>(R.id.comedyCheckBox).performClick()
        // The bar is set directly rather than dragged, and nothing is checked until the apply
        // button has been clicked.
        cinema.findViewById<SeekBar>(R.id.fskSeekBar).progress = 1
        cinema.findViewById<View>(R.id.applySettingsButton).performClick()
        AppTest.idleUntil("comedies left out and FSK 6 at most") { movies(cinema) == listOf("Die Schatzsucher") }
        // Applying also hides the panel that the settings button opened.
        assertEquals(View.GONE, cinema.findViewById<View>(R.id.settingsLayout).visibility)
    }

    @Test
    fun searchLocationChangedWithPlacesAutocomplete() {
        val cinema = open(at = "Trier")
        AppTest.idleUntil { cinema.findViewById<TextView>(R.id.cityName).text.toString() == "Trier" }
        // Tapping the city name starts the place search as an intent. AppTest.open runs that
        // activity by hand, since Robolectric does not launch started activities by itself.
        cinema.findViewById<View>(R.id.cityName).performClick()
        val search = AppTest.nextIntent()!!
        val autocomplete = AppTest.open(search)
        // The search screen's query field is the first child of its content root.
        val query = autocomplete.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as EditText
        query.setText("Wittlich")
        // Submitting with the search action finishes the search screen. Its result code and intent
        // are then passed to the cinema activity through receiveResult, as the system would
        // deliver them.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(autocomplete.isFinishing)
        shadowOf(cinema).receiveResult(search, shadowOf(autocomplete).resultCode, shadowOf(autocomplete).resultIntent)
        AppTest.idleUntil("the movies near Wittlich") { movies(cinema) == listOf("Die Schatzsucher") }
        assertEquals("Wittlich", cinema.findViewById<TextView>(R.id.cityName).text.toString())
    }

    @Test
    fun cinemasNearby() {
        val cinema = open(at = null)
        tab(cinema, R.id.navigation_cinemas)
        // Compared as sets because the order of the cinemas is not asserted.
        AppTest.idleUntil { cinemas(cinema).toSet() == setOf("Filmtheater am Dom", "Kinocenter Trier") }
    }

    @Test
    fun cinemaDetailWithShowTimesAndCall() {
        val cinema = open(at = null)
        tab(cinema, R.id.navigation_cinemas)
        click(cinema, "Filmtheater am Dom")
        AppTest.idleUntil("today's movies of the cinema") {
            // The detail list holds today's movies of that cinema, read straight from the
            // adapter's models.
            listAt<MovieModel>(cinema, R.id.cinemaDetailFragmentRecyclerView).map { it.movieTitle } == listOf("Sommer an der Mosel", "Die Schatzsucher")
        }
        assertEquals("Filmtheater am Dom", cinema.findViewById<TextView>(R.id.cinemaDetailFragmentNameView).text.toString())
        // The times are gathered from every TextView under the list, so this only checks that they
        // appear somewhere in it.
        AppTest.idleUntil("the show times") { texts(cinema.findViewById<View>(R.id.cinemaDetailFragmentRecyclerView)).containsAll(listOf("17:30", "20:15", "14:00")) }

        // the next days: each film's rebound row shows its own times once
        for (ahead in 1..2) {
            // Each pass picks a date one or two days ahead through the widget's own date picker
            // dialog and confirms it with the positive button.
            val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, ahead) }
            cinema.findViewById<View>(R.id.cinemaDetailFragmentOpenDatePicker).performClick()
            val picker = ShadowDialog.getLatestDialog() as OneDatePickerDialog
            picker.datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), false, false)
            picker.positiveButton.performClick()
            // Formatted in the year.month.day form that the models' day field is compared with.
            // Locale.US keeps the digits plain ASCII.
            val day = SimpleDateFormat("yyyy.MM.dd", Locale.US).format(date.time)
            AppTest.idleUntil("the movies of $day") {
                listAt<MovieModel>(cinema, R.id.cinemaDetailFragmentRecyclerView).let { it.isNotEmpty() && it.all { movie -> movie.day == day } }
            }
            // One more second of main-looper time lets the rows rebind to the new day before their
            // views are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val list = cinema.findViewById<RecyclerView>(R.id.cinemaDetailFragmentRecyclerView)
            // Each visible row must pair its own title with exactly its times, two for the first
            // movie and one for the second. Times shown twice, or under the wrong title, fail the
            // map comparison.
            assertEquals(mapOf("Sommer an der Mosel" to listOf("17:30", "20:15"), "Die Schatzsucher" to listOf("14:00")),
                (0 until list.childCount).map { list.getChildAt(it) }
                    .associate { it.findViewById<TextView>(R.id.titleView).text.toString() to texts(it.findViewById(R.id.timesLinearLayout)) })
        }

        // Takes whatever intent is already queued, so the intent read after the phone click is the
        // one that click started.
        AppTest.nextIntent()
        cinema.findViewById<View>(R.id.phoneButton).performClick()
        val call = AppTest.nextIntent()!!
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The space in the number arrives percent-encoded in the tel URI and is turned back into a
        // space before comparing.
        assertEquals("tel:0651 1234567", call.data.toString().replace("%20", " "))
    }

    @Test
    fun movieDetailWithItsCinemasAndDescriptionAndTrailer() {
        val cinema = open(at = null)
        AppTest.idleUntil { movies(cinema).isNotEmpty() }
        click(cinema, "Sommer an der Mosel")
        AppTest.idleUntil("the cinemas showing it today") {
            listAt<CinemaModel>(cinema, R.id.recyclerView).map { it.name }.toSet() == setOf("Filmtheater am Dom", "Kinocenter Trier")
        }
        assertEquals("Sommer an der Mosel", cinema.findViewById<TextView>(R.id.movieTitleView).text.toString())
        // The second page of the pager holds the description. Its views may not exist yet, hence
        // the null-safe lookup in the wait.
        cinema.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        AppTest.idleUntil("the description") { cinema.findViewById<TextView>(R.id.directorTextView)?.text.toString() == "Anna Berg" }
        assertEquals("Lena Roth, Paul Weber", cinema.findViewById<TextView>(R.id.castTextView).text.toString())
        assertEquals("2 Std. 15 Min.", cinema.findViewById<TextView>(R.id.durationTextView).text.toString())

        // Clears the intent queue so the next intent read is the trailer's.
        AppTest.nextIntent()
        cinema.findViewById<View>(R.id.trailerButton).performClick()
        // The player activity is run by hand and must have its video view pointed at the trailer
        // file and started.
        val video = AppTest.open(AppTest.nextIntent()!!)
        val player = shadowOf(video.findViewById<VideoView>(R.id.videoView))
        assertEquals("https://download.cinema.example/Kino/trailer/254664.mp4", player.videoPath)
        assertEquals(ShadowVideoView.START, player.currentVideoState)
    }

    @Test
    fun mapOfCinemasLeadsToACinema() {
        val cinema = open(at = null)
        tab(cinema, R.id.navigation_cinemas)
        AppTest.idleUntil { cinemas(cinema).isNotEmpty() }
        // On the cinemas tab the settings button brings up the map that tapOnMap waits for.
        cinema.findViewById<View>(R.id.settingsButton).performClick()
        // The coordinates are the cinema's marker position. The check reads the detail screen's
        // name view once the info window has been tapped.
        tapOnMap(cinema, "Filmtheater am Dom", LatLng(49.7563, 6.6430)) {
            cinema.findViewById<TextView>(R.id.cinemaDetailFragmentNameView)?.text.toString() == "Filmtheater am Dom"
        }
    }

    @Test
    fun favouriteCinemasListed() {
        val cinema = open(at = null)
        tab(cinema, R.id.navigation_cinemas)
        click(cinema, "Kinocenter Trier")
        // Waiting for the listener keeps the click from landing before the detail has bound its
        // favourite button.
        AppTest.idleUntil { cinema.findViewById<View>(R.id.favoriteButton)?.hasOnClickListeners() == true }
        cinema.findViewById<View>(R.id.favoriteButton).performClick()
        assertTrue(cinema.findViewById<View>(R.id.favoriteButton).isSelected)

        // back on the overview, the favourites list it
        cinema.onBackPressed()
        tab(cinema, R.id.navigation_favorites)
        AppTest.idleUntil("the favourites") { cinemas(cinema) == listOf("Kinocenter Trier") }

        // their map holds them alone, though the cinemas nearby were listed in this visit
        cinema.findViewById<View>(R.id.settingsButton).performClick()
        AppTest.idleUntil("the favourites on the map") {
            // WidgetScreen.markedItems gives the models behind the map's markers, and only the
            // favourite may be among them.
            WidgetScreen.markedItems(cinema, R.id.mapView).map { (it as CinemaModel).name } == listOf("Kinocenter Trier")
        }
    }

    @Test
    fun noCinemaNearbyShowsTheEmptyMessage() {
        // Berlin lies far from the other towns, so no cinema is found and the empty message shows.
        val cinema = open(at = "Berlin")
        AppTest.idleUntil("the empty message") { message(cinema) == "Hier gibt es gerade keine Inhalte." }
    }

    @Test
    fun noConnectionShowsTheNoticeAndTheEmptyMessage() {
        // answer = false leaves the permission request unanswered, so the refusal, and with it the
        // loading, happen inside withBackendDown.
        val cinema = open(at = null, answer = false)
        AppTest.withBackendDown {
            refuseLocation(cinema)
            AppTest.idleUntil("the empty message") { message(cinema) == "Hier gibt es gerade keine Inhalte." }
            // Besides the empty message, a dialog must be showing for the failed connection.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    /** Starts the app and taps the cinema tile; at a town the device knows where it is, else location is refused. */
    private fun open(at: String?, answer: Boolean = true): CinemaMainActivity {
        val application = RuntimeEnvironment.getApplication()
        if (at != null) {
            // A fine-location grant, an enabled GPS provider and a last known fix at the town let
            // the screen locate the device without a prompt. The fix is stamped with both the wall
            // clock and the elapsed-realtime clock of now, so its age reads as zero.
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val locations = shadowOf(application.getSystemService(LocationManager::class.java))
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = TOWNS.getValue(at).latitude
                longitude = TOWNS.getValue(at).longitude
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        // The cast fails if the cinema tile opens any other activity.
        val cinema = AppTest.tapTile(AppTest.start(), "one_widget_cinema") as CinemaMainActivity
        // The refusal is given here only when no town is given and answer is true. With a town the
        // permission is already granted.
        if (at == null && answer) refuseLocation(cinema)
        return cinema
    }

    /** The user refuses the location permission that the screen asked for: the config's location is used. */
    private fun refuseLocation(cinema: CinemaMainActivity) =
        cinema.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))

    /**
     * Waits for the bottom navigation to exist, then selects the tab by item id, which runs the
     * same selection listener as a tap.
     */
    private fun tab(cinema: Activity, item: Int) {
        AppTest.idleUntil { cinema.findViewById<View>(R.id.bottomNavigationView) != null }
        cinema.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
    }

    /**
     * Reads the models of the ListAdapter behind the RecyclerView with that id. It gives an empty
     * list while the view is missing or its adapter is of another kind, and it drops nulls. The
     * cast to T is unchecked, so a wrong T only fails where an element is used. movies and cinemas
     * therefore read Any and filter by model type.
     */
    private fun <T> listAt(activity: Activity, id: Int): List<T> =
        (activity.findViewById<RecyclerView>(id)?.adapter as? ListAdapter<*, *>)?.currentList.orEmpty().filterIsInstance<Any>().map {
            @Suppress("UNCHECKED_CAST")
            it as T
        }

    /**
     * Titles of the movie models in the main list, in adapter order; rows of other types are
     * skipped.
     */
    private fun movies(activity: Activity) = listAt<Any>(activity, R.id.recyclerView).filterIsInstance<MovieModel>().map { it.movieTitle }

    private fun cinemas(activity: Activity) = listAt<Any>(activity, R.id.recyclerView).filterIsInstance<CinemaModel>().map { it.name }

    /**
     * Yields the error text only while that view is actually shown, else null, so waits on it keep
     * polling.
     */
    private fun message(activity: Activity) =
        activity.findViewById<TextView>(R.id.errorMessageTextView)?.takeIf { it.isShown }?.text?.toString()

    /** Clicks the row of the list shown that holds [text] (a movie's poster rows hold no title: found by the item's). */
    private fun click(activity: Activity, text: String) {
        // Returns true only once the row was found among the models, has a bound view holder and
        // was clicked. Index -1 (no list or no match), or a row not laid out yet, makes it try
        // again on the next pass.
        AppTest.idleUntil("a row $text") {
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            val index = list?.let { listAt<Any>(activity, R.id.recyclerView) }
                ?.indexOfFirst { it is MovieModel && it.movieTitle == text || it is CinemaModel && it.name == text } ?: -1
            val row = if (index >= 0) list?.findViewHolderForAdapterPosition(index)?.itemView else null
            row?.performClick() != null
        }
    }

    /**
     * Collects the text of every TextView in the tree, depth first in child order. TextView is
     * checked first, so subclasses such as EditText and Button count too. Any other non-group view
     * adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Taps the map at [at]: the marker's info window names [name]; a tap on the window opens the cinema ([opened]). A
     * window whose marker the clustering has since drawn anew opens nothing, so the marker is tapped again.
     */
    private fun tapOnMap(activity: Activity, name: String, at: LatLng, opened: () -> Boolean) {
        // map is lateinit and filled by the getMapAsync callback. It is read only inside the wait
        // below, after the callback had a chance to run.
        lateinit var map: GoogleMap
        AppTest.idleUntil("the map") { activity.findViewById<MapView>(R.id.mapView) != null }
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        mapView.getMapAsync { map = it }
        AppTest.idleUntil("$name opened from its marker") {
            // Each pass stops as soon as the cinema is open. Otherwise it taps the marker and, if
            // the name now appears among the map's texts, clicks the map view's last child, taken
            // to be the info window. It then returns false so the check runs again.
            opened() || run {
                tap(mapView, map, at)
                if (name in texts(mapView)) (0 until mapView.childCount).map { mapView.getChildAt(it) }.last().performClick()
                false
            }
        }
    }

    /**
     * Projects the position to screen pixels and sends a down and an up at the same instant. The
     * touch lands 20 px above the point, since a default marker is anchored at its bottom centre
     * and its icon is drawn above the position.
     */
    private fun tap(mapView: MapView, map: GoogleMap, at: LatLng) {
        val point = map.projection.toScreenLocation(at)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 20f, 0))
        }
    }

    private companion object {
        /**
         * Coordinates in degrees for the geocoder shadow and the GPS fix. Berlin lies far from the
         * other three, and a name outside these four is never found.
         */
        val TOWNS = mapOf(
            "Trier" to LatLng(49.7566, 6.6414),
            "Saarbrücken" to LatLng(49.2354, 6.9969),
            "Wittlich" to LatLng(49.9857, 6.8893),
            "Berlin" to LatLng(52.5200, 13.4050),
        )
    }
}
