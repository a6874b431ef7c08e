package de.galsator.endiosone.oneWidgetGarbageCalendar

import android.Manifest
import android.app.Activity
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.galsator.endiosone.AppTest
import de.galsator.endiosone.Screen
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.MonthlyCalendarAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.PickUpAddressAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.adapter.PickUpAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.GarbageDetailActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.GarbageMainActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.GarbageNoAddressActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail.AbstractGarbageDetailFragment
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail.GarbageDetailCalendarFragment
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail.GarbageDetailListFragment
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GarbageCalendarUser
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The garbage calendar tile (widget 104 of the config) and its screens, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class GarbageCalendarTest {
    @Before
    fun freshApp() = Screen.freshApp()

    /** Without an address the tile asks for one; with one it shows the next pickups there. */
    @Test
    fun tileShowsTheNextPickupsOfTheAddress() {
        val main = AppTest.start()
        mainShows(main, "Bitte hinterlegen Sie Ihre Adresse.")
        setAddress(AppTest.tapTile(main, TYPE))
        val again = AppTest.start()
        mainShows(again, "Hauptstraße")
        mainShows(again, "Biotonne")
    }

    /** No address yet → enter the postal code, pick a street of its list, save. */
    @Test
    fun setTheAddressFromTheStreetsOfThePostalCode() {
        val noAddress = AppTest.tapTile(AppTest.start(), TYPE) as GarbageNoAddressActivity
        assertTrue(setAddress(noAddress) is GarbageMainActivity)
        GarbageCalendarUser(WIDGET).run { assertEquals("54290 Hauptstraße", "$postalCode $street") }
    }

    /** Error path: a postal code without streets says that no streets came. */
    @Test
    fun postalCodeWithoutStreetsSaysSo() {
        val noAddress = AppTest.tapTile(AppTest.start(), TYPE)
        noAddress.findViewById<View>(R.id.addAddressButton).performClick()
        AppTest.idleUntil { noAddress.findViewById<View>(R.id.zipEditText) != null }
        noAddress.findViewById<TextView>(R.id.zipEditText).text = "99999"
        Screen.waitFor(noAddress, "Konnte keine Strassen empfangen")
    }

    /** The pickups of two months as a list by date and by month; "load more" adds two months, and can be tapped again after it failed. */
    @Test
    fun pickupsAsListAndMonthlyCalendar() {
        val garbage = setAddress(AppTest.tapTile(AppTest.start(), TYPE))
        val list = page(garbage, 0)
        val pickups = list.requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailList).adapter as PickUpAdapter
        AppTest.idleUntil("the pickups") { pickups.itemCount > 0 }
        val dates = pickups.currentList.map { it.collectionDate }
        assertEquals(dates.sorted(), dates)
        // from the hour now begins (a pickup earlier in this hour is still shown) to two months ahead
        assertTrue(dates.first() > System.currentTimeMillis() - 3600 * 1000 && dates.last() < System.currentTimeMillis() + 62 * DAY)
        assertEquals(setOf("Restmüll", "Biotonne", "Gelber Sack"), pickups.currentList.map { it.garbageGroup.name }.toSet())
        val months = page(garbage, 1).requireView().findViewById<RecyclerView>(R.id.recyclerViewDetailCalendar).adapter as MonthlyCalendarAdapter
        AppTest.idleUntil("the months") { months.itemCount == dates.map { month(it) }.distinct().size }

        val count = pickups.itemCount
        val loadMore = list.requireView().findViewById<View>(R.id.showAllButton)
        loadMore.performClick()
        AppTest.idleUntil("two more months") { pickups.itemCount > count + 8 }
        AppTest.withBackendDown {
            loadMore.performClick()
            AppTest.idleUntil("the failure") { (list as AbstractGarbageDetailFragment).viewModel.errorLiveData.value != null }
        }
        assertTrue(loadMore.isEnabled)
    }

    /** Rule: the monthly calendar keeps December before the January after it, and one year's month apart from the next year's. */
    @Test
    fun monthsAcrossTheTurnOfTheYear() {
        val at = { year: Int, month: Int -> java.util.Calendar.getInstance().apply { clear(); set(year, month, 10) }.timeInMillis }
        val pickups = listOf(at(2027, 0), at(2026, 11), at(2027, 11)).map { OneWidgetGarbageCalendarData(0, it, "", "", "", GarbageType()) }
        val months = OneWidgetGarbageCalendarHelper.getMonthlyDateList(pickups, "dd.MM.yyyy").map { it.date }
        assertEquals(listOf(at(2026, 11), at(2027, 0), at(2027, 11)), months)
    }

    /** The menu's garbage types (the config makes them available) and a type's detail. */
    @Test
    fun garbageTypesAndTheirDetail() {
        val garbage = setAddress(AppTest.tapTile(AppTest.start(), TYPE))
        val menu = garbage.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        AppTest.idleUntil("the menu") { menu.findItem(R.id.infoFragment) != null }
        assertTrue(menu.findItem(R.id.infoFragment).isVisible)
        shadowOf(garbage).clickMenuItem(R.id.infoFragment)
        val types = { shown(garbage).view?.findViewById<RecyclerView>(R.id.garbage_info_recycler_view) }
        AppTest.idleUntil("the garbage types") { types()?.childCount == 3 }
        types()!!.getChildAt(1).performClick()
        assertEquals(GarbageDetailActivity::class.java.name, AppTest.nextIntent()!!.component!!.className)
        assertEquals("Biotonne", OneDetailService.detailModel.headerModel?.name)
    }

    /** A reminder switched on in the settings is defined for the address as shown, then as changed, switched off cancelled. */
    @Test
    fun reminderIsDefinedAndCancelled() {
        val garbage = setAddress(AppTest.tapTile(AppTest.start(), TYPE)) as GarbageMainActivity
        shadowOf(garbage).clickMenuItem(R.id.garbageSettingsFragment)
        Screen.waitFor(garbage, "Hauptstraße, 54290")
        garbage.findViewById<View>(R.id.notificationSwitch).performClick()
        Screen.waitFor(garbage, "12:00 Uhr")
        AppTest.idleUntil("the reminder as shown") { garbage.viewModel.notificationResult.value != null }
        garbage.viewModel.notificationResult.value!!.run {
            assertEquals(listOf("ACTIVE", "54290", "Hauptstraße", "-1", "12"), listOf(status, zipCode, streetName, "$collectionDateDayDifference", "$notificationHour"))
            assertEquals(listOf("Restmüll", "Biotonne", "Gelber Sack"), garbageGroups.map { it.name })
        }
        garbage.findViewById<View>(R.id.sameDayRadioButton).performClick()
        AppTest.idleUntil("the reminder changed") { garbage.viewModel.notificationResult.value?.collectionDateDayDifference == 0 }
        up(garbage)
        AppTest.idleUntil { garbage.findViewById<View>(R.id.notificationSwitch) != null }
        garbage.findViewById<View>(R.id.notificationSwitch).performClick()
        AppTest.idleUntil("the cancel toast") { ShadowToast.getTextOfLatestToast() == "Erinnerung abbestellt" }
        assertFalse(GarbageCalendarUser(WIDGET).hasPushNotifications)
    }

    /** A garbage type switched off in the settings leaves the pickups. */
    @Test
    fun typeSwitchedOffLeavesThePickups() {
        val garbage = setAddress(AppTest.tapTile(AppTest.start(), TYPE))
        shadowOf(garbage).clickMenuItem(R.id.garbageSettingsFragment)
        Screen.waitFor(garbage, "Biotonne")
        val types = garbage.findViewById<ViewGroup>(R.id.typesContainer)
        types.getChildAt(1).findViewById<View>(R.id.typeSwitch).performClick()
        up(garbage)
        val pickups = { (page(garbage, 0).view?.findViewById<RecyclerView>(R.id.recyclerViewDetailList)?.adapter as PickUpAdapter?)?.currentList }
        AppTest.idleUntil("the pickups without Biotonne") { pickups()?.map { it.garbageGroup.name }?.toSet() == setOf("Restmüll", "Gelber Sack") }
    }

    /** The export writes the pickups into a local calendar of the phone ("garbage"). */
    @Test
    fun exportToThePhoneCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val garbage = setAddress(AppTest.tapTile(AppTest.start(), TYPE))
        page(garbage, 0).requireView().findViewById<View>(R.id.exportButton).performClick()
        AppTest.idleUntil("the export toast") { ShadowToast.getTextOfLatestToast() == "Abholtermine in den Kalender exportiert" }
        val calendar = shadowOf(garbage.contentResolver).insertStatements.single { it.uri.path == CalendarContract.Calendars.CONTENT_URI.path }
        assertEquals("garbage", calendar.contentValues.getAsString(CalendarContract.Calendars.NAME))
    }

    companion object {
        const val TYPE = "one_widget_garbage_calendar"
        const val WIDGET = 104L
        const val DAY = 24 * 3600 * 1000L

        /** Types the postal code, picks Hauptstraße from the streets it has, saves; returns the calendar opened. */
        fun setAddress(noAddress: Activity): Activity {
            noAddress.findViewById<View>(R.id.addAddressButton).performClick()
            AppTest.idleUntil { noAddress.findViewById<View>(R.id.zipEditText) != null }
            noAddress.findViewById<TextView>(R.id.zipEditText).text = "54290"
            val streets = noAddress.findViewById<RecyclerView>(R.id.recyclerView)
            val shown = { (streets.adapter as PickUpAddressAdapter?)?.addresses?.map { it.address } }
            AppTest.idleUntil("the streets of 54290") { shown() == listOf("Hauptstraße", "Marktplatz") }
            noAddress.findViewById<TextView>(R.id.streetEditText).text = "haupt"
            AppTest.idleUntil { shown() == listOf("Hauptstraße") && streets.childCount == 1 }
            streets.getChildAt(0).performClick()
            noAddress.findViewById<View>(R.id.addAddressButton).performClick()
            return started(GarbageMainActivity::class.java)
        }

        /** Builds and resumes the activity of [type] that the app started last (the app may start others meanwhile). */
        fun started(type: Class<out Activity>): Activity {
            val application = shadowOf(RuntimeEnvironment.getApplication())
            val intents = generateSequence { application.nextStartedActivity }.toList()
            return AppTest.open(intents.last { it.component?.className == type.name })
        }

        /** The fragment the calendar's navigation shows. */
        fun shown(garbage: Activity): Fragment =
            (garbage as GarbageMainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first()

        /** Page [index] of the pickups (0 list, 1 calendar), shown. */
        fun page(garbage: Activity, index: Int): Fragment {
            AppTest.idleUntil { shown(garbage).view?.findViewById<ViewPager>(R.id.viewPager) != null }
            val detail = shown(garbage)
            detail.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
            val type = if (index == 0) GarbageDetailListFragment::class.java else GarbageDetailCalendarFragment::class.java
            AppTest.idleUntil { detail.childFragmentManager.fragments.any { type.isInstance(it) && it.view != null } }
            return detail.childFragmentManager.fragments.first { type.isInstance(it) }
        }

        /** The toolbar's up arrow. */
        fun up(garbage: Activity) = androidx.navigation.Navigation.findNavController(garbage, R.id.nav_host_fragment).navigateUp()

        fun month(date: Long) = java.util.Calendar.getInstance().apply { timeInMillis = date }.get(java.util.Calendar.MONTH)

        /** Runs the app until a text on the main page holds [text]. */
        fun mainShows(main: MainActivity, text: String) = AppTest.idleUntil("\"$text\" on the main page") { Screen.texts(main).any { text in it } }
    }
}
