/*
 * Publishes the device's connection type as LiveData. While observed, it listens for connectivity
 * callbacks and maps each available or lost network to NO_CONNECTION, MOBILE_DATA or WI_FI based
 * on whether the active network is metered. It debounces these updates so that only the last state
 * within a delay gets posted. The callback is registered in onActive and unregistered in
 * onInactive.
 */
package de.galsator.endiosone.foundation.network.state

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Handler
import androidx.lifecycle.LiveData
import de.galsator.endiosone.foundation.network.state.NetworkState.MOBILE_DATA
import de.galsator.endiosone.foundation.network.state.NetworkState.NO_CONNECTION
import de.galsator.endiosone.foundation.network.state.NetworkState.WI_FI

class NetworkStateLiveData(private val connectivityManager: ConnectivityManager) :
    LiveData<NetworkState>() {

    /**
     * Created without a looper argument, so it binds to the constructing thread's looper, and the
     * delayed posts run there.
     */
    private val handler = Handler()

    init {
        // Posts NO_CONNECTION right away, without the debounce. If a network is active, the value
        // stays unset until a callback arrives.
        if (connectivityManager.activeNetwork == null) {
            postValue(NetworkState.NO_CONNECTION)
        }
    }

    /**
     * Captures network availability changes and sets postValue with [handleChanged]
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            // A metered active network is reported as mobile data and an unmetered one as Wi-Fi,
            // whatever its actual transport.
            @Suppress("DEPRECATION") val state =
                if (connectivityManager.isActiveNetworkMetered) MOBILE_DATA else WI_FI
            handleChanged(state)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            val active = connectivityManager.activeNetwork
            @Suppress("DEPRECATION") val state = when {
                // The state is NO_CONNECTION if no network is active or the lost network is still
                // reported as active. Otherwise the remaining network is classified.
                active == null || active == network -> NO_CONNECTION
                connectivityManager.isActiveNetworkMetered -> MOBILE_DATA
                else -> WI_FI
            }
            handleChanged(state)
        }
    }

    /**
     * Set state Value after [POST_CHANGES_DELAY] ms delay
     */
    private fun handleChanged(state: NetworkState) {
        // Dropping pending posts debounces changes. For example, a loss followed by availability
        // within 3000 ms posts only the availability state.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ postValue(state) }, POST_CHANGES_DELAY)
    }

    override fun onActive() {
        super.onActive()

        when {
            // From API 24 the callback follows the system default network. Below that, it uses a
            // request for Wi-Fi or cellular transports.
            SDK_INT >= VERSION_CODES.N -> connectivityManager.registerDefaultNetworkCallback(
                networkCallback
            )
            else -> {
                val builder = NetworkRequest.Builder().apply {
                    addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                }.build()
                connectivityManager.registerNetworkCallback(builder, networkCallback)
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    companion object {
        /**
         * delay to post changes to the network state.
         */
        private const val POST_CHANGES_DELAY = 3000L
    }
}

/**
 * A null state, meaning no value posted yet, counts as disconnected.
 */
fun NetworkState?.isConnected() = (this != null && this != NO_CONNECTION)

fun NetworkState?.isDisconnected() = !isConnected()
