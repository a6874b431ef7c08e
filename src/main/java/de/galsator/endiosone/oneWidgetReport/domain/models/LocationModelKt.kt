/*
 * Gives display addresses that fall back to "latitude, longitude" text whenever the stored address
 * is empty.
 */
@file:JvmName("LocationModelKt")

package de.galsator.endiosone.oneWidgetReport.domain.models

val LocationModel.shortAddressNonEmpty
	get() = shortAddress.ifEmpty {
		"$latitude, $longitude"
	}

val LocationModel.fullAddressNonEmpty
	get() = fullAddress.ifEmpty {
		"$latitude, $longitude"
	}
