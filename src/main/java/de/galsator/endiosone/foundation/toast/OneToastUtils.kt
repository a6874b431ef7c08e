/*
 * Each helper builds a short toast from a string resource, shows it at once and returns the shown
 * Toast.
 */
package de.galsator.endiosone.foundation.toast

import android.content.Context
import android.widget.Toast
import de.galsator.endiosone.foundation.fragment.R

fun lostInternetConnectionToast(context: Context, errorText: String?): Toast = Toast.makeText(context, context.getString(R.string.message_no_connection), Toast.LENGTH_SHORT).apply { show() }

fun emptyDataToast(context: Context): Toast = Toast.makeText(context, context.getString(R.string.message_empty), Toast.LENGTH_SHORT).apply { show() }
