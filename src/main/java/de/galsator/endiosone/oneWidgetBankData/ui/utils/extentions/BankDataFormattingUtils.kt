/*
 * IBAN formatting hook that returns the receiver unchanged, so a formatted IBAN equals its input.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions

fun String.toFormattedIban(): String = this
