/*
 * Holds paging, minimum-input-length, debounce and field-type constants; only PER_PAGE is visible
 * outside this file.
 */
@file:JvmName("ChangeAddressFragmentKt")

package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

const val PER_PAGE = 50

private val TYPE_STREET = "Straße"
private val TYPE_ZIP = "Postleitzahl"
private val MIN_LENGTH_STREET = 2
private val MIN_LENGTH_ZIP_CODE = 3
private val PAGE_START = 0
private val DEBOUNCE_INSERT_SYMBOL_INTERVAL = 1000L
