/*
 * Base view model that holds screen state in LiveData as a sealed State and sends one-off
 * ViewEvents through a SingleLiveEvent. Subclasses post states, such as those built by mapToState,
 * to localState and events to localViewEvents. Observers read them through state() and
 * viewEvents().
 */
package de.galsator.endiosone.foundation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import de.galsator.endiosone.foundation.core.livedata.SingleLiveEvent
import org.koin.core.KoinComponent

open class StatefulViewModel<T>(application: Application) : AndroidViewModel(application), KoinComponent {
    val localState: MutableLiveData<State<T>> = MutableLiveData()
    protected val localViewEvents = SingleLiveEvent<ViewEvent>()

    fun state(): LiveData<State<T>> = localState
    fun viewEvents() = localViewEvents

    sealed class State<out T> {
        data class Success<out T>(val data: T) : State<T>()
        /**
         * Empty and NoConnectionError are not data classes, so two instances are equal only if
         * they are the same object.
         */
        class Empty<out T> : State<T>()
        data class Error<out T>(val error: String) : State<T>()
        data class NetworkError<out T>(val error: String, val code: Int) : State<T>()
        class NoConnectionError<out T> : State<T>()
    }

    sealed class ViewEvent {
        data class Progress(val showProgress: Boolean) : ViewEvent()
        data class NavigateTo(val navDirection: NavDirections) : ViewEvent()
        data class Message(val message: String) : ViewEvent()
        class Action(vararg val args: Any) : ViewEvent()
    }
}
