/*
 * Builds garbage calendar tile view holders, choosing the holder class and layout from the tile's
 * type string, and sends tile clicks to the garbage activity. Creating a provider re-registers the
 * shared Koin module, which supplies the client, repository, calendar utilities and view models.
 * The top-level helpers read the widget's stored config to tell whether an address is set. That
 * answer picks the activity to open and replaces the basic tile's title.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.tile

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.tile.utils.REQUEST_CODE_WIDGET_ID_CHANGED
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnBind
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.tiles.CalendarTileViewHolder
import de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.tiles.DynamicTileViewHolder
import de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.tiles.StripTileViewHolder
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.inject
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

class GarbageCalendarTileViewHolderProvider : TileViewHolderProvider, KoinComponent {

    init {
        // Unloading first means constructing another provider re-registers these definitions
        // instead of stacking them on ones already loaded.
        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)
    }

    private val logger: OneLogger by inject()

    /**
     * The three custom holders get the inflated view, the formatted end URL, the logger and a
     * click callback. The builder-based types build their own layout from parent.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // The layout root must be a TileView or the cast throws ClassCastException; types without
        // a layout of their own fall back to item_empty.
        val tileView = LayoutInflater.from(context).inflate(getLayoutId(tileData), parent, false) as TileView
        // The format resource's placeholder is filled with this tile's widget id, so holders for
        // different widgets get different URLs.
        val endUrl = String.format(context.getString(R.string.one_widget_garbage_calendar_end_url_v3), tileData.widgetId)
        return when (tileData.type) {
            TILE_TYPE_DYNAMIC_BASIC -> {
                DynamicTileViewHolder(tileView, tileData, endUrl, logger) {
                    openMainCalendarActivity(context, tileData)
                }
            }

            TILE_TYPE_CALENDAR,
            TILE_TYPE_CALENDAR_BIG -> {
                CalendarTileViewHolder(tileView, tileData, endUrl, logger) {
                    openMainCalendarActivity(context, tileData)
                }
            }

            "basic" -> {
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnBind { holder, _ -> setupBasicTile(holder) }
                    .doOnClick { openMainCalendarActivity(context, tileData) }
                    .build()
            }

            TILE_TYPE_OVERVIEW_STRIP -> {
                StripTileViewHolder(tileView, tileData, endUrl, logger) {
                    openMainCalendarActivity(context, tileData)
                }
            }

            "image" -> {
                // A missing config value gives an empty title rather than null; this branch reads
                // the key title, while basicImage reads tileTitle.
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick { openMainCalendarActivity(context, tileData) }
                    .build()
            }

            "basicImage" -> {
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick { openMainCalendarActivity(context, tileData) }
                    .build()
            }

            else -> {
                // Any unrecognised type string lands here, so an unknown tile renders empty
                // instead of throwing.
                EmptyTileViewHolder.instance(context, parent, tileData)
            }
        }
    }

    private fun getLayoutId(tileData: TileData): Int {
        return when (tileData.type) {
            TILE_TYPE_CALENDAR,
            TILE_TYPE_CALENDAR_BIG -> R.layout.one_widget_garbage_calendar_tile_calendar
            TILE_TYPE_OVERVIEW_STRIP -> R.layout.one_widget_garbage_calendar_tile_overview_strip
            TILE_TYPE_DYNAMIC_BASIC -> R.layout.one_widget_tile_basic
            else -> R.layout.item_empty
        }
    }

    private fun openMainCalendarActivity(context: Context, tileData: TileData) {
        val intent = garbageActivityIntent(context, tileData.widgetId)
        // From an Activity, the result comes back to it under REQUEST_CODE_WIDGET_ID_CHANGED; any
        // other context just starts the activity with no result.
        when (context) {
            is Activity -> context.startActivityForResult(intent, REQUEST_CODE_WIDGET_ID_CHANGED)
            else -> context.startActivity(intent)
        }
    }

    private fun setupBasicTile(holder: BasicTileViewHolder) {
        // Only the no-address case changes the title; otherwise whatever the builder bound stays.
        if (addressIsEmpty(holder.widgetId)) {
            holder.titleTextView.text = holder.itemView.resources.getString(R.string.one_widget_garbage_calendar_no_address)
        }
    }

    companion object {
        const val TILE_TYPE_CALENDAR = "calendar"
        const val TILE_TYPE_CALENDAR_BIG = "calendarBig"
        const val TILE_TYPE_DYNAMIC_BASIC = "dynamicBasic"
        const val TILE_TYPE_OVERVIEW_STRIP = "overviewStrip"
    }
}

/**
 * Shared by the provider and the deep link handler, which both unload and reload it; the
 * repository receives the singleton client through get().
 */
val koinModules = module {
    single { createGarbageCalendarClient() }
    single<GarbageCalendarRepository> { GarbageCalendarRepositoryImpl(get()) }
    // The context is a resolution parameter; being a single, the instance is built once, with the
    // context from the first request.
    single { (context: Context) -> CalendarUtils(context) }
    viewModel { (widgetId: Long) -> GarbageCalendarViewModel(widgetId) }
    viewModel { GarbageDetailViewModel() }
}

/**
 * Requires Koin to be started and a TileDataContainer in the root scope; the !! throws
 * NullPointerException when no tile data exists for widgetId. The answer comes from the user built
 * from that tile's config.
 */
fun addressIsEmpty(widgetId: Long): Boolean {
    val app = GlobalContext.get().koin
    val data = app.rootScope.get<TileDataContainer>().findTileData(widgetId)!!
    val garbageCalendarConfigValues = GarbageCalendarConfigValues(data)
    val user = garbageCalendarConfigValues.garbageCalendarUser
    Log.d("Address checker", "street: ${user.street}")
    Log.d("Address checker", "postalCode: ${user.postalCode}")
    return user.hasNoAddress()
}

/**
 * Starts from the main activity and swaps to the no-address activity when the widget has no
 * address; either way the widget id goes in as a Long extra under widgetIdChanged.
 */
fun garbageActivityIntent(context: Context, widgetId: Long): Intent {
    var intent = Intent(context, GarbageMainActivity::class.java)
    if (addressIsEmpty(widgetId)) {
        intent = Intent(context, GarbageNoAddressActivity::class.java)
    }
    intent.putExtra("widgetIdChanged", widgetId)
    return intent
}
