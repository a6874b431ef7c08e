/*
 * Fetches one lottery's status for this device from the repository and posts the mapped result as
 * this view model's state, which MainActivity observes to choose its screen.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.main

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.components.DeviceComponent
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.oneWidgetInstantLottery.domain.model.status.CheckLotteryStatusModel
import de.galsator.oneWidgetInstantLottery.domain.repository.LotteryRepository
import de.galsator.oneWidgetInstantLottery.ui.viewstates.CheckStatusViewState
import de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping.toViewState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.scope.Scope

class CheckStatusViewModel(application: Application) : StatefulViewModel<CheckStatusViewState>(application), KoinComponent {
    private val rootScope: Scope = getKoin().rootScope
    /**
     * Resolved from the Koin root scope on first use, so its module must be loaded before
     * checkLotteryStatus runs.
     */
    private val repository: LotteryRepository by lazy { rootScope.get<LotteryRepository>() }

    fun checkLotteryStatus(lotteryId: Long) {
        viewModelScope.launch {
            val result = repository.checkLotteryStatus(CheckLotteryStatusModel(lotteryId, DeviceComponent.deviceId))
            // postValue delivers the state to observers on the main thread, and toViewState shapes
            // the payload for CheckStatusViewState.
            localState.postValue(result.mapToState { it.toViewState() })
        }
    }
}
