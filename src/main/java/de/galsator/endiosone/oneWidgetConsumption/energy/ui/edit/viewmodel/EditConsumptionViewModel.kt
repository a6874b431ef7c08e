/*
 * Runs a multi-page flow for changing a contract's payment amount and, when the widget config
 * allows it, a start date, and then submits the change through the repository. At construction the
 * widget config is read by widgetId and the contract model becomes one EditConsumptionViewState,
 * which every page is built with. The pages are payment, an optional date page, and confirm. Each
 * page's view holder provider gets callbacks that write into that state and post the changed page
 * type on changedPage. updateConsumptionPayment sends the current amount and date and posts the
 * mapped result to localState.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.EditConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ConsumptionRepository
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.ConfirmationViewHolderProvider
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.DateViewHolderProvider
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.PaymentViewHolderProvider
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.EditConsumptionViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.Page
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.PageConfigViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.StartDate

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class EditConsumptionViewModel(
    application: Application,
    consumptionByContractModel: ConsumptionByContractModel,
    widgetId: Long,
) :
    StatefulViewModel<Boolean>(application), KoinComponent {

    /**
     * Resolved lazily from Koin using the named qualifier, so the first call to
     * updateConsumptionPayment triggers the lookup.
     */
    private val repository: ConsumptionRepository by inject(named("Consumption-Network"))

    /**
     * Page the UI is showing; reads of a null value fall back to PAYMENT.
     */
    val selectedPage = MutableLiveData(PageType.PAYMENT)

    private val tileDataContainer: TileDataContainer by inject()
    /**
     * The first read happens during construction through editConsumptionViewState, so missing tile
     * data makes the constructor throw an IllegalStateException.
     */
    internal val tileWidgetConfig: ConsumptionConfigValues by lazy {
        tileDataContainer.findTileData(widgetId)?.let {
            ConsumptionConfigValues(it)
        } ?: error("ConsumptionConfigValues are not registered for unknown reason.")
    }


    /**
     * Declared before pages on purpose, because PagesFactory reads this property while pages
     * initialises; moving it below would hand the pages a null state.
     */
    private val editConsumptionViewState: EditConsumptionViewState =
        consumptionByContractModel.toViewState(tileWidgetConfig)

    /**
     * Signals which page's content a callback just changed: PAYMENT for amount edits, DATE for
     * date and start-date edits, CONFIRM for confirmation.
     */
    val changedPage = MutableLiveData(PageType.PAYMENT)

    val pages: List<Page> = PagesFactory().createPages()

    fun selectedPageState(): Page = pages[position(selectedPage.value ?: PageType.PAYMENT)]

    /**
     * Returns -1 when no page has that type, for example DATE when the config has no adjustable
     * date.
     */
    fun position(pageType: PageType): Int = pages.indexOfFirst {
        it.pagePosition.pageType == pageType
    }

    /**
     * An unknown position falls back to PAYMENT instead of failing.
     */
    fun pageType(position: Int): PageType =
        pages.firstOrNull { page ->
            page.pagePosition.position == position
        }?.pagePosition?.pageType ?: PageType.PAYMENT

    fun updateConsumptionPayment() {
        viewModelScope.launch {
            // Both values come from the shared view state, so they reflect the last callbacks;
            // mapToState is given an identity transform.
            val state = repository.editConsumptionDetails(
                EditConsumptionModel(
                    editConsumptionViewState.newPaymentValue,
                    editConsumptionViewState.selectedDate,
                ),
                tileWidgetConfig.mock
            ).mapToState { it }
            // postValue is used because the result arrives inside a coroutine.
            localState.postValue(state)
        }
    }

    /**
     * Position 0 is the payment page, which counts as edited only when the amount differs from the
     * original. A null content state counts as not edited, and every other position always counts
     * as edited.
     */
    fun wasPageEdited(position: Int): Boolean {
        val content = pages[position].pageViewState.contentViewState
        return when (position) {
            0 -> content?.run {
                currentPaymentValue != newPaymentValue
            } ?: false
            else -> true
        }
    }

    /**
     * Writes the value into every page's content state and the view model's own state. For
     * example, a value of 85 is stored as 85.0 in each.
     */
    private fun updatePaymentValue(value: Int) {
        pages.forEach {
            it.pageViewState.contentViewState?.run {
                newPaymentValue = value.toDouble()
            }
        }
        editConsumptionViewState.newPaymentValue = value.toDouble()
        changedPage.postValue(PageType.PAYMENT)
    }

    private fun updatePaymentDate(value: Long) {
        pages.forEach {
            it.pageViewState.contentViewState?.run {
                selectedDate = value
            }
        }
        editConsumptionViewState.selectedDate = value
        changedPage.postValue(PageType.DATE)
    }

    /**
     * Unlike the other updates, this one writes only into the pages' content states and leaves
     * editConsumptionViewState untouched.
     */
    private fun updatePaymentStartDate(value: StartDate) {
        pages.forEach {
            it.pageViewState.contentViewState?.run {
                startDate = value
            }
        }
        changedPage.postValue(PageType.DATE)
    }

    /**
     * Only signals the confirm page; the actual submission happens in updateConsumptionPayment.
     */
    private fun confirmSend() {
        changedPage.postValue(PageType.CONFIRM)
    }

    /**
     * Inner, so it can read tileWidgetConfig and editConsumptionViewState and bind the view
     * model's private callbacks.
     */
    inner class PagesFactory {
        fun createPages(): List<Page> =
            mutableListOf<Page>().apply {
                add(pagePayment())
                if (tileWidgetConfig.paymentPage.hasAdjustableDate) {
                    add(pageDate())
                }
                // The confirm position is the list size at this point: 2 when the date page was
                // added, otherwise 1.
                add(pageConfirm(size))
            }

        private fun pagePayment(): Page =
            Page(
                PagePosition(
                    PageType.PAYMENT, 0
                ),
                PageViewState(
                    PageConfigViewState(
                        null,
                        R.string.edit_consumption_next,
                        R.string.edit_consumption_payment_title
                    ),
                    editConsumptionViewState
                ),
                PaymentViewHolderProvider(
                    ::updatePaymentValue
                )
            )

        /**
         * Position 1 is fixed, which holds only because this page is added right after the payment
         * page.
         */
        private fun pageDate(): Page =
            Page(
                PagePosition(
                    PageType.DATE, 1
                ),
                PageViewState(
                    PageConfigViewState(
                        R.string.edit_consumption_previous,
                        R.string.edit_consumption_next,
                        R.string.edit_consumption_date_title
                    ),
                    editConsumptionViewState
                ),
                DateViewHolderProvider(
                    ::updatePaymentDate,
                    ::updatePaymentStartDate
                )
            )

        private fun pageConfirm(position: Int): Page =
            Page(
                PagePosition(
                    PageType.CONFIRM, position
                ),
                PageViewState(
                    PageConfigViewState(
                        R.string.edit_consumption_previous,
                        null,
                        R.string.edit_consumption_confirm_title
                    ),
                    editConsumptionViewState
                ),
                ConfirmationViewHolderProvider().apply {
                    // Tapping confirm only reaches confirmSend, which posts CONFIRM.
                    confirmListener = { confirmSend() }
                }
            )
    }
}

/**
 * Bounds are the contract payment times the config percentages; for example, a payment of 100 with
 * 0.5 and 2.0 gives 50.0 to 200.0. Current and new payment start equal, so the payment page starts
 * unedited, and the selected date defaults to the current epoch milliseconds.
 */
internal fun ConsumptionByContractModel.toViewState(
  consumptionConfigValues: ConsumptionConfigValues
): EditConsumptionViewState = EditConsumptionViewState(
  summarySubtitle = consumptionConfigValues.summaryPage.subTitle,
  summaryMessage = consumptionConfigValues.summaryPage.message,
  summaryImage = consumptionConfigValues.summaryPage.image,
  minPaymentValue = paymentValue * consumptionConfigValues.paymentPage.paymentMinPercentage,
  maxPaymentValue = consumptionConfigValues.paymentPage.paymentMaxPercentage * paymentValue,
  currentPaymentValue = paymentValue,
  newPaymentValue = paymentValue,
  selectedDate = System.currentTimeMillis(),
  iconPaymentOld = consumptionConfigValues.summaryPage.iconPaymentOld,
  iconPaymentNew = consumptionConfigValues.summaryPage.iconPaymentNew,
  iconDate = consumptionConfigValues.summaryPage.iconDate
)
