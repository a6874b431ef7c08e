/*
 * Holds the state of an edit screen for a payment amount and a start date. It turns amounts into
 * German currency text and dates into long German dates.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate

import java.text.DateFormat
import java.text.NumberFormat
import java.util.Locale

fun Double.toPaymentValue(): String {
  return NumberFormat.getCurrencyInstance(Locale.GERMANY)
    .format(this)
}

/**
 * The Long is passed to DateFormat as a Number, which it reads as epoch milliseconds.
 */
fun Long.toDate(): String {
  return DateFormat.getDateInstance(DateFormat.LONG, Locale.GERMANY)
    .format(this)
}


data class EditConsumptionViewState(
  val summarySubtitle: String,
  val summaryMessage: String,
  val summaryImage: String,
  var minPaymentValue: Double,
  var maxPaymentValue: Double,
  var currentPaymentValue: Double,
  var newPaymentValue: Double,
  var selectedDate: Long = System.currentTimeMillis(),
  var startDate: StartDate = StartDate.IMMEDIATELY,
  val iconPaymentOld: String,
  val iconPaymentNew: String,
  val iconDate: String
) {
  /**
   * Each getter formats again on every read, so changes to the var fields show in the text.
   */
  val formattedMinPaymentValue get() = minPaymentValue.toPaymentValue()
  val formattedMaxPaymentValue get() = maxPaymentValue.toPaymentValue()
  val formattedCurrentPaymentValue get() = currentPaymentValue.toPaymentValue()
  val formattedNewPaymentValue get() = newPaymentValue.toPaymentValue()
  val formattedSelectedDate get() = "ab ${selectedDate.toDate()}"
}
