/*
 * Wraps a tile whose body is a ViewPager2 carousel with a page indicator, built only through its
 * nested Builder. The builder collects the inflated tile view, the item holder factory, its layout
 * and optional callbacks, and build() creates the holder and then attaches the
 * DefaultCarouselAdapter to the pager. Binding and data requests are delegated to the caller's
 * lambdas. The tile view reports its attach and visibility changes back here, and those calls turn
 * the indicator's page-change listener on and off, with isTileVisible recording whether it is
 * registered.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.viewpager2.widget.ViewPager2

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneIndefinitePagerIndicator
import de.galsator.endiosone.foundation.views.tile.AttachStateListener
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

@Suppress("unused")
class CarouselTileViewHolder<ITEM : CarouselItem, VH : BaseCarouselViewHolder<ITEM>> private constructor(
    builder: Builder<ITEM, VH>
) : TileViewHolder(builder.tileView!!, builder.tileData), AttachStateListener {

    val onBind: ((CarouselTileViewHolder<ITEM, VH>, RequestResult.Success) -> Unit)? =
        builder.onBind
    val onTileClick: (() -> Unit)? =
        builder.onTileClick
    val requestData: ((DataRequester) -> Unit)? =
        builder.requestData

    /**
     * Created in init from the builder's holder factory and layout id, and passed the holder's
     * coroutineScope; a missing factory or layout id throws IllegalStateException.
     */
    val carouselAdapter: DefaultCarouselAdapter<ITEM, VH>

    private val container = itemView.findViewById<TileView>(R.id.one_widget_carousel_view_holder_parent)
    private val viewPager = itemView.findViewById<ViewPager2>(R.id.one_widget_carousel_view_holder_view_pager)
    private val pageIndicator = itemView.findViewById<OneIndefinitePagerIndicator>(R.id.one_widget_carousel_view_holder_page_indicator)

    /**
     * True only between onAttachedAndVisible and the next detach, hide or destroy callback; it
     * stops a repeated visible callback from registering the listener twice.
     */
    private var isTileVisible = false

    init {
        carouselAdapter = DefaultCarouselAdapter(
            holder = builder.holder ?: throw IllegalStateException("Please, specify ViewHolder for Carousel adapter"),
            holderLayoutId = builder.holderLayoutId ?: throw IllegalStateException("Please, specify layout id for Carousel ViewHolder"),
            coroutineScope = coroutineScope,
            onItemClick = builder.onItemClick
        )
        // Makes the container TileView report its attach and visibility changes to this holder.
        initStateListener()
        setupClickListeners()
    }

    override fun bind(context: Context, result: RequestResult.Success) {
        // The base binding runs first, so the onBind callback sees the tile after the standard
        // binding.
        super.bind(context, result)
        onBind?.invoke(this, result)
    }

    override fun requestData(requester: DataRequester) {
        // Without a doOnRequestData lambda no data is requested.
        requestData?.invoke(requester)
    }

    override fun onAttachedAndVisible() {
        if (!isTileVisible) {
            pageIndicator.registerPageChangeListener()
            isTileVisible = true
        }
    }

    override fun onAttachedAndNotVisible() {
        isTileVisible = false
        pageIndicator.unregisterPageChangeListener()
    }

    override fun onDestroyed() {
        isTileVisible = false
        pageIndicator.unregisterPageChangeListener()
    }

    override fun onDetached() {
        isTileVisible = false
        pageIndicator.unregisterPageChangeListener()
    }

    private fun initStateListener() {
        // Once this is set, the TileView calls the AttachStateListener methods above.
        container.attachStateListener = this
    }

    private fun setupClickListeners() {
        // Clicks on the whole tile go to onTileClick; with no callback set, a click does nothing.
        itemView.setOnClickListener {
            onTileClick?.invoke()
        }
    }

    private fun setupViewPager() {
        // Called from build() after construction, so the pager gets the adapter only once init has
        // created it.
        viewPager.adapter = carouselAdapter
    }

    fun initPageIndicator(itemsSize: Int) {
        // The indicator only appears with at least two pages; with 0 or 1 items it is gone and not
        // linked to the pager.
        if (itemsSize > 1) {
            pageIndicator.visible()
            pageIndicator.initViewPager(viewPager)
            pageIndicator.updateLayout()
            pageIndicator.registerPageChangeListener()
        } else {
            pageIndicator.gone()
        }
    }

    fun makeFakeDrag() {
        // Runs a begin, drag-by-zero, end cycle on the pager, so it goes through a drag without
        // being moved any distance.
        viewPager.beginFakeDrag()
        viewPager.fakeDragBy(0f)
        viewPager.endFakeDrag()
    }

    /**
     * All setters are internal, so outside the module the fluent methods are the only way to set
     * values; each one returns the same builder.
     */
    class Builder<ITEM : CarouselItem, VH : BaseCarouselViewHolder<ITEM>>(val tileData: TileData) {

        var tileView: TileView? = null
            internal set
        var holderLayoutId: Int? = null
            internal set
        var holder: ((View) -> VH)? = null
            internal set
        var requestData: ((DataRequester) -> Unit)? = null
            internal set
        var onBind: ((CarouselTileViewHolder<ITEM, VH>, RequestResult.Success) -> Unit)? = null
            internal set
        var onTileClick: (() -> Unit)? = null
            internal set
        var onItemClick: ((ITEM) -> Unit)? = null
            internal set

        fun holder(holder: (View) -> VH): Builder<ITEM, VH> = apply {
            this.holder = holder
        }

        fun holderLayoutId(holderLayoutId: Int): Builder<ITEM, VH> = apply {
            this.holderLayoutId = holderLayoutId
        }

        fun doOnItemClick(onItemClick: (ITEM) -> Unit): Builder<ITEM, VH> = apply {
            this.onItemClick = onItemClick
        }

        fun doOnRequestData(requestData: (DataRequester) -> Unit): Builder<ITEM, VH> = apply {
            this.requestData = requestData
        }

        fun doOnTileClick(onTileClick: () -> Unit): Builder<ITEM, VH> = apply {
            this.onTileClick = onTileClick
        }

        fun doOnBind(onBind: (CarouselTileViewHolder<ITEM, VH>, RequestResult.Success) -> Unit): Builder<ITEM, VH> = apply {
            this.onBind = onBind
        }

        fun tileLayout(parent: ViewGroup, @LayoutRes layoutResId: Int = R.layout.one_widget_carousel_view_holder): Builder<ITEM, VH> = apply {
            // The root is inflated with attachToRoot false so the RecyclerView can attach it
            // later; a root that is not a TileView leaves tileView null.
            this.tileView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false) as? TileView
        }

        fun build(): CarouselTileViewHolder<ITEM, VH> {
            return CarouselTileViewHolder<ITEM, VH>(this).apply {
                setupViewPager()
            }
        }

    }

}
