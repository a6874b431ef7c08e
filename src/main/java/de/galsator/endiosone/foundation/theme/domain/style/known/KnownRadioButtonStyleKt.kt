/*
 * Radio button style ids; JvmName exposes them to Java through KnownRadioButtonStyleKt.
 */
@file:JvmName("KnownRadioButtonStyleKt")

package de.galsator.endiosone.foundation.theme.domain.style.known

const val RADIO_BUTTON_STANDARD = 0
const val RADIO_BUTTON_ROUND = 1
