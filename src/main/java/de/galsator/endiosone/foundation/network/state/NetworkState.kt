package de.galsator.endiosone.foundation.network.state

/**
 * Types of network states.
 */
enum class NetworkState { NO_CONNECTION, MOBILE_DATA, WI_FI }
