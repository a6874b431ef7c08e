/*
 * Drives OneMapView in a resumed activity: it sets the listeners, creates the map and waits until
 * it is ready, then adds two markers from address models. The test then checks that the camera
 * shows both markers and that a synthetic tap on one reaches the click listener and opens its info
 * window. The AddressBook shadow answers address lookups from PLACES, and the main looper is
 * drained after each step so that posted map callbacks run. Koin is started with no modules only
 * when no context exists yet.
 */
package de.galsator.endiosone.foundation.views.map

import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import de.galsator.endiosone.foundation.component.map.R
import de.galsator.endiosone.foundation.views.map.viewstate.OneMapAddressModel
import de.galsator.endiosone.foundation.views.map.viewstate.OneMapMarkerViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * The fixed size and density keep the map's projection to screen pixels the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [OneMapViewTest.AddressBook::class])
class OneMapViewTest {

    /** Answers OneMapView's blocking address lookups, which Robolectric's own Geocoder shadow leaves unanswered. */
    @Implements(Geocoder::class)
    class AddressBook {
        /**
         * Looks up the exact text in PLACES and answers with an Address that holds only its
         * coordinates; any other text gives an empty list, and maxResults is not used.
         */
        @Implementation
        protected fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
            listOfNotNull(PLACES[locationName]?.let { Address(Locale.GERMANY).apply { latitude = it.latitude; longitude = it.longitude } })
    }

    /**
     * Records whether this test started Koin, so that tearDown stops only a context it owns.
     */
    private var startedKoin = false

    @Before
    fun koin() {
        if (GlobalContext.getOrNull() == null) {
            startKoin { }
            startedKoin = true
        }
    }

    @After
    fun stop() {
        if (startedKoin) stopKoin()
    }

    @Test
    fun mapGetsReadyAndShowsTheMarkersWhoseClicksReachTheListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val oneMapView = OneMapView(activity)
        var ready = false
        var clicked: Marker? = null
        // Everything is configured before onMapCreate, so the ready callback, which runs while the
        // looper idles after creation, finds its listener.
        oneMapView.markerIcon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        oneMapView.onMapReadyListener = object : OneMapView.OnMapReadyListener {
            override fun onMapReady() {
                ready = true
            }
        }
        oneMapView.infoWindowAdapter = object : GoogleMap.InfoWindowAdapter {
            // Google Maps uses getInfoContents only when getInfoWindow returns null, so here the
            // window is always the TextView with the marker's snippet.
            override fun getInfoWindow(marker: Marker): View = TextView(activity).apply { text = marker.snippet }
            override fun getInfoContents(marker: Marker): View? = null
        }
        oneMapView.onMapMarkerClickListener = object : OneMapView.OnMapMarkerClickListener {
            override fun onMarkerClick(marker: Marker?) {
                clicked = marker
            }
        }
        activity.setContentView(oneMapView)
        oneMapView.onMapCreate(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ready)

        // The first argument of each view state becomes the marker's tag, as the click assertion
        // shows.
        oneMapView.addMarkers(listOf(
            OneMapMarkerViewState("Dom", OneMapAddressModel("1", "54290", "Domfreihof", "Trier")),
            OneMapMarkerViewState("Markt", OneMapAddressModel("1", "54290", "Hauptmarkt", "Trier")),
        ))
        shadowOf(Looper.getMainLooper()).idle()

        // both markers lie in view, and a tap on one reaches the app's listener with its content
        val mapView = oneMapView.findViewById<MapView>(R.id.one_media_map_view)
        // getMapAsync delivers the map on the next idle, which assigns the lateinit before it is
        // read.
        lateinit var map: GoogleMap
        mapView.getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        // Both places lying inside the visible bounds shows that the camera was moved to fit all
        // markers.
        assertTrue(PLACES.values.all { map.projection.visibleRegion.latLngBounds.contains(it) })
        val point = map.projection.toScreenLocation(PLACES.getValue("Hauptmarkt 1 54290"))
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one timestamp, which makes an instant tap; aiming 20 px above the
            // anchor hits the middle of the 40 px icon, which Google Maps draws above its
            // bottom-centre anchor by default.
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 20f, 0))
        }
        assertEquals("Markt", clicked?.tag)
        assertTrue(clicked!!.isInfoWindowShown)
    }

    private companion object {
        /**
         * Coordinates the shadow returns for each lookup text; the test also uses them as the
         * expected marker positions.
         */
        val PLACES = mapOf(
            "Domfreihof 1 54290" to LatLng(49.7563, 6.6430),
            "Hauptmarkt 1 54290" to LatLng(49.7566, 6.6411),
        )
    }
}
