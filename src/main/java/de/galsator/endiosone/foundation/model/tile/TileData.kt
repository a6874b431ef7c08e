/*
 * Models one widget tile on a paged grid: its page index, widget id, widget type, a type label, a
 * cell position and span, and a list of key/value config entries. configValue returns the value of
 * the first entry whose key matches. The lazy accessors cache that lookup once per instance and
 * turn a missing key or null value into an empty string. TileData and its three nested types
 * implement Parcelable by hand: writeToParcel writes the scalars, then Position, Size, an entry
 * count and each ConfigValue, and Creator must read them back in exactly that order.
 */
package de.galsator.endiosone.foundation.model.tile

import android.os.Parcel
import android.os.Parcelable

/** Parcelable model for a tile. */
data class TileData(
    val pageIndex: Int,
    val widgetId: Long,
    val widgetType: String,
    val type: String,
    val position: Position,
    val size: Size,
    val configValues: List<ConfigValue> = emptyList(),
) : Parcelable {

    /** Hash based on the data fields, computed once. */
    val widgetHashCode: Int by lazy { hashCode() }

    /** Configured title - convenience accessor. */
    val title: String by lazy { configValue(TileConfig.KEY_TITLE).orEmpty() }

    /** Fallback image URL - convenience accessor. */
    val defaultImage: String by lazy { configValue(TileConfig.KEY_DEFAULT_IMAGE).orEmpty() }

    /** Configured tile title, or empty when absent. */
    val tileTitle: String by lazy { configValue(TileConfig.KEY_TILE_TITLE).orEmpty() }

    /** Configured icon, or empty when absent. */
    val tileIcon: String by lazy { configValue(TileConfig.KEY_ICON).orEmpty() }

    /** Configured image, or empty when absent. */
    val tileImage: String by lazy { configValue(TileConfig.KEY_IMAGE).orEmpty() }

    /** Returns a config value by key, or null if absent. */
    fun configValue(key: String): String? =
        configValues.firstOrNull { it.key == key }?.value

    /** True if this tile's widget type is the placeholder type. */
    fun isPlaceHolder(): Boolean = widgetType.equals(TYPE_PLACEHOLDER, ignoreCase = true)

    /** True if this tile's widget type is the empty type. */
    fun isEmpty(): Boolean = widgetType.equals(TYPE_EMPTY, ignoreCase = true)

    /** Grid cell coordinate. */
    data class Position(
        val row: Int,
        val col: Int,
    ) : Parcelable {
        // Returns zero flags because the parcel holds only two ints and no file descriptors.
        override fun describeContents(): Int = 0
        // Writes row before col, and Creator reads them in that order, so swapping either side
        // would swap the coordinates.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(row)
            parcel.writeInt(col)
        }

        class Creator : Parcelable.Creator<Position> {
            /**
             * Kotlin evaluates arguments left to right, so the first int read becomes row and the
             * second becomes col.
             */
            override fun createFromParcel(`in`: Parcel): Position = Position(`in`.readInt(), `in`.readInt())
            override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Position> = Creator()
        }
    }

    /** Grid cell span. */
    data class Size(
        val row: Int,
        val col: Int,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Uses the same layout as Position, so Size(2, 3) writes 2 then 3.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(row)
            parcel.writeInt(col)
        }

        class Creator : Parcelable.Creator<Size> {
            override fun createFromParcel(`in`: Parcel): Size = Size(`in`.readInt(), `in`.readInt())
            override fun newArray(size: Int): Array<Size?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Size> = Creator()
        }
    }

    /** Single configuration entry. */
    data class ConfigValue(
        val id: Int,
        val key: String,
        val value: String?,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            // writeString accepts null, so a null value round-trips, while key is expected to be
            // non-null.
            parcel.writeString(key)
            parcel.writeString(value)
        }

        class Creator : Parcelable.Creator<ConfigValue> {
            /**
             * The key slot is forced non-null with !!, so a null there throws
             * NullPointerException; value stays nullable.
             */
            override fun createFromParcel(`in`: Parcel): ConfigValue =
                ConfigValue(`in`.readInt(), `in`.readString()!!, `in`.readString())
            override fun newArray(size: Int): Array<ConfigValue?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConfigValue> = Creator()
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageIndex)
        parcel.writeLong(widgetId)
        parcel.writeString(widgetType)
        parcel.writeString(type)
        // The nested types write straight into the same parcel with no class marker, so Creator
        // must call their CREATORs directly and in the same sequence.
        position.writeToParcel(parcel, 0)
        size.writeToParcel(parcel, 0)
        // The count comes first so that Creator knows how many entries follow; two entries write
        // 2, then id, key and value twice.
        parcel.writeInt(configValues.size)
        configValues.forEach { it.writeToParcel(parcel, 0) }
    }

    class Creator : Parcelable.Creator<TileData> {
        override fun createFromParcel(`in`: Parcel): TileData {
            val pageIndex = `in`.readInt()
            val widgetId = `in`.readLong()
            // Both strings were written from non-null fields, and !! throws NullPointerException
            // if the read order no longer matches the write order.
            val widgetType = `in`.readString()!!
            val type = `in`.readString()!!
            val position = Position.CREATOR.createFromParcel(`in`)
            val size = Size.CREATOR.createFromParcel(`in`)
            val configCount = `in`.readInt()
            // Presizes the list to the count; a negative count makes ArrayList throw
            // IllegalArgumentException.
            val configValues = ArrayList<ConfigValue>(configCount)
            repeat(configCount) {
                configValues.add(ConfigValue.CREATOR.createFromParcel(`in`))
            }
            return TileData(pageIndex, widgetId, widgetType, type, position, size, configValues)
        }

        override fun newArray(size: Int): Array<TileData?> = arrayOfNulls(size)
    }

    companion object {
        const val TYPE_PLACEHOLDER = "placeholder"
        /**
         * The mixed case does no harm because isEmpty and isPlaceHolder compare while ignoring
         * case, so "empty" also matches.
         */
        const val TYPE_EMPTY = "Empty"

        /** Default empty tile. */
        val DEFAULT: TileData = TileData(
            pageIndex = 0,
            widgetId = 0L,
            widgetType = TYPE_EMPTY,
            type = "",
            position = Position(0, 0),
            size = Size(0, 0),
            configValues = emptyList(),
        )

        /** Required by [Parcelable]. */
        @JvmField
        val CREATOR: Parcelable.Creator<TileData> = Creator()
    }
}
