/*
 * Builds the view holder for each places tile from its configured type string, choosing an image
 * or basic tile layout and, for image types, a title read from the tile's config. Every recognised
 * tile opens PlacesOverviewActivity on click with the widget id and a type string, and an
 * unrecognised type gets an empty tile holder. The companion holds the type keys and the list of
 * Place fields.
 */
package de.galsator.endiosone.oneWidgetPlaces.tile

import android.content.Context
import android.view.ViewGroup

import com.google.android.libraries.places.api.model.Place

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.oneWidgetPlaces.screens.mvp.activities.PlacesOverviewActivity

class PlacesTileViewHolderProvider : TileViewHolderProvider{

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData
    ): TileViewHolder {
        // Matching on tileData.type is exact. For example, "stripImage" gives an image tile titled
        // by config key "title", while "basicImage" reads key "tileTitle" instead.
        return when (tileData.type) {
            TILE_TYPE_STRIP_IMAGE -> {
                // A missing title config falls back to an empty title rather than null.
                ImageTileViewHolder.Builder(tileData).tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick { openOverviewActivity(context, TILE_TYPE_STRIP_IMAGE, tileData) }.build()
            }

            TILE_TYPE_BASIC_IMAGE -> {
                ImageTileViewHolder.Builder(tileData).tileLayout(parent)
                    .title(tileData.configValue("tileTitle") ?: "")
                    .doOnClick { openOverviewActivity(context, TILE_TYPE_BASIC_IMAGE, tileData) }
                    .build()
            }

            TILE_TYPE_FILTERED_BASIC -> {
                BasicTileViewHolder.Builder(tileData).tileLayout(parent).doOnClick {
                    openOverviewActivity(
                        context,
                        TILE_TYPE_FILTERED_BASIC, tileData
                    )
                }.build()
            }

            TILE_TYPE_BASIC_TILE -> {
                BasicTileViewHolder.Builder(tileData).tileLayout(parent)
                    .doOnClick { openOverviewActivity(context, TILE_TYPE_BASIC_TILE, tileData) }
                    .build()
            }

            // This branch passes the basic image type on, so "image" and "basicImage" tiles open
            // the overview with the same type.
            TILE_TYPE_IMAGE -> {
                ImageTileViewHolder.Builder(tileData).tileLayout(parent)
                    .title(tileData.configValue("title") ?: "")
                    .doOnClick {
                        openOverviewActivity(
                            context,
                            TILE_TYPE_BASIC_IMAGE, tileData
                        )
                    }.build()
            }

            else -> EmptyTileViewHolder.instance(
                context,
                parent,
                tileData
            )
        }
    }

    /**
     * The type passed on is the constant chosen in createViewHolder, not one read again from
     * tileData.
     */
    private fun openOverviewActivity(context: Context, type: String, tileData: TileData) {
        context.startActivity(PlacesOverviewActivity.newInstance(context, tileData.widgetId, type))
    }

    companion object {
        const val KEY_TILE_TYPE = "title_type"
        /**
         * Only the strip image and filtered basic type keys are public. The others stay private to
         * this class.
         */
        const val TILE_TYPE_STRIP_IMAGE = "stripImage"
        private const val TILE_TYPE_BASIC_IMAGE = "basicImage"
        const val TILE_TYPE_FILTERED_BASIC = "filteredBasic"
        private const val TILE_TYPE_BASIC_TILE = "basic"
        private const val TILE_TYPE_IMAGE = "image"
        /**
         * These nine fields are declared as List but built with mutableListOf, so code typed
         * against List cannot add to them without a cast.
         */
        val placeFields: List<Place.Field> = mutableListOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.ADDRESS,
            Place.Field.LAT_LNG,
            Place.Field.PRICE_LEVEL,
            Place.Field.PHONE_NUMBER,
            Place.Field.OPENING_HOURS,
            Place.Field.WEBSITE_URI,
            Place.Field.PHOTO_METADATAS
        )
    }
}
