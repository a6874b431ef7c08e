/*
 * Validates an OverviewItem's value according to its listType and returns a localized error
 * message, or null when the value passes or the type has no rule. setError calls getError and
 * copies the item with the message only when one exists. Birthdays are parsed with the shared
 * BIRTHDAY_DATE_FORMAT. A parse failure is logged and gives a format error, and a parsed date
 * after the current time gives the past-date error.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.validator

import android.content.Context
import android.util.Log
import android.util.Patterns
import de.galsator.endiosone.oneWidgetProfilePremium.R
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewItem
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.mappings.BIRTHDAY_DATE_FORMAT
import java.text.ParseException

fun OverviewItem.setError(context: Context): OverviewItem {
    val error = getError(context)
    // When there is no error, the same instance is returned, so an error already on the item is
    // kept rather than cleared.
    return error?.let { copy(error = it) } ?: this
}

fun OverviewItem.getError(context: Context): String? {
    return when (listType) {
        "EMAIL" -> if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            context.getString(R.string.profile_premium_error_email_format)
        } else null
        "PHONE" -> if (!Patterns.PHONE.matcher(value).matches()) {
            context.getString(R.string.profile_premium_error_phone_format)
        } else null
        "BIRTHDAY" -> getBirthdayFormatError(context, value)
        else -> null
    }
}

fun getBirthdayFormatError(context: Context, birthday: String): String? {
    return try {
        val selectedDate = BIRTHDAY_DATE_FORMAT.parse(birthday)
        if (selectedDate != null && selectedDate.time > System.currentTimeMillis()) {
            context.getString(R.string.profile_premium_error_date_past)
        } else null
    } catch (e: ParseException) {
        Log.e("Validator", "Parsing the date didn't work: ${e.message}", e)
        context.getString(R.string.profile_premium_error_date_format)
    }
}
