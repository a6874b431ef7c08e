/*
 * Exposes the Koin-injected network state LiveData for AuthActivity to observe.
 */
package de.galsator.endiosone.foundation.auth.ui

import androidx.lifecycle.ViewModel
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthViewModel : ViewModel(), KoinComponent {

    val networkStateLiveData: NetworkStateLiveData by inject()

}
