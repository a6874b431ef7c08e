/*
 * Collects a lottery entry (a question answer and personal data) into one held LotteryViewState,
 * then submits it through the repository for the lottery tied to this widget, and separately loads
 * the current user. Dependencies come from the Koin root scope, each resolved lazily on first use.
 * The answer and personal data should be entered before participateInLottery runs, because it
 * sends whatever state is held at that moment. The participation outcome goes to localState, and
 * the user lookup goes to userViewState.
 */
package de.galsator.oneWidgetLottery.ui.screens.main

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.user.domain.usecase.getuserdata.GetUserDataUseCase
import de.galsator.endiosone.foundation.user.model.OneUser
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.oneWidgetLottery.domain.model.participate.ParticipateInLotteryResult
import de.galsator.oneWidgetLottery.domain.repository.LotteryRepository
import de.galsator.oneWidgetLottery.ui.config.LotteryConfigValues
import de.galsator.oneWidgetLottery.ui.viewstates.LotteryViewState
import de.galsator.oneWidgetLottery.ui.viewstates.PersonalDataState
import de.galsator.oneWidgetLottery.ui.viewstates.QuestionState
import de.galsator.oneWidgetLottery.ui.viewstates.mapping.toDomainModel
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

class MainViewModel(application: Application, val widgetId: Long) : StatefulViewModel<ParticipateInLotteryResult>(application), KoinComponent {

    private val tileDataContainer : TileDataContainer by lazy { getKoin().rootScope.get() }
    /**
     * Throws on first read if no tile data exists for widgetId, and being lazy, that failure
     * surfaces wherever it is first read, such as inside participateInLottery's coroutine.
     */
    val widgetConfigValues: LotteryConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let { LotteryConfigValues(it) }
            ?: throw IllegalStateException("LotteryConfigValues are not registered for unknown reason.")
    }

    /**
     * Starts non-null so the copy calls below have a base; once it holds null, every later update
     * stays null.
     */
    private val lotteryViewState = MutableLiveData<LotteryViewState?>(LotteryViewState())

    val userViewState: MutableLiveData<DomainResult<OneUser>> by lazy {
        MutableLiveData<DomainResult<OneUser>>()
    }

    private val repository: LotteryRepository by lazy { getKoin().rootScope.get() }
    private val getUserDataUseCase: GetUserDataUseCase by lazy { getKoin().rootScope.get() }

    fun participateInLottery() {
        viewModelScope.launch {
            // With a null state nothing is sent and nothing is posted.
            lotteryViewState.value?.apply {
                repository.participateInLottery(widgetConfigValues.info.lotteryId, this.toDomainModel(widgetId))
                    .mapToState { it }
                    .also { localState.postValue(it) }
            }
        }
    }

    /**
     * Copies the latest state and replaces only this part, so the answer and personal data may
     * arrive in either order.
     */
    fun onQuestionAnswered(answer: String?) {
        getOldValue()?.copy(questionState = QuestionState(answer)).also { applyNewState(it) }
    }

    fun onPersonalDataEntered(personalDataState: PersonalDataState) {
        getOldValue()?.copy(personalDataState = personalDataState).also { applyNewState(it) }
    }

    private fun applyNewState(newState: LotteryViewState?) {
        // Uses setValue, so it must run on the main thread.
        lotteryViewState.value = newState
    }

    private fun getOldValue() = lotteryViewState.value

    fun getUserData() {
        viewModelScope.launch {
            val result = getUserDataUseCase.execute()
            // Posts whatever DomainResult the use case returns, without inspecting it.
            userViewState.postValue(result)
        }
    }

}
