/*
 * Parcelable reference to a widget by numeric id, optionally carrying its tile data.
 */
package de.galsator.endiosone.foundation.intent

import android.os.Parcelable
import de.galsator.endiosone.foundation.model.tile.TileData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WidgetParams(
    val widgetId: Long,
    val tileData: TileData? = null,
) : Parcelable
