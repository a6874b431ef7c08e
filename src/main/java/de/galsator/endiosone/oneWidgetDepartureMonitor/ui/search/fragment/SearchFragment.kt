package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.fragment

/**
 * Debounce interval for typed input, kept as a Long.
 */
private const val DEBOUNCE_INSERT_SYMBOL_INTERVAL: Long = 1000
private const val MIN_LENGTH_ADDRESS = 2
