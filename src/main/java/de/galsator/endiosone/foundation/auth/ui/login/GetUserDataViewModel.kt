/*
 * Fetches the current user's data for a screen: getUserData posts a progress event, runs the
 * injected use case in viewModelScope, passes its result to mapToState unchanged, posts that state
 * and then ends the progress.
 */
package de.galsator.endiosone.foundation.auth.ui.login

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.user.domain.usecase.getuserdata.GetUserDataUseCase
import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class GetUserDataViewModel(application: Application) :
    StatefulViewModel<OneUser>(application), KoinComponent {
    private val getUserDataUseCase: GetUserDataUseCase by inject()
    
    fun getUserData() {
        localViewEvents.postValue(ViewEvent.Progress(true))
        
        // If the ViewModel is cleared while the use case is suspended, this coroutine is cancelled
        // and neither the state nor Progress(false) is posted.
        viewModelScope.launch {
            val result = getUserDataUseCase.execute()
            val state = result.mapToState { userData -> userData }
            
            localState.postValue(state)
            localViewEvents.postValue(ViewEvent.Progress(false))
        }
    }
}
