/*
 * Shows a titled, horizontally scrolling gallery inside a TileView and is set up through the
 * nested Builder. The builder collects the item holder factory, item layout, callbacks, decoration
 * and the inflated tile view, and build() creates the holder and then wires the RecyclerView. The
 * constructor creates the item adapter and records each created item holder that implements
 * AttachStateListener. It also registers itself on the tile view, so the tile's attach,
 * visibility, detach and destroy events reach those item holders. On bind, the arrow is tinted and
 * the title set before the caller's onBind callback runs.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.viewholder.request.DataRequester
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.AttachStateListener
import de.galsator.endiosone.foundation.views.tile.R
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder

import org.koin.core.KoinComponent

/**
 * The constructor is private, so instances come only from Builder.build(). tileLayout() must have
 * produced a TileView beforehand, or the !! on builder.tileView throws a NullPointerException.
 */
class GalleryTileViewHolder<ITEM : GalleryItem, VH : BaseGalleryViewHolder<ITEM>> private constructor(
    builder: Builder<ITEM, VH>
) : TileViewHolder(
    tileView = builder.tileView!!, tileData = builder.tileData
), AttachStateListener, KoinComponent {

    private val tileView: TileView = builder.tileView!!
    private val titleView: OneTextView =
        itemView.findViewById(R.id.one_widget_gallery_view_holder_title)
    private val arrowView: ImageView =
        itemView.findViewById(R.id.one_widget_gallery_view_holder_arrow)
    val galleryRecyclerView: RecyclerView =
        itemView.findViewById(R.id.one_widget_gallery_view_holder_recycler_view)
    val galleryAdapter: DefaultGalleryAdapter<ITEM, BaseGalleryViewHolder<ITEM>>
    /**
     * Resolved from the Koin root scope on first use, which is the first bind. The !! throws if
     * the headline4 style has no font.
     */
    private val fontStyle: Font by lazy {
        getKoin().rootScope.get<OneStyles>().text.headline4.attributes.font!!
    }
    private val logger: OneLogger by lazy { getKoin().rootScope.get() }
    private val tag = GalleryTileViewHolder::class.java.simpleName

    val defaultTitle: String = builder.defaultTitle ?: ""

    val onTitleClick: (() -> Unit)? = builder.onTitleClick
    val onBind: ((viewHolder: GalleryTileViewHolder<ITEM, VH>, result: RequestResult.Success) -> Unit)? =
        builder.onBind
    val requestData: ((requester: DataRequester) -> Unit)? = builder.requestData
    val itemDecoration: RecyclerView.ItemDecoration? = builder.itemDecoration

    /**
     * Filled by the adapter's holder-creation callback, so it grows as the adapter creates item
     * holders. Every lifecycle event below is forwarded to each entry in the order they were
     * added.
     */
    private val attachStateListeners = mutableListOf<AttachStateListener>()

    init {
        // Built in init because it needs the builder's values and the coroutineScope from
        // TileViewHolder. With no custom factory or layout, the default holder and default item
        // layout are used.
        galleryAdapter = DefaultGalleryAdapter(
            holder = builder.getCustomOrDefaultHolder(),
            holderLayoutId = builder.getCustomOrDefaultHolderLayoutId(),
            onItemClick = builder.onItemClick,
            onHolderCreatedListener = {
                (it as? AttachStateListener)?.let {
                    logger.d(tag, "added attachStateListener - $it")
                    attachStateListeners.add(it)
                }
            },
            coroutineScope = coroutineScope
        )
        setupClickListeners()

        // Done last, after the adapter and click listener exist. From here on, the tile view calls
        // the four lifecycle overrides below.
        tileView.attachStateListener = this
    }

    override fun onAttachedAndVisible() {
        logger.d(
            tag, "GalleryTileViewHolder widgetId=${widgetId} onAttachedAndVisible, "
                    + "listeners = ${attachStateListeners.size}"
        )
        // Item holders receive the event only after this holder has logged it. Holders that are
        // not AttachStateListeners were never recorded and get nothing.
        for (listener: AttachStateListener in attachStateListeners) {
            listener.onAttachedAndVisible()
        }
    }

    override fun onAttachedAndNotVisible() {
        logger.d(
            tag,
            "GalleryTileViewHolder widgetId=${widgetId} onAttachedAndNotVisible, "
                    + "listeners = ${attachStateListeners.size}"
        )
        for (listener: AttachStateListener in attachStateListeners) {
            listener.onAttachedAndNotVisible()
        }
    }

    override fun onDetached() {
        logger.d(
            tag, "GalleryTileViewHolder widgetId=${widgetId} onDetached, "
                    + "listeners = ${attachStateListeners.size}"
        )
        for (listener: AttachStateListener in attachStateListeners) {
            listener.onDetached()
        }
    }

    override fun onDestroyed() {
        logger.d(
            tag, "GalleryTileViewHolder widgetId=${widgetId} onDestroyed, "
                    + "listeners = ${attachStateListeners.size}"
        )
        for (listener: AttachStateListener in attachStateListeners) {
            listener.onDestroyed()
        }
    }

    /**
     * The base bind runs first, then the title and arrow are set up. onBind is invoked last, so
     * the callback sees a fully prepared holder.
     */
    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        setupUI()

        onBind?.invoke(this, result)
    }

    /**
     * Only forwards to the builder's callback. Without doOnRequestData, no data is requested.
     */
    override fun requestData(requester: DataRequester) {
        requestData?.invoke(requester)
    }

    /**
     * Falls back to DefaultGalleryViewHolder when the builder set no factory.
     */
    private fun Builder<ITEM, VH>.getCustomOrDefaultHolder(): (view: View) -> BaseGalleryViewHolder<ITEM> =
        holder ?: { view: View -> DefaultGalleryViewHolder(view) }

    private fun Builder<ITEM, VH>.getCustomOrDefaultHolderLayoutId(): Int =
        holderLayoutId ?: R.layout.one_widget_item_gallery_adapter

    private fun setupUI() {
        colorArrowDrawable()
        // Uses the tile's "title" config value. When that is null, defaultTitle is used instead,
        // which is an empty string if the builder had none.
        titleView.text = tileData.configValue("title") ?: defaultTitle
    }

    private fun setupClickListeners() {
        // The listener covers the whole item view, not just the title text. When no onTitleClick
        // was given, a click does nothing.
        itemView.setOnClickListener {
            onTitleClick?.invoke()
        }
    }

    private fun colorArrowDrawable() {
        arrowView.setColorFilter(fontStyle.textColor)
    }

    fun makeFakeScroll() {
        // Posted, so it runs on the view's message queue after the current pass. The distance is
        // zero on both axes, so the content does not move.
        galleryRecyclerView.post {
            galleryRecyclerView.scrollBy(0, 0)
        }
    }

    /**
     * Called once from build(), so the optional decoration is added only once per holder. The
     * layout is horizontal and not reversed, and the adapter is attached last.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(
            itemView.context, LinearLayoutManager.HORIZONTAL, false
        )
        galleryRecyclerView.layoutManager = layoutManager
        itemDecoration?.let { galleryRecyclerView.addItemDecoration(it) }
        galleryRecyclerView.adapter = galleryAdapter
    }

    /**
     * Setters are internal, so callers outside the module use the fluent methods, each of which
     * returns this builder for chaining.
     */
    class Builder<ITEM : GalleryItem, VH : BaseGalleryViewHolder<ITEM>>(val tileData: TileData) {

        var holder: ((view: View) -> VH)? = null
            internal set
        var holderLayoutId: Int? = null
            internal set
        var defaultTitle: String? = null
            internal set
        var onItemClick: ((item: ITEM) -> Unit)? = null
            internal set
        var onTitleClick: (() -> Unit)? = null
            internal set
        var onBind: ((viewHolder: GalleryTileViewHolder<ITEM, VH>, result: RequestResult.Success) -> Unit)? =
            null
            internal set
        var requestData: ((requester: DataRequester) -> Unit)? = null
            internal set
        var itemDecoration: RecyclerView.ItemDecoration? = null
            internal set
        var tileView: TileView? = null
            internal set

        fun holder(holder: (view: View) -> VH) = apply { this.holder = holder }

        fun holderLayoutId(holderLayoutId: Int) = apply { this.holderLayoutId = holderLayoutId }

        fun defaultTitle(defaultTitle: String) = apply { this.defaultTitle = defaultTitle }

        fun doOnTitleClick(onTitleClick: () -> Unit) = apply { this.onTitleClick = onTitleClick }

        fun doOnItemClick(onItemClick: (item: ITEM) -> Unit) =
            apply { this.onItemClick = onItemClick }

        fun doOnRequestData(requestData: (requester: DataRequester) -> Unit) =
            apply { this.requestData = requestData }

        fun doOnBind(
            onBind: (viewHolder: GalleryTileViewHolder<ITEM, VH>, result: RequestResult.Success) -> Unit
        ) = apply { this.onBind = onBind }

        fun tileLayout(
            parent: ViewGroup,
            @LayoutRes layoutResId: Int = R.layout.one_widget_gallery_view_holder,
        ) = apply {
            // Inflated with parent for layout params but not attached to it. If the layout root is
            // not a TileView, the as? yields null and build() later fails on the !!.
            this.tileView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false) as? TileView
        }

        fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) =
            apply { this.itemDecoration = itemDecoration }

        /**
         * setupRecyclerView runs right after the constructor, when galleryAdapter and
         * itemDecoration are already assigned.
         */
        fun build() = GalleryTileViewHolder(this).apply {
            setupRecyclerView()
        }
    }
}
