package de.galsator.endiosone.oneWidgetOffers.utils

/**
 * Timestamps in seconds stay below this for about 31,700 years.
 */
private const val INVALID_FUTURE_TIME_MILLIS = 1_000_000_000_000L

/** Values below the millisecond threshold are treated as timestamps in seconds. */
fun Long.isTimeInSecondsFormat() = this < INVALID_FUTURE_TIME_MILLIS
