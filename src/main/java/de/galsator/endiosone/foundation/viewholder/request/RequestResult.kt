/*
 * Possible request states: loading, success, error with optional cause and data, or empty.
 */
package de.galsator.endiosone.foundation.viewholder.request

sealed class RequestResult {
    object Loading : RequestResult()
    data class Success(val data: Any?) : RequestResult()
    data class Error(val throwable: Throwable?, val data: Any? = null) : RequestResult()
    object Empty : RequestResult()
}
