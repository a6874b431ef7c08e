/*
 * Checkbox style ids; JvmName fixes the Java class name as KnownCheckboxStyleKt.
 */
@file:JvmName("KnownCheckboxStyleKt")

package de.galsator.endiosone.foundation.theme.domain.style.known

const val CHECKBOX_STANDARD = 0
const val CHECKBOX_STROKE_ROUND = 1
