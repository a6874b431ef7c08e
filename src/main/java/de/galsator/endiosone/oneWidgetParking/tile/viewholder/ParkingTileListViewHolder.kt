/*
 * Shows parking spots in a tile as pages of a ViewPager2 with a page indicator. Construction
 * registers Koin modules and sets the title and click handler. requestData enqueues a
 * ParkingRequest, and bind later receives the result, casts it to a list of ParkingSpot and builds
 * the pages, indicator and header icon tint.
 */
package de.galsator.endiosone.oneWidgetParking.tile.viewholder

import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.PageIndicatorView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.di.koinModules
import de.galsator.endiosone.oneWidgetParking.domain.ParkingRequest
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.tile.viewholder.adapter.ParkingTilePageAdapter
import de.galsator.endiosone.oneWidgetParking.utils.ITEMS_PER_PAGE

import kotlin.math.ceil
import kotlin.math.roundToInt

import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class ParkingTileListViewHolder(
    itemView: TileView,
    tileData: TileData,
    val openOverview: (context: Context) -> Unit
) : TileViewHolder(itemView, tileData) {

    private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    private val pageIndicatorView: PageIndicatorView = itemView.findViewById(R.id.pageIndicatorView)

    init {
        val application = itemView.context.applicationContext as Application
        val modules = koinModules(application)
        // Unloading first means each new holder reloads the modules afresh instead of loading them
        // on top of an earlier load.
        unloadKoinModules(modules)
        loadKoinModules(modules)

        // Without a title config value, the layout's own text is left unchanged.
        tileData.configValue("title")?.let {
            titleTextView.setText(it)
        }

        itemView.setOnClickListener{
            openOverview(itemView.context)
        }
    }

    override fun requestData(requester: DataRequester) {
        Log.d(ParkingTileListViewHolder::class.java.simpleName, "requestData")

        requester.enqueue(ParkingRequest())
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        Log.d(ParkingTileListViewHolder::class.java.simpleName, "bind data: ${result.data}")
        val data = result.data

        if (data != null) {
            // The cast is unchecked: a non-List result fails here, while element types are only
            // checked when a ParkingSpot is actually read.
            @Suppress("UNCHECKED_CAST")
            setDataToView(data as List<ParkingSpot>)
        }
    }

    private fun setDataToView(parkingSpots: List<ParkingSpot>) {
        // The count rounds up: for example, 7 spots at 3 per page give ceil(2.33) = 3 pages. An
        // empty list gives 0 pages, and 0 or 1 page hides the indicator.
        val numOfPages = ceil(parkingSpots.size.toDouble() / ITEMS_PER_PAGE).roundToInt()
        pageIndicatorView.setNumOfPages(numOfPages)
        pageIndicatorView.visibility = if (numOfPages <= 1) View.GONE else View.VISIBLE

        itemView.findViewById<ImageView>(R.id.tile_parking_list_header_icon).imageTintList =
            ColorStateList.valueOf(ThemeComponent.commonColors.primary)

        val viewPager = itemView.findViewById<ViewPager2>(R.id.listTileViewPager)
        viewPager.adapter = ParkingTilePageAdapter(parkingSpots, tileData.defaultImage)

        // Keeps the indicator on the page the user swipes to.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                itemView.findViewById<PageIndicatorView>(R.id.pageIndicatorView).setCurrentPage(position)
            }
        })
        fakeDrag(viewPager)
    }

    /**
     * The calls must run in this order, since fakeDragBy only acts between beginFakeDrag and
     * endFakeDrag. A zero distance leaves the current page where it is.
     */
    private fun fakeDrag(viewPager: ViewPager2) {
        viewPager.beginFakeDrag()
        viewPager.fakeDragBy(0f)
        viewPager.endFakeDrag()
    }
}
