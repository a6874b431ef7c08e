/*
 * Turns colour strings from a tile's config into Android colour ints, falling back to fixed
 * colours when parsing fails. The ok colour comes instead from the theme colours that Koin
 * injects.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common

import android.graphics.Color
import android.util.Log

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors

import org.koin.core.KoinComponent
import org.koin.core.inject

class ColorSettings(tileData: TileData) : KoinComponent {

    private val colors by inject<Colors.Common>()

    /**
     * Both config colours are parsed once at construction, so later config changes are not picked
     * up.
     */
    val previousYearColor: Int =
        parseColor(tileData.configValue(KEY_PREVIOUS_YEAR_COLOR), Color.YELLOW)

    val alarmColor: Int =
        parseColor(tileData.configValue(KEY_ALARM_COLOR), Color.RED).also {
            println("alarmColor: ${tileData.configValue(KEY_ALARM_COLOR)}")
        }

    /**
     * Lazy, so the injected theme colours are only resolved when okColor is first read.
     */
    val okColor: Int by lazy { colors.primary }

    /**
     * Any exception from Color.parseColor, including one from a missing or malformed value, is
     * logged and replaced by defaultColor.
     */
    private fun parseColor(color: String?, defaultColor: Int): Int {

        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Log.e(ColorSettings::class.java.simpleName, e.message, e)
            defaultColor
        }
    }

    companion object Keys {

        const val KEY_PREVIOUS_YEAR_COLOR = "previousYearColor"

        const val KEY_ALARM_COLOR = "alarmColor"
    }
}
