/*
 * Tab layout style ids; JvmName exposes them to Java through KnownTabLayoutStyleKt.
 */
@file:JvmName("KnownTabLayoutStyleKt")

package de.galsator.endiosone.foundation.theme.domain.style.known

const val INDICATOR = 0
const val SEGMENTED_CONTROL = 1
