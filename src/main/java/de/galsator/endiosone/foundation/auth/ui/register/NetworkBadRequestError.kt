/*
 * Bad-request response body as Gson parses it: a message plus its field errors.
 */
package de.galsator.endiosone.foundation.auth.ui.register

data class NetworkBadRequestError(
    val message: String,
    val errors: List<BadRequestError>
)
