/*
 * Converts counts to byte sizes in binary multiples of 1024.
 */
package de.galsator.endiosone.foundation.utils

const val ONE_KB = 1024

fun Int.kilobyte() = this * ONE_KB

const val ONE_MEGABYTE = 1024 * 1024

/**
 * Widened to Long first, so 3000.megabyte() gives 3145728000, beyond Int range.
 */
fun Int.megabyte() = this.toLong() * ONE_MEGABYTE
