/*
 * Runs a lottery status check and exposes its result as observable state. checkLotteryStatus
 * starts a coroutine in viewModelScope. It builds the request from the given lottery id and the
 * device id, then calls the repository. It posts the mapped outcome into the localState inherited
 * from StatefulViewModel.
 */
package de.galsator.oneWidgetLottery.ui.screens.main

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.components.DeviceComponent
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.oneWidgetLottery.domain.model.status.CheckLotteryStatusModel
import de.galsator.oneWidgetLottery.domain.repository.LotteryRepository
import de.galsator.oneWidgetLottery.ui.viewstates.CheckStatusViewState
import de.galsator.oneWidgetLottery.ui.viewstates.mapping.toViewState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent

class CheckStatusViewModel(application: Application) : StatefulViewModel<CheckStatusViewState>(application), KoinComponent {

    /**
     * Resolved from the Koin root scope on the first status check, so the module providing
     * LotteryRepository must be loaded before then.
     */
    private val repository: LotteryRepository by lazy {
        getKoin().rootScope.get<LotteryRepository>()
    }

    /**
     * Asks the repository for the lottery status of this device and posts the mapped result as state.
     */
    fun checkLotteryStatus(lotteryId: Long) {
        viewModelScope.launch {
            val params = CheckLotteryStatusModel(lotteryId, DeviceComponent.deviceId)
            // mapToState wraps the repository result as a State, with toViewState converting the
            // payload, and postValue hands it to the observers of state().
            localState.postValue(repository.checkLotteryStatus(params).mapToState { it.toViewState() })
        }
    }
}
