/*
 * A report succeeds only when the message equals "OK" exactly, with matching case.
 */
@file:JvmName("AnylineReportResponseKt")

package de.galsator.oneWidgetAnyline.data.network.response

fun AnylineReportResponse.isSuccess(): Boolean {
    return this.message == "OK"
}
