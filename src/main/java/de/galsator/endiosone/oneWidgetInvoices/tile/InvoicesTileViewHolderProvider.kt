/*
 * Builds the view holder for each invoices tile, choosing a layout from the tile's type string.
 * Every non-empty variant sends taps to openLoginOrShowMain with the tile's widget id. Gallery
 * tiles also enqueue an InvoicesRequest for that widget, and handleGalleryResult turns each
 * successful result into gallery items. Creating a provider reloads the repositories Koin module
 * before any holder is built. An unknown type falls back to the shared empty holder.
 */
package de.galsator.endiosone.oneWidgetInvoices.tile

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryTileViewHolder
import de.galsator.endiosone.foundation.views.utils.OneGalleryItemDecoration
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.response.Product
import de.galsator.endiosone.oneWidgetInvoices.di.repositoriesModule
import de.galsator.endiosone.oneWidgetInvoices.domain.model.InvoicesGalleryItem
import de.galsator.endiosone.oneWidgetInvoices.domain.model.InvoicesRequest
import de.galsator.endiosone.oneWidgetInvoices.tile.gallery.InvoicesGalleryTileViewHolder
import de.galsator.one.erpconnector.responses.Invoice
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class InvoicesTileViewHolderProvider : TileViewHolderProvider {

    init {
        // Re-register the repositories module with Koin for every provider instance
        unloadKoinModules(repositoriesModule)
        // Unloading first means a second provider instance replaces the module's definitions
        // instead of loading them on top of a copy that is already registered.
        loadKoinModules(repositoriesModule)
    }

    /**
     * Each branch attaches the layout to parent through tileLayout, and no branch passes flags to
     * openLoginOrShowMain.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        return when (tileData.type) {
            "basic" -> {
                BasicTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                    .build()
            }
            "basicImage" -> {
                // "basicImage" reads its title from the "tileTitle" config key, while "image"
                // below reads "title". A missing key gives an empty title rather than null.
                val tileTitle = tileData.configValue("tileTitle") ?: ""
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileTitle)
                    .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                    .build()
            }
            "image" -> {
                val tileTitle = tileData.configValue("title") ?: ""
                ImageTileViewHolder.Builder(tileData)
                    .tileLayout(parent)
                    .title(tileTitle)
                    .doOnClick { openLoginOrShowMain(context, tileData.widgetId) }
                    .build()
            }
            // Only the title is clickable here. Data loading is driven by the gallery itself:
            // doOnRequestData enqueues the request, and doOnBind delivers successful results to
            // handleGalleryResult.
            KEY_GALLERY -> {
                val defaultTitle = context.getString(R.string.invoices_gallery_default_title)
                GalleryTileViewHolder.Builder<InvoicesGalleryItem, InvoicesGalleryTileViewHolder>(tileData)
                    .tileLayout(parent)
                    .holder { InvoicesGalleryTileViewHolder(it) }
                    .holderLayoutId(R.layout.item_invoices_gallery)
                    .defaultTitle(defaultTitle)
                    .addItemDecoration(OneGalleryItemDecoration(context))
                    .doOnTitleClick { openLoginOrShowMain(context, tileData.widgetId) }
                    .doOnRequestData { it.enqueue(InvoicesRequest(tileData.widgetId)) }
                    .doOnBind(::handleGalleryResult)
                    .build()
            }
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * Items change only when the data is a Product whose first delivery address has non-null
     * contracts. Otherwise the gallery keeps what it showed before. Invoices are flattened in
     * contract order, so two contracts holding 2 and 3 invoices give 5 items. Later delivery
     * addresses are ignored.
     */
    private fun handleGalleryResult(vh: GalleryTileViewHolder<InvoicesGalleryItem, InvoicesGalleryTileViewHolder>, result: RequestResult.Success) {
        if (result.data is Product) {
            // After the is-check, result.data is smart-cast to Product, so deliveryAddresses is
            // read without an explicit cast.
            Log.d(this::class.java.simpleName, "(result.data as Product): ${result.data}")
            Log.d(this::class.java.simpleName, "(result.data as Product).deliveryAddresses: ${result.data.deliveryAddresses}")
            result.data.deliveryAddresses.firstOrNull()?.let { da ->
                da.contracts?.let { contracts ->
                    val allinvoices = mutableListOf<Invoice>()
                    contracts.forEach {
                        allinvoices.addAll(it.invoices)
                    }
                    val allItems = allinvoices.map { InvoicesGalleryItem(it) }
                    vh.galleryAdapter.replaceItems(allItems)
                    // This runs after replaceItems, so it acts on the newly set list.
                    vh.makeFakeScroll()
                }
            }
        }
    }

}
