package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

/**
 * Public top-level constant holding the string form of zero, usable outside this file.
 */
const val DEFAULT_VALUE = "0"
