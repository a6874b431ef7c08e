/*
 * Base exception taking a message, a message with optional cause, or a wrapped exception.
 */
package de.galsator.endiosone.foundation.core.exception

open class OneException : Exception {
    constructor(message: String, ex: Throwable?) : super(message, ex)
    constructor(message: String) : super(message)
    constructor(ex: Exception) : super(ex)
}
