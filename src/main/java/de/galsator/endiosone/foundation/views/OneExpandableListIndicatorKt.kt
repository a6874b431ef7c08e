/*
 * Angles and duration for the indicator's rotation animations.
 */
@file:JvmName("OneExpandableListIndicatorKt")

package de.galsator.endiosone.foundation.views

const val DEGREES_EXPANDED = 0.0f
const val DEGREES_COLLAPSED = 90.0f
const val ANIMATION_DURATION = 100L
