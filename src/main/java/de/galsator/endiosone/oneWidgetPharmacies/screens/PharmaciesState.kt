package de.galsator.endiosone.oneWidgetPharmacies.screens

/**
 * The pharmacies data state
 * @param <T> the result
 */
sealed class PharmaciesState<T> {
    data class Success<T>(val entity: T) : PharmaciesState<T>()
    data class Error<T>(val error: String) : PharmaciesState<T>()
    /**
     * Empty, NetworkError and NoConnectionError carry no data, so callers tell them apart by type
     * alone.
     */
    class Empty<T> : PharmaciesState<T>()
    class NetworkError<T> : PharmaciesState<T>()
    class NoConnectionError<T> : PharmaciesState<T>()
}
