/*
 * Holds an instant-lottery widget's form state and submits it to the lottery repository. Entered
 * personal data is copied into a single LiveData view state. participateInLottery converts that
 * state with the widget id and sends it along with the lottery id from the widget's tile config.
 * The returned result is posted to the inherited localState.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.main

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.oneWidgetInstantLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetInstantLottery.domain.repository.LotteryRepository
import de.galsator.oneWidgetInstantLottery.ui.config.InstantLotteryConfigValues
import de.galsator.oneWidgetInstantLottery.ui.viewstates.LotteryViewState
import de.galsator.oneWidgetInstantLottery.ui.viewstates.PersonalDataState
import de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping.toDomainModel

import org.koin.core.KoinComponent
import org.koin.core.inject

import kotlinx.coroutines.launch

class MainViewModel(
    application: Application,
    val widgetId: Long
) : StatefulViewModel<ParticipateInLotteryResult>(application),
    KoinComponent {

    private val tileDataContainer by inject<TileDataContainer>()
    /**
     * Resolved on first access, so a widget without registered tile data fails with
     * IllegalStateException only when a submission first reads it.
     */
    val widgetConfigValues: InstantLotteryConfigValues by lazy {
        tileDataContainer
            .findTileData(widgetId)?.let {
                InstantLotteryConfigValues(it)
            } ?: throw IllegalStateException("LotteryConfigValues are not registered for unknown reason.")
    }

    private val lotteryViewState = MutableLiveData<LotteryViewState>(
        LotteryViewState()
    )

    private fun applyNewState(newState: LotteryViewState?) {
        lotteryViewState.value = newState
    }
    private fun getOldValue() = lotteryViewState.value

    private val repository by inject<LotteryRepository>()

    fun participateInLottery() {
        viewModelScope.launch {
            // A null view state skips the submission entirely.
            lotteryViewState.value?.let { state ->
                val result = repository.participateInLottery(
                    widgetConfigValues.info.lotteryId,
                    state.toDomainModel(widgetId)
                )

                // The mapping lambda returns the result unchanged, so the repository result itself
                // becomes the state payload.
                localState.postValue(result.mapToState {
                    it
                })
            }

        }
    }

    /**
     * Only personalDataState is replaced and all other fields are kept; a null current state stays
     * null.
     */
    fun onPersonalDataEntered(personalDataState: PersonalDataState) {
        applyNewState(
            getOldValue()?.copy(
                personalDataState = personalDataState
            )
        )
    }
}
