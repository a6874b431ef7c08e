/*
 * One field validation error from a bad request; the view model reads only its code.
 */
package de.galsator.endiosone.foundation.auth.ui.register

data class BadRequestError(
    val codes: List<String>,
    val defaultMessage: String,
    val objectName: String,
    val field: String,
    val rejectedValue: String,
    val bindingFailure: Boolean,
    val code: String
)
