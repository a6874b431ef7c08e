/*
 * Adds display helpers to MessagesModel for showing its date and its embedded image.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.extensions

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import de.galsator.endiosone.oneWidgetMessages.R
import de.galsator.endiosone.oneWidgetMessages.domain.model.MessagesModel

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats date as a German medium-style date whatever the device locale, then inserts it into the
 * messages_date_format string.
 */
fun MessagesModel.getDateFormatted(resources: Resources): String {
	val sdf = SimpleDateFormat.getDateInstance(
		DateFormat.MEDIUM,
		Locale.GERMAN
	).format(Date(date))
	
	return resources.getString(
		R.string.messages_date_format,
		sdf
	)
}

/**
 * Returns null when there is no image content or when the decoded bytes are not a readable image;
 * the content must be Base64 readable with default flags.
 */
fun MessagesModel.getBitmap(): Bitmap? {
	image?.content?.let { base64 ->
		val imageBytes = Base64.decode(base64, 0)
		return BitmapFactory.decodeByteArray(
			imageBytes,
			0,
			imageBytes.size
		)
	}
	return null
}
