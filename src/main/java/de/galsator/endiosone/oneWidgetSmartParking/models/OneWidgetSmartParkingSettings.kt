/*
 * Keeps the app-wide smart-parking filter settings in one shared object: whether to show only free
 * spots, and which categories are chosen. The Adapter writes the two values out through a plain
 * holder, and on reading it copies them back into the same object. Reading JSON therefore changes
 * the shared settings instead of making a new instance.
 */
package de.galsator.endiosone.oneWidgetSmartParking.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import de.galsator.one.contenthublibrary.Category
import java.lang.reflect.Type

@JsonAdapter(OneWidgetSmartParkingSettings.Adapter::class)
object OneWidgetSmartParkingSettings {
    var filterFreeSpots: Boolean = true
    var chosenCategories: MutableList<Category> = mutableListOf()

    private class Fields(val filterFreeSpots: Boolean?, val chosenCategories: MutableList<Category>?)

    /** Gson leaves the object's static fields out: the settings are written as their fields and read back into the object. */
    class Adapter : JsonSerializer<OneWidgetSmartParkingSettings>, JsonDeserializer<OneWidgetSmartParkingSettings> {
        override fun serialize(src: OneWidgetSmartParkingSettings, type: Type, context: JsonSerializationContext): JsonElement =
            context.serialize(Fields(src.filterFreeSpots, src.chosenCategories))

        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) = OneWidgetSmartParkingSettings.also {
            val fields = context.deserialize<Fields>(json, Fields::class.java)
            // A key missing from the JSON gives null here, so the current value stays. For
            // example, {"filterFreeSpots":false} changes only the flag and leaves chosenCategories
            // as it was.
            it.filterFreeSpots = fields.filterFreeSpots ?: it.filterFreeSpots
            it.chosenCategories = fields.chosenCategories ?: it.chosenCategories
        }
    }
}
