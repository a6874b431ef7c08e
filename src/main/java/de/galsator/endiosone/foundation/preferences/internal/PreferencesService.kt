/*
 * Reads and writes typed preference values in the app's private shared preferences file, scoped by
 * a widget key. Every getter and setter turns the caller's key into a prefixed one with
 * getKeyForId. This lets entries for different widgets, widget types and the foundation scope sit
 * side by side in one file without colliding. Writes use apply, so each returns before the change
 * reaches disk.
 */
package de.galsator.endiosone.foundation.preferences.internal

import android.content.Context
import android.content.SharedPreferences
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.preferences.WidgetKey

/**
 * Prefixes the key with the widget key's value and a hash sign, so Id(42) and "color" give
 * "42#color". An Id and a Type whose values print the same would share entries.
 */
fun <T> getKeyForId(widgetKey: WidgetKey<T>, key: String): String {
    return widgetKey.value.toString() + "#" + key
}

open class PreferencesService(
    private var widgetKey: WidgetKey<*>,
        val context: Context,
        private val logger: OneLogger
) : OnePreferences {

    private val tag = PreferencesService::class.java.simpleName

    /**
     * Opened lazily on first access. The file is named after the package, so every instance reads
     * and writes the same file.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return prefs.getFloat(getKeyForId(key), defaultValue)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(getKeyForId(key), defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return prefs.getLong(getKeyForId(key), defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return prefs.getInt(getKeyForId(key), defaultValue)
    }

    override fun getString(key: String, default: String): String? {
        logger.d(tag, "getString $widgetKey $key ")
        return prefs.getString(getKeyForId(key), default)
    }

    override fun setFloat(key: String, value: Float) {
        prefs.edit().putFloat(getKeyForId(key), value).apply()
    }

    override fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(getKeyForId(key), value).apply()
    }

    override fun setLong(key: String, value: Long) {
        prefs.edit().putLong(getKeyForId(key), value).apply()
    }

    override fun setInt(key: String, value: Int) {
        prefs.edit().putInt(getKeyForId(key), value).apply()
    }

    override fun setString(key: String, value: String) {
        prefs.edit().putString(getKeyForId(key), value).apply()
    }

    override fun contains(key: String): Boolean {
        return prefs.contains(getKeyForId(key))
    }

    override fun remove(key: String) {
        logger.d(tag, "remove $widgetKey $key ")
        prefs.edit().remove(getKeyForId(key)).apply()
    }

    private fun getKeyForId(key: String) = getKeyForId(widgetKey, key)
}
