/*
 * Holds one widget's garbage-calendar settings, loaded from its own preference store on
 * construction and written back by save(). The preferences instance is injected with the widget id
 * as parameter, so each id reads and writes separate values. Scalar fields map to keys from
 * OneWidgetGarbageCalendarCons, and both garbage type lists are stored as Gson JSON strings.
 * Callers change the public fields and must call save() to persist them.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.lang.reflect.Type

class GarbageCalendarUser(private val widgetId: Long) : KoinComponent {

    private val logTag = GarbageCalendarUser::class.java.simpleName

    private val preferences: OnePreferences by inject { parametersOf(widgetId) }

    var postalCode: String = ""
    var street: String = ""
    var hasPushNotifications: Boolean = false
    var notificationDaysAhead: Int = 1
    var notificationHour: Int = 1
    var notificationMinute: Int = 1
    var allGarbageTypes: MutableList<GarbageType> = arrayListOf()
    var selectedGarbageTypes: MutableList<GarbageType> = arrayListOf()

    /**
     * Runs setValues, so the field initializers above are replaced by stored values or by the
     * defaults passed there.
     */
    init {
        setValues()
    }

    private fun setValues() {
        postalCode = preferences.getString(KEY_POSTAL_CODE, "") ?: ""
        street = preferences.getString(KEY_STREET, "") ?: ""
        hasPushNotifications = preferences.getBoolean(KEY_NOTIFICATIONS, false)
        notificationDaysAhead = preferences.getInt(KEY_NOTIFICATION_DAYS_AHEAD, 1)
        notificationHour = preferences.getInt(KEY_NOTIFICATION_HOUR, 12)
        notificationMinute = preferences.getInt(KEY_NOTIFICATION_MINUTE, 0)
        allGarbageTypes = getGarbageTypes(KEY_ALL_GARBAGE_TYPES)
        Log.d(logTag, "allGarbageTypes: $allGarbageTypes")
        selectedGarbageTypes = getGarbageTypes(KEY_SELECTED_GARBAGE_TYPES)
        Log.d(logTag, "selectedGarbageTypes: $selectedGarbageTypes")
    }

    /**
     * Returns an empty list when the key is missing or empty; otherwise parses the JSON array
     * written by save() into GarbageType objects.
     */
    private fun getGarbageTypes(key: String): MutableList<GarbageType> {
        val garbageTypesString = preferences.getString(key, "")
        if (!garbageTypesString.isNullOrEmpty()) {
            val type: Type = TypeToken.getParameterized(
                List::class.java,
                GarbageType::class.java
            ).type
            return Gson().fromJson(garbageTypesString, type)
        }
        return arrayListOf()
    }

    fun save() {
        preferences.setString(KEY_POSTAL_CODE, postalCode)
        preferences.setString(KEY_STREET, street)
        preferences.setBoolean(KEY_NOTIFICATIONS, hasPushNotifications)
        preferences.setInt(KEY_NOTIFICATION_DAYS_AHEAD, notificationDaysAhead)
        preferences.setInt(KEY_NOTIFICATION_HOUR, notificationHour)
        preferences.setInt(KEY_NOTIFICATION_MINUTE, notificationMinute)

        // Lists are written as JSON text because this class stores values only through string,
        // boolean and int setters.
        val allGarbageTypesString = Gson().toJson(allGarbageTypes)
        Log.d(logTag, "allGarbageTypesString: $allGarbageTypesString")
        preferences.setString(KEY_ALL_GARBAGE_TYPES, allGarbageTypesString)

        val selectedGarbageTypesString = Gson().toJson(selectedGarbageTypes)
        Log.d(logTag, "selectedGarbageTypesString: $selectedGarbageTypesString")
        preferences.setString(KEY_SELECTED_GARBAGE_TYPES, selectedGarbageTypesString)
    }

    /**
     * True when either street or postal code is empty, so a postal code alone still counts as no
     * address.
     */
    fun hasNoAddress(): Boolean = (street.isEmpty() || postalCode.isEmpty())

    /**
     * Only selected types count; entries with a null id are dropped.
     */
    fun getGarbageTypesIds(): List<Long> = selectedGarbageTypes.mapNotNull { it.id }
}
