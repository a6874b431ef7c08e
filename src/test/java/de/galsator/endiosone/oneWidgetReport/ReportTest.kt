package de.galsator.endiosone.oneWidgetReport

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.MapView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.MapTap
import de.galsator.endiosone.Screen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The defect report, from the tile: intro, category, details with location, personal data, the e-mail. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    /** The report's first page (the categories), after the intro. */
    private fun categories(): Activity {
        val screen = AppTest.tapTile(AppTest.start(), "one_widget_report")
        Screen.waitFor(screen, "Mängel melden")
        Screen.tap(screen, "Mangel melden")
        Screen.waitFor(screen, "Was möchten Sie melden?")
        return screen
    }

    private fun page(screen: Activity) = screen.findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager).currentItem

    /** Taps "Weiter" and returns the page shown then. */
    private fun next(screen: Activity): Int {
        Screen.tap(screen, "Weiter")
        AppTest.idleUntil { true }
        return page(screen)
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** W3-Report-1: the intro of the config, its button leads to the categories of the config. */
    @Test
    fun introLeadsToTheCategories() {
        val texts = Screen.texts(categories())
        assertTrue(listOf("Straße und Wege", "Beleuchtung", "Müll").all { it in texts })
    }

    /** W3-Report-2: a category with several subcategories asks for one, from its own list. */
    @Test
    fun aSubcategoryIsChosenFromTheCategorysList() {
        val screen = categories()
        find(screen.window.decorView, "Straße und Wege")!!.performClick()
        assertEquals(1, next(screen))
        assertEquals("no subcategory chosen: the page stays", 1, next(screen))
        Screen.tap(screen, "Unterkategorie")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        find(dialog, "Gehweg beschädigt")!!.performClick()
        find(dialog, "OK")!!.performClick()
        Screen.waitFor(screen, "Gehweg beschädigt")
    }

    /** W3-Report-3, -4, -5: location from the map, personal data checked, the report goes out as an e-mail. */
    @Test
    fun theReportIsSentByEmail() {
        val screen = categories()
        find(screen.window.decorView, "Beleuchtung")!!.performClick()
        assertEquals(1, next(screen))
        assertEquals("no location: the page stays", 1, next(screen))
        Screen.tap(screen, "Ort")
        Screen.waitFor(screen, "Wo ist der Mangel?")
        val mapView = screen.findViewById<MapView>(R.id.fragment_report_select_location_map)
        MapTap.tap(mapView, MapTap.map(mapView).projection.fromScreenLocation(Point(mapView.width / 4, mapView.height * 3 / 4)))
        AppTest.idleUntil("the place tapped") { Screen.texts(screen).any { it.matches(Regex("[0-9.]+, [0-9.]+")) } }
        Screen.tap(screen, "Ort übernehmen")
        Screen.waitFor(screen, "Laterne defekt")
        assertEquals(2, next(screen))

        screen.findViewById<EditText>(R.id.item_report_edit_personal_data_first_name).setText("Erika")
        screen.findViewById<EditText>(R.id.item_report_edit_personal_data_last_name).setText("Mustermann")
        screen.findViewById<EditText>(R.id.item_report_edit_personal_data_email).setText("erika")
        assertEquals("e-mail invalid: the page stays", 2, next(screen))
        screen.findViewById<EditText>(R.id.item_report_edit_personal_data_email).setText("erika@example.org")
        assertEquals(3, next(screen))
        Screen.waitFor(screen, "Ihre Meldung")

        shadowOf(screen).clickMenuItem(R.id.edit_consumption_send)
        val mail = AppTest.started("sending").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertArrayEquals(arrayOf("maengel@stadt.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Meldung: Beleuchtung, Laterne defekt", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, "Vorname: Erika" in body && "E-Mail: erika@example.org" in body && "Ort: " in body)
        Screen.waitFor(screen, "Vielen Dank!")
    }
}
