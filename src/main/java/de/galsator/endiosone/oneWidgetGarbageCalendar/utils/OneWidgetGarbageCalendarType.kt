/*
 * Binds four fixed waste types to key and title strings, gradient start and end colours and a text
 * colour, all as resource ids, and resolves a type from a key string through a Context, falling
 * back to REST.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import android.content.Context

import de.galsator.endiosone.oneWidgetGarbageCalendar.R

/**
 * Each constructor value is a resource id rather than text or a colour, so it must be resolved
 * through a Context before use.
 */
enum class OneWidgetGarbageCalendarType(
    val key: Int, val title: Int, val startColor: Int, val endColor: Int, val textColor: Int
) {
    BIO(
        R.string.one_widget_garbage_calendar_key_bio,
        R.string.one_widget_garbage_calendar_title_bio,
        R.color.one_widget_garbage_calendar_bio_start_color,
        R.color.one_widget_garbage_calendar_bio_end_color,
        R.color.white
    ),
    GSACK(
        R.string.one_widget_garbage_calendar_key_gelber_sack,
        R.string.one_widget_garbage_calendar_title_gelber_sack,
        R.color.one_widget_garbage_calendar_gelber_sack_start_color,
        R.color.one_widget_garbage_calendar_gelber_sack_end_color,
        R.color.black
    ),
    PAPIER(
        R.string.one_widget_garbage_calendar_key_papier,
        R.string.one_widget_garbage_calendar_title_papier,
        R.color.one_widget_garbage_calendar_papier_start_color,
        R.color.one_widget_garbage_calendar_papier_end_color,
        R.color.white
    ),
    REST(
        R.string.one_widget_garbage_calendar_key_rest,
        R.string.one_widget_garbage_calendar_title_rest,
        R.color.one_widget_garbage_calendar_rest_start_color,
        R.color.one_widget_garbage_calendar_rest_end_color,
        R.color.black
    );

    companion object {
        /**
         * Checks types in declaration order and returns the first whose resolved key string equals
         * the key; a null key never matches, so it gives REST.
         */
        fun getEnumByKey(context: Context, key: String?): OneWidgetGarbageCalendarType =
            values().find { enum: OneWidgetGarbageCalendarType ->
                context.getString(enum.key) == key
            } ?: REST
    }
}
