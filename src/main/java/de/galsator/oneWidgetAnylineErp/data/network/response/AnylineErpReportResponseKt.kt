/*
 * Counts as success only when the message equals "OK" exactly; case and spacing matter.
 */
@file:JvmName("AnylineErpReportResponseKt")

package de.galsator.oneWidgetAnylineErp.data.network.response

fun AnylineErpReportResponse.isSuccess() = message == "OK"
