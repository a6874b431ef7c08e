/*
 * Wraps an operation's outcome as either a value or a failure, and each kind carries a mutable
 * list of warnings.
 */
package de.galsator.endiosone.foundation.common.result

/**
 * The outcome of a foundation operation (caching, styling, links, files): Success with its data or
 * Error with the cause and a message. Warnings collected on the way travel with the result.
 */
sealed class OneResult<out T> {
    /**
     * It is declared outside the constructor, so Success's equals, hashCode and copy ignore it,
     * and a copy starts with no warnings.
     */
    val warnings: MutableList<String> = mutableListOf()

    data class Success<out T>(val data: T) : OneResult<T>()

    class Error<out T>(
        val exception: Throwable? = null,
        val message: String? = null
    ) : OneResult<T>() {
        val throwable: Throwable? get() = exception

        override fun toString() = "Error(exception=$exception, message=$message)"
    }
}
