/*
 * Converts a nullable spacing, corner radius or stroke width through Int.toPx, and yields 0 when
 * the dimension is absent.
 */
package de.galsator.endiosone.foundation.theme.domain.attr.dimen

import de.galsator.endiosone.foundation.theme.utils.toPx

fun Dimensions.Spacing?.toPx(): Int = if (this != null) value.toPx() else 0

fun Dimensions.Corner?.toPx(): Int = if (this != null) radius.toPx() else 0

fun Dimensions.Stroke?.toPx(): Int = if (this != null) width.toPx() else 0
