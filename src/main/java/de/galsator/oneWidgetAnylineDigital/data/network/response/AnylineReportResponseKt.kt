/*
 * A report response counts as successful only when its message equals "OK" exactly, so case
 * matters.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.response

fun AnylineReportResponse.isSuccess(): Boolean = this.message == "OK"
