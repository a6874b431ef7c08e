package de.galsator.endiosone.oneWidgetSmartParking

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.WidgetScreen
import de.galsator.endiosone.WidgetScreen.texts
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSettings
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpot
import de.galsator.one.contenthublibrary.Category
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

@RunWith(RobolectricTestRunner::class)
class SmartParkingTest {

    /** The filter lives in an object made once per process: each test is a new start of the app. */
    @Before
    fun newProcess() {
        OneWidgetSmartParkingSettings.filterFreeSpots = true
        OneWidgetSmartParkingSettings.chosenCategories = mutableListOf()
    }

    /** The free spots by their sensors, on the map and in the list; the switch shows all. */
    @Test
    fun showsFreeSpotsOnMapAndList() {
        val parking = open()
        val list = parking.findViewById<RecyclerView>(R.id.spotRecyclerView)
        AppTest.idleUntil("the free spots") { names(list) == listOf("Kornmarkt 1", "Domfreihof") }
        assertTrue("2 freie Parkplätze" in texts(parking.window.decorView))
        AppTest.idleUntil("their markers") { WidgetScreen.markedItems(parking, R.id.mapView).size == 2 }

        parking.findViewById<CompoundButton>(R.id.freeSpotsSwitch).performClick()
        // the sensor of Simeonstraße never reported: it stays as the content hub gives it
        AppTest.idleUntil("all spots") { names(list) == listOf("Kornmarkt 1", "Kornmarkt 2", "Domfreihof", "Simeonstraße") }
        assertEquals("belegt", texts(WidgetScreen.row(list, 3))[1].substringBefore(","))
    }

    /** Location allowed but no position known yet: the spots load all the same. */
    @Test
    fun showsSpotsWithoutAKnownLocation() {
        val main = AppTest.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val parking = AppTest.tapTile(main, "one_widget_smart_parking")
        AppTest.idleUntil("the free spots") { names(parking.findViewById(R.id.spotRecyclerView)) == listOf("Kornmarkt 1", "Domfreihof") }
    }

    /** A spot opens its details; the route goes to the maps app. */
    @Test
    fun spotOpensItsDetailsAndRoute() {
        val parking = open()
        val list = parking.findViewById<RecyclerView>(R.id.spotRecyclerView)
        AppTest.idleUntil("the free spots") { names(list).size == 2 }
        WidgetScreen.row(list, 0).performClick()
        AppTest.idleUntil("the details") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf("Kornmarkt 1", "frei"), texts(sheet).take(2).let { listOf(it[0], it[1].substringBefore(",")) })
        assertTrue("Ladesäule mit 22 kW" in texts(sheet))

        sheet.findViewById<View>(R.id.routeButton).performClick()
        assertEquals("google.navigation:q=49.7558,6.6395&mode=w", AppTest.nextIntent()!!.dataString)
    }

    /** A category chosen in the filter leaves the other spots out, and is there at the next start. */
    @Test
    fun filterByCategoryIsKept() {
        val parking = open()
        // the first load, still fetching occupancies when the categories show, would post its spots last
        AppTest.idleUntil("the free spots") { names(parking.findViewById(R.id.spotRecyclerView)).size == 2 }
        shadowOf(parking).clickMenuItem(R.id.smartParkingFilterFragment)
        AppTest.idleUntil("the categories") { categories(parking) == listOf("E-Auto", "Kurzzeitparken", "Behindertenparkplatz") }
        WidgetScreen.tick(parking.findViewById(R.id.categoriesRecyclerView), "E-Auto")
        AppTest.idleUntil("the filter saved") { ShadowToast.getTextOfLatestToast() == "Filter gespeichert" }
        parking.onBackPressed()
        AppTest.idleUntil("the free spots of the category") {
            parking.findViewById<RecyclerView>(R.id.spotRecyclerView)?.let { names(it) } == listOf("Kornmarkt 1")
        }

        newProcess()
        val again = open()
        shadowOf(again).clickMenuItem(R.id.smartParkingFilterFragment)
        AppTest.idleUntil("the category kept") {
            categories(again)?.size == 3 && again.findViewById<RecyclerView>(R.id.categoriesRecyclerView).getChildAt(0).findViewById<CompoundButton>(R.id.categorySwitch).isChecked
        }
    }

    /** Categories ticked one after the other stay ticked when their rows are bound again, as when they scroll back in. */
    @Test
    fun tickedCategoriesStayTickedOnRebind() {
        val parking = open()
        shadowOf(parking).clickMenuItem(R.id.smartParkingFilterFragment)
        AppTest.idleUntil("the categories") { categories(parking)?.size == 3 }
        val list = parking.findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        listOf("E-Auto", "Kurzzeitparken").forEach { WidgetScreen.tick(list, it) }
        list.adapter!!.notifyDataSetChanged()
        AppTest.idleUntil { true }
        assertEquals(listOf(true, true, false), (0 until 3).map { list.getChildAt(it).findViewById<CompoundButton>(R.id.categorySwitch).isChecked })
    }

    /** Without a connection no spot is found: the list stays empty and an alert says so. */
    @Test
    fun withoutConnectionSaysNoSpotsFound() {
        val main = AppTest.start()
        AppTest.withBackendDown {
            val parking = open(main)
            AppTest.idleUntil("the alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue("Keine Parkplätze" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
            assertEquals(0, names(parking.findViewById(R.id.spotRecyclerView)).size)
        }
    }

    /** The app started, the device at the Kornmarkt with location allowed, the tile tapped. */
    private fun open(main: de.galsator.endiosone.foundation.main.ui.activity.MainActivity = AppTest.start()): Activity {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(application.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 49.7560
                longitude = 6.6400
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        return AppTest.tapTile(main, "one_widget_smart_parking")
    }

    private fun categories(parking: Activity) =
        parking.findViewById<RecyclerView>(R.id.categoriesRecyclerView)?.let { WidgetScreen.items(it).map { (it as Category).name } }

    private fun names(list: RecyclerView) = WidgetScreen.items(list).map { (it as OneWidgetSmartParkingSpot).name }
}
