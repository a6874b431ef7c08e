package de.galsator.endiosone.oneWidgetGarbageCalendar.tile

import android.content.Context
import android.content.Intent
import android.util.Log

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetGarbageCalendar.common.GarbageCalendarConfigValues
import de.galsator.endiosone.oneWidgetGarbageCalendar.network.GarbageCalendarRepository
import de.galsator.endiosone.oneWidgetGarbageCalendar.network.GarbageCalendarRepositoryImpl
import de.galsator.endiosone.oneWidgetGarbageCalendar.network.createGarbageCalendarClient
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.GarbageCalendarViewModel
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.GarbageMainActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities.GarbageNoAddressActivity
import de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments.detail.GarbageDetailViewModel
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.CalendarUtils

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.dsl.module

val koinModules = module {
    single { createGarbageCalendarClient() }
    single<GarbageCalendarRepository> { GarbageCalendarRepositoryImpl(get()) }
    // As a single, CalendarUtils is built once, so the context passed on the first lookup is kept
    // and later ones are ignored.
    single { (context: Context) -> CalendarUtils(context) }
    viewModel { (widgetId: Long) -> GarbageCalendarViewModel(widgetId) }
    viewModel { GarbageDetailViewModel() }
}

fun addressIsEmpty(widgetId: Long): Boolean {
    val app = GlobalContext.get().koin
    // Throws if no tile data is stored for widgetId, so call this only for registered widgets.
    val data = app.rootScope.get<TileDataContainer>().findTileData(widgetId)!!
    val garbageCalendarConfigValues = GarbageCalendarConfigValues(data)
    val user = garbageCalendarConfigValues.garbageCalendarUser
    Log.d("Address checker", "street: ${user.street}")
    Log.d("Address checker", "postalCode: ${user.postalCode}")
    return user.hasNoAddress()
}

/**
 * Opens the main screen, or the no-address screen when the stored user has no address; both get
 * the id under "widgetIdChanged".
 */
fun garbageActivityIntent(context: Context, widgetId: Long): Intent {
    var intent = Intent(context, GarbageMainActivity::class.java)
    if (addressIsEmpty(widgetId)) {
        intent = Intent(context, GarbageNoAddressActivity::class.java)
    }
    intent.putExtra("widgetIdChanged", widgetId)
    return intent
}
