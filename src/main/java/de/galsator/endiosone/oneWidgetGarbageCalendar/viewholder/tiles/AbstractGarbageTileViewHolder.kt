/*
 * Base tile holder that asks for garbage collection dates at the user's postal code and street.
 * requestData builds a search over the coming two months from the widget's stored config and
 * enqueues it on the given DataRequester. Subclasses supply the endpoint URL, and a tap on the
 * tile calls the optional onClick.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.tiles

import android.util.Log

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetGarbageCalendar.common.GarbageCalendarConfigValues
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.network.OneWidgetGarbageCalendarRequest
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.currentCalendarRoundedToHours

import java.util.Calendar

import org.koin.core.context.GlobalContext

abstract class AbstractGarbageTileViewHolder(
    itemView: TileView,
        tileData: TileData,
        val endUrl: String,
        val logger: OneLogger,
        val onClick: (() -> Unit)? = null
) : TileViewHolder(itemView, tileData) {

    init {
        itemView.setOnClickListener {
            onClick?.invoke()
        }
    }

    override fun requestData(requester: DataRequester) {
        loadDates(requester)
    }

    private fun loadDates(requester: DataRequester) {
        // The window runs from the value of currentCalendarRoundedToHours to exactly two calendar
        // months after now, and both ends are sent as epoch milliseconds.
        val startDate = currentCalendarRoundedToHours()
        val endDate = Calendar.getInstance().apply { add(Calendar.MONTH, 2) }

        val singleTileDataContainer = GlobalContext.get().koin.get<TileDataContainer>()
        // Throws a NullPointerException if the container has no tile data for this holder's
        // widgetId, so that data must be stored before any request is made.
        val singleTileData = singleTileDataContainer.findTileData(widgetId)!!
        val config = GarbageCalendarConfigValues(singleTileData)
        val garbageCalendarUser = config.garbageCalendarUser
        val postalCode = garbageCalendarUser.postalCode
        val street = garbageCalendarUser.street



        val garbageSearchModel = GarbageCalendarBody.GarbageSearchModel(
            postalCode,
            street,
            startDate.timeInMillis,
            endDate.timeInMillis
        )
        val garbageCalendarBody = GarbageCalendarBody("GARBAGE_DATA_BY_ZIP_AND_STREET_LIST", garbageSearchModel)
        // The request carries the widget id taken from the stored tile data.
        val garbageCalendarRequest = OneWidgetGarbageCalendarRequest(endUrl, garbageCalendarBody, singleTileData.widgetId)
        Log.d(AbstractGarbageTileViewHolder::class.java.simpleName, "garbageCalendarRequest: $garbageCalendarRequest")
        requester.enqueue(garbageCalendarRequest)
    }
}
