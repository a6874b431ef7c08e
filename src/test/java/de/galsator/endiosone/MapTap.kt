/*
 * Drives a MapView through real touch events. map waits for the GoogleMap that the async callback
 * delivers. tap projects a LatLng to a screen point and sends a down and an up there. tapUntilInfo
 * repeats such taps until infoWindow finds the title view shown.
 */
package de.galsator.endiosone

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.robolectric.Shadows.shadowOf

/** A finger on a map of the maps stand-in: the map of a MapView, a tap where a place lies, the info window shown. */
object MapTap {
    fun map(mapView: MapView): GoogleMap {
        var map: GoogleMap? = null
        // The callback arrives through the main looper, so map is set only while idling.
        mapView.getMapAsync { map = it }
        AppTest.idleUntil("the map") { map != null }
        return map!!
    }

    /** Taps [mapView] just above [at], where a marker's image stands (else the map itself is tapped). */
    fun tap(mapView: MapView, at: LatLng) {
        val point = map(mapView).projection.toScreenLocation(at)
        val time = SystemClock.uptimeMillis()
        // Down and up share one timestamp, so the pair reads as a tap without movement, 5 px above
        // the projected point.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 5f, 0))
        }
        // Idling runs the click and marker listeners that the touch set off.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Taps where [at] lies until the info window titled [title] ([titleId]) opens there, once every half second as a
     * user would (each tap may move the camera, and the app may load again where the camera rests).
     */
    fun tapUntilInfo(mapView: MapView, at: LatLng, titleId: Int, title: String) {
        var last = 0L
        AppTest.idleUntil("the info window of $title") {
            // Taps at most every 500 ms of wall time, while idleUntil keeps checking the title
            // between taps.
            if (System.currentTimeMillis() - last > 500) {
                last = System.currentTimeMillis()
                tap(mapView, at)
            }
            infoTitle(mapView, titleId) == title
        }
    }

    /** The info window open on [mapView], or null; its [titleId] view holds the title. */
    fun infoWindow(mapView: MapView, titleId: Int): View? =
        mapView.findViewById<TextView>(titleId)?.takeIf { it.isShown }?.let { title ->
            generateSequence(title as View) { it.parent as? View }.first { it.parent === mapView }
        }

    /**
     * Null when no info window is shown or the view with titleId cannot be found in it.
     */
    fun infoTitle(mapView: MapView, titleId: Int): String? =
        infoWindow(mapView, titleId)?.findViewById<TextView>(titleId)?.text?.toString()
}
