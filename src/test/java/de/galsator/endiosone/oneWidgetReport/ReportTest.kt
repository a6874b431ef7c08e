package de.galsator.endiosone.oneWidgetReport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.MapView
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.MapTap
import de.galsator.endiosone.Screen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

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

    /** The intro of the config, its button leads to the categories of the config. */
    @Test
    fun introLeadsToTheCategories() {
        val texts = Screen.texts(categories())
        assertTrue(listOf("Straße und Wege", "Beleuchtung", "Müll").all { it in texts })
    }

    /** A category with several subcategories asks for one, from its own list. */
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

    /** The photos of the details page. */
    private fun photoCells(screen: Activity): RecyclerView =
        (screen.findViewById<ViewPager2>(R.id.fragment_report_edit_view_pager).getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.item_report_edit_info_photo_recycler)

    /** A photo as the camera or the gallery hands it back: [uri] reads as a small PNG that the test makes. */
    private fun photo(screen: Activity, source: String, uri: Uri? = null): Uri {
        Screen.tap(screen, "Fotos")
        Screen.dialogTap(source)
        val request = AppTest.started(source)
        val image = uri ?: request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen.contentResolver).registerInputStream(image, ByteArrayInputStream(png.toByteArray()))
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, uri?.let { Intent().setData(it) })
        AppTest.idleUntil { true }
        return image
    }

    /** Photos from the camera and the gallery (still editable after the summary), comment and extra field, location from the map, personal data checked, the report goes out as an e-mail with the photos. */
    @Test
    fun theReportIsSentByEmail() {
        val screen = categories()
        find(screen.window.decorView, "Beleuchtung")!!.performClick()
        assertEquals(1, next(screen))
        shadowOf(screen.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val photos = listOf(photo(screen, "Kamera"), photo(screen, "Galerie", Uri.parse("content://media/external/images/media/7")))
        assertEquals("two photos and the add cell", 3, photoCells(screen).adapter!!.itemCount)
        screen.findViewById<EditText>(R.id.item_report_edit_info_comment_edit_text).setText("Seit einer Woche dunkel")
        Screen.tap(screen, "Hausnummer in der Nähe")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editTextView).setText("12")
        Screen.dialogTap("OK")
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
        // the summary's rows show the values given, not only their titles
        listOf("Seit einer Woche dunkel", "Erika", "Mustermann", "erika@example.org").forEach { Screen.waitFor(screen, it) }
        // the summary only shows the extra field: tapping its row opens no dialog to change it there
        (find(screen.window.decorView, "Hausnummer in der Nähe")!!.parent.parent as View).performClick()
        assertTrue(Screen.dialogTexts().isEmpty())

        // back on the details after the summary, a photo is added and the gallery's first one deleted again
        repeat(2) { Screen.tap(screen, "Zurück") }
        AppTest.idleUntil("the details again") { page(screen) == 1 }
        val added = photo(screen, "Galerie", Uri.parse("content://media/external/images/media/8"))
        val delete = photoCells(screen).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_report_edit_info_photo_cell_delete)
        assertTrue("the photo can be deleted", delete.isShown)
        delete.performClick()
        AppTest.idleUntil { true }
        assertEquals(listOf(2, 3), listOf(next(screen), next(screen)))

        shadowOf(screen).clickMenuItem(R.id.edit_consumption_send)
        val mail = AppTest.started("sending").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertArrayEquals(arrayOf("maengel@stadt.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Meldung: Beleuchtung, Laterne defekt", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, "Vorname: Erika" in body && "E-Mail: erika@example.org" in body && "Ort: " in body)
        assertTrue(body, "Hausnummer in der Nähe: 12" in body && "Beschreibung: Seit einer Woche dunkel" in body)
        assertEquals(listOf(photos[0], added), mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        Screen.waitFor(screen, "Vielen Dank!")
    }

    /** A config without categories leads from the intro to the failure page. */
    @Test
    fun withoutCategoriesTheIntroLeadsToTheFailurePage() {
        val data = Screen.dataWithout("none") { it.replace(Regex("\"category\\d"), "\"none") }
        val screen = AppTest.withBackendData(data) { AppTest.tapTile(AppTest.start(), "one_widget_report") }
        Screen.tap(screen, "Mangel melden")
        Screen.waitFor(screen, "Meldungen sind gerade nicht möglich")
    }

    /** The camera refused again after the system's rationale: a dialog points to the settings, "Nicht erlauben" turns photos off. */
    @Test
    fun aRefusedCameraTurnsThePhotosOff() {
        val screen = categories()
        find(screen.window.decorView, "Müll")!!.performClick()
        assertEquals(1, next(screen))
        Screen.tap(screen, "Fotos")
        Screen.dialogTap("Kamera")
        val request = shadowOf(screen).lastRequestedPermission
        shadowOf(screen.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        AppTest.idleUntil("the rationale") { "Kamera und Fotos" in Screen.dialogTexts() }
        Screen.dialogTap("Nicht erlauben")
        assertFalse(screen.findViewById<View>(R.id.item_report_edit_info_layout_photo).isEnabled)
    }
}
