/*
 * Typed read and write pairs over string keys for Float, Boolean, Long, Int and String, plus
 * checks for whether a key is present and removal of a key.
 */
package de.galsator.endiosone.foundation.preferences

/**
 * Key-value settings of one widget, widget type or the foundation (see [WidgetKey]).
 */
interface OnePreferences {
    fun getFloat(key: String, defaultValue: Float): Float
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getLong(key: String, defaultValue: Long): Long
    fun getInt(key: String, defaultValue: Int): Int
    /**
     * The result is nullable even though the default is not, so callers must handle null.
     */
    fun getString(key: String, default: String): String?
    fun setFloat(key: String, value: Float)
    fun setBoolean(key: String, value: Boolean)
    fun setLong(key: String, value: Long)
    fun setInt(key: String, value: Int)
    fun setString(key: String, value: String)
    fun contains(key: String): Boolean
    fun remove(key: String)
}
