/*
 * Device message with an id, a time and an integer occupied value; the defaults are fixed sample
 * values.
 */
package de.galsator.endiosone.oneWidgetSmartParking.models

data class OneWidgetSmartParkingSigfoxResponse (
    val id: String = "123Test",
    val time: Long = 123123123,
    val occupied: Int = 1
)
