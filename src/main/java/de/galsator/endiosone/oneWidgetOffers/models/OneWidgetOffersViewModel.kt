/*
 * Loads offer categories and filtered offer lists for one widget id and publishes them through
 * LiveData. Each load method builds a query string, wraps it in OneWidgetOffersQueryBody, calls
 * the injected repository inside viewModelScope and posts the outcome. Category failures go to
 * offersError, while offer failures reach errorLiveData as OffersState values produced by
 * mapToState.
 */
package de.galsator.endiosone.oneWidgetOffers.models

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersCategory
import de.galsator.endiosone.oneWidgetOffers.network.OneWidgetOffersRepository
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersQueryBuilder
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersQueryGenerator
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar

class OneWidgetOffersViewModel(val widgetId: Long) : ViewModel(), KoinComponent {

    private val offersRepository: OneWidgetOffersRepository by inject()

    private val logger = UtilsComponent.logger

    private val tag = OneWidgetOffersViewModel::class.java.simpleName

    val offersError = MutableLiveData<OneWidgetOffersErrorModel>()
    val offersLiveData: MediatorLiveData<List<OfferItem>> = MediatorLiveData()
    var categoriesLiveData = MutableLiveData<List<OneWidgetOffersCategory>>()
    val errorLiveData = MutableLiveData<OffersState<*>>()

    fun loadAllCategories(context: Context) {
        val queryBase = context.getString(R.string.one_widget_offers_query_all_categories)

        // The resource string is formatted with widgetId twice; String.format ignores surplus
        // arguments but throws when a placeholder has no matching argument.
        val query = String.format(queryBase, widgetId, widgetId)
        logger.d(tag, "query: $query")
        val queryBody = OneWidgetOffersQueryBody(query)

        viewModelScope.launch {
            val result = offersRepository.getAllCategories(queryBody)
            logger.d(tag, "Result received $result")

            when (result) {
                is DomainResult.Success -> {
                    // Drops offers without a category and keeps one category per name, the first
                    // occurrence winning; e.g. categories A, null, A, B give A, B, and a missing
                    // link in the response chain yields an empty list.
                    val categories = result.data.data?.offersContainer?.offers?.map {
                        it.category
                    }?.filterNotNull()?.distinctBy { it.name } ?: emptyList()
                    logger.d(tag, "categories: $categories")
                    categoriesLiveData.postValue(categories)
                }

                is DomainResult.Error -> {
                    // An error without a message posts nothing to offersError and is only logged.
                    result.message?.let {
                        val newError = OneWidgetOffersErrorModel(it)
                        offersError.postValue(newError)
                    }
                    logger.w(tag, "Failed to fetch events data ${result.message}")
                }

                is DomainResult.Empty -> {
                    logger.w(tag, "No categories found")
                    categoriesLiveData.postValue(emptyList())
                }
            }
        }
    }

    /**
     * Builds the query from the current time, the chosen timestamp (0 by default), optional ids, a
     * category array string and a page limit; if the generator returns null, no request starts and
     * nothing is posted.
     */
    fun loadFilteredOffers(
        context: Context,
        timestamp: Long = 0,
        categories: String,
        ids: List<Int>? = null,
        pageLimit: Int
    ) {

        val calendar = Calendar.getInstance()
        val now = calendar.timeInMillis

        val query = OneWidgetOffersQueryGenerator.getQuery(
            context,
            OneWidgetOffersQueryBuilder.Builder()
                .timestampToday(now)
                .timestampChosen(timestamp)
                .ids(ids)
                .categoryArrayString(categories)
                .pageLimit(pageLimit)
                .build(),
            widgetId
        )

        logger.d(tag, "query: $query")

        val queryBody = query?.let { OneWidgetOffersQueryBody(it) }

        if (queryBody != null) {
            viewModelScope.launch {
                // mapToState yields an OffersState holding the offers list, or null when any part
                // of the response chain is absent.
                val result = offersRepository.getAllOffers(queryBody).mapToState { it.data?.offersContainer?.offers }
                logger.d(tag, "Result received $result")

                // The two passes rely on sortWith being stable: after ordering by first validity
                // start time descending, with null start times last, the featured pass keeps that
                // order among equal featured values; e.g. start times 5, null, 9 become 9, 5,
                // null. Lists under two items are skipped.
                when (result) {
                    is OffersState.Success -> {
                        // Sort by start time, latest first
                        result.entity?.takeIf { it.size > 1 }?.sortWith { o1, o2 ->
                            compareValues(o2.validityPeriod.firstOrNull()?.startTime, o1.validityPeriod.firstOrNull()?.startTime)
                        }
                        // Sort by featured
                        result.entity?.takeIf { it.size > 1 }?.sortWith { o1, o2 ->
                            o2.featured compareTo o1.featured
                        }

                        offersLiveData.postValue(result.entity)
                    }

                    else -> {
                        // Every non-success state, Empty included, lands here, so observers must
                        // tell the kinds apart.
                        errorLiveData.postValue(result)
                    }
                }
            }
        }
    }
}

private const val UNKNOWN_ERROR = "Unknown error"

/**
 * The specific Error subclasses are matched before the general Error branch, which would otherwise
 * absorb them; a general error without a message becomes UNKNOWN_ERROR.
 */
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): OffersState<R> {
    return when (this) {
        is DomainResult.Success -> OffersState.Success(transformation(data))
        is DomainResult.Error.Network -> OffersState.NetworkError()
        is DomainResult.Error.NoConnection -> OffersState.NoConnectionError()
        is DomainResult.Error -> OffersState.Error(message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> OffersState.Empty()
    }
}
