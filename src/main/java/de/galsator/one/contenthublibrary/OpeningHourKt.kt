/*
 * Defines 0-based weekday indices, from Monday 0 to Sunday 6, used by OpeningHour.Weekday.
 */
@file:JvmName("OpeningHourKt")

package de.galsator.one.contenthublibrary

const val DAY_IN_WEEK_MONDAY = 0
const val DAY_IN_WEEK_TUESDAY = 1
const val DAY_IN_WEEK_WEDNESDAY = 2
const val DAY_IN_WEEK_THURSDAY = 3
const val DAY_IN_WEEK_FRIDAY = 4
const val DAY_IN_WEEK_SATURDAY = 5
const val DAY_IN_WEEK_SUNDAY = 6
