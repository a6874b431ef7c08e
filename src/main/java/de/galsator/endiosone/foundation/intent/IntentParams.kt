/*
 * Wraps a Parcelable payload with optional widget and page parameters; flags default to
 * FLAG_ACTIVITY_NEW_TASK.
 */
package de.galsator.endiosone.foundation.intent

import android.content.Intent
import android.os.Parcelable

data class IntentParams<T : Parcelable>(
    val data: T,
    val widgetParams: WidgetParams? = null,
    val pageParams: PageParams? = null,
    val intentFlags: Int? = Intent.FLAG_ACTIVITY_NEW_TASK,
)
