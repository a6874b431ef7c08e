/*
 * Robolectric tests that drive the places tile end to end, waiting on what its lists, map and
 * shared view model show. open() starts the app, taps the tile and answers the location request
 * with a refusal, so the places load around the config's location. Each test then polls with
 * AppTest.idleUntil on the helpers names, saved and found. Those helpers return empty lists while
 * their views or adapters are missing, so they can be polled before the screen is built. The error
 * tests open without answering and send the refusal only inside the backend block, so the load
 * that the refusal starts meets the changed backend.
 */
package de.galsator.endiosone.oneWidgetPlaces

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneWidgetPlaces.adapters.NearbyPlacesAdapter
import de.galsator.endiosone.oneWidgetPlaces.adapters.OneWidgetPlacesSearchesListAdapter
import de.galsator.endiosone.oneWidgetPlaces.screens.fragments.PlacesBaseFragment
import de.galsator.endiosone.oneWidgetPlaces.screens.mvp.activities.PlacesOverviewActivity
import de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels.PlaceState
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PlacesTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun nearbyPlacesOfTheConfiguredTypeNearestFirst() {
        val places = open()
        // The list must hold exactly these three names in this order, so the order is itself the
        // nearest-first check.
        AppTest.idleUntil("the restaurants") { names(places) == listOf("Weinstube am Markt", "Restaurant an der Porta", "Moselblick") }
        assertTrue("Jetzt geöffnet" in Screen.texts(places))
    }

    @Test
    fun placeDetail() {
        val places = open()
        AppTest.idleUntil { names(places).isNotEmpty() }
        // The intent returned here is dropped, so the nextIntent call after the click gets the
        // detail screen's intent.
        AppTest.nextIntent()
        AppTest.idleUntil("the row") {
            // performClick returns a Boolean, so the result is null only while row 0 has no view
            // holder yet; the wait goes on until the row is laid out and clicked.
            places.findViewById<RecyclerView>(R.id.nearbyPlacesFragmentRecyclerView).findViewHolderForAdapterPosition(0)?.itemView?.performClick() != null
        }
        val detail = AppTest.open(AppTest.nextIntent()!!)
        val list = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        val seen = mutableSetOf<String>()
        // Only rows on screen are laid out, so texts are gathered into seen while the list moves
        // 200 px on each pass, until all three have appeared.
        AppTest.idleUntil("the place's detail, scrolled through") {
            seen += Screen.texts(detail)
            list.scrollBy(0, 200)
            seen.containsAll(listOf("Weinstube am Markt", "Montag", "11:00–22:00"))
        }
    }

    @Test
    fun searchOnTheMapAndKeepTheSearch() {
        val places = open()
        // the list's load and the map's search post into one state, the last to finish winning: the list's comes first
        AppTest.idleUntil("the restaurants") { names(places).isNotEmpty() }
        shadowOf(places).clickMenuItem(R.id.nearbyPlacesMapFragment)
        // The saved searches must match in this exact order; the first of them, Cafe, is run on
        // its own and gives the Domcafé result awaited next.
        AppTest.idleUntil("the saved searches") { saved(places) == listOf("Cafe", "Museum", "Restaurant") }
        AppTest.idleUntil("the first saved search's places") { "Domcafé" in found(places) }
        val search = places.findViewById<EditText>(R.id.searchTextView)
        // a late reply to the saved search can replace the typed one's places: the search is sent again until they show
        var sent = 0L
        AppTest.idleUntil("the museums") {
            "Stadtmuseum" in found(places) || run {
                // sent starts at 0, so the first pass types and sends the search at once; after
                // that it is sent again at most every 2000 ms until Stadtmuseum is among the
                // results.
                if (System.currentTimeMillis() - sent > 2000) {
                    sent = System.currentTimeMillis()
                    search.setText("Museum")
                    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                }
                // false keeps idleUntil waiting after a send.
                false
            }
        }
        tapPlace(places, LatLng(49.7594, 6.6427), "Stadtmuseum")

        search.setText("Bahnhof")
        // The search field still holds the typed text, and save appends it after the three saved
        // searches, as the next check expects.
        places.findViewById<View>(R.id.save).performClick()
        AppTest.idleUntil("the new search kept") { saved(places) == listOf("Cafe", "Museum", "Restaurant", "Bahnhof") }
        places.finish()

        // kept for the next visit
        val again = open()
        shadowOf(again).clickMenuItem(R.id.nearbyPlacesMapFragment)
        AppTest.idleUntil("the kept search") { "Bahnhof" in saved(again) }
    }

    @Test
    fun noPlacesFoundShowsTheNotice() {
        // answer = false holds back the refusal until the test data folder is in place.
        val places = open(answer = false)
        // TemporaryFolder's root starts empty, so the backend serves no places from it.
        AppTest.withBackendData(folder.root) {
            refuseLocation(places)
            AppTest.idleUntil("the notice") { places.findViewById<View>(R.id.errorMessageTextView)?.isShown == true }
        }
    }

    @Test
    fun noConnectionShowsTheNotice() {
        val places = open(answer = false)
        AppTest.withBackendDown {
            refuseLocation(places)
            AppTest.idleUntil("the notice") { places.findViewById<View>(R.id.errorMessageTextView)?.isShown == true }
            // The missing connection also raises a dialog, in addition to the notice in the
            // layout.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    /** Starts the app and taps the places tile; the user refuses the location, so the config's location is used. */
    private fun open(answer: Boolean = true): PlacesOverviewActivity {
        // The cast fails with ClassCastException if the tile opens any other screen.
        val places = AppTest.tapTile(AppTest.start(), "one_widget_places") as PlacesOverviewActivity
        if (answer) refuseLocation(places)
        return places
    }

    /**
     * Calls the activity's permission callback directly with a denied result, in place of a user's
     * answer to a dialog.
     */
    private fun refuseLocation(places: PlacesOverviewActivity) =
        places.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))

    /**
     * Yields an empty list while the view or its NearbyPlacesAdapter is missing, so it can be
     * polled before the screen exists.
     */
    private fun names(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.nearbyPlacesFragmentRecyclerView)?.adapter as? NearbyPlacesAdapter)?.nearbyPlaces.orEmpty().map { it.name }

    /**
     * Reads the ListAdapter's currentList, the list it shows, and yields empty while the view is
     * missing.
     */
    private fun saved(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.searchRecyclerView)?.adapter as? OneWidgetPlacesSearchesListAdapter)?.currentList.orEmpty().map { it.name }

    /** Taps the map at [at] until the info window of [name] shows, then taps the window: the place's detail opens. */
    private fun tapPlace(activity: Activity, at: LatLng, name: String) {
        val mapView = activity.findViewById<MapView>(R.id.mapView)
        lateinit var map: GoogleMap
        // map is set from the map callback; the loop below reads it on each pass.
        mapView.getMapAsync { map = it }
        AppTest.idleUntil("the marker of $name") {
            // The projection turns the coordinate into the map view's pixels, and the tap lands 20
            // px above that point; for example, a point at y 300 is tapped at y 280.
            val point = map.projection.toScreenLocation(at)
            val time = SystemClock.uptimeMillis()
            // A down and an up with the same time stamp make one tap, sent again on each pass
            // until the info window's text shows.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 20f, 0))
            }
            name in Screen.texts(activity)
        }
        AppTest.nextIntent()
        (0 until mapView.childCount).map { mapView.getChildAt(it) }.last().performClick()
        val detail = AppTest.open(AppTest.nextIntent()!!)
        AppTest.idleUntil("the detail of $name") { name in Screen.texts(detail) }
        // The detail is closed so the map screen stays in front for the test's next steps.
        detail.finish()
    }


    /** The places found last, as the screens' shared view model holds them. */
    private fun found(activity: Activity): List<String?> {
        // The places screens sit as child fragments of the activity's fragments, so both levels
        // are flattened; first() throws if no PlacesBaseFragment is found.
        val fragment = (activity as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PlacesBaseFragment>().first()
        // Only a Success state yields names; any other state gives an empty list.
        return (fragment.viewModel.stateNearbyPlaces.value as? PlaceState.Success)?.entity?.results.orEmpty().map { it.name }
    }
}
