package de.galsator.endiosone.oneWidgetEvents.utils

import android.content.Context

import de.galsator.endiosone.oneWidgetEvents.R

/**
 * Fills the query template's three placeholders in this order: widget id, time filter, paging.
 */
object EventQueryGenerator {
    fun assembleQuery(context: Context, queryBuilder: EventQueryBuilder): String =
        context.getString(
            R.string.query_get_events,
            getWidgetIdChunk(context, queryBuilder),
            getFilterTime(queryBuilder, context),
            getPagingChunk(context, queryBuilder)
        )

    private fun getWidgetIdChunk(context: Context, queryBuilder: EventQueryBuilder): String =
        context.getString(R.string.events_filter_widget_id, queryBuilder.widgetId)

    private fun getPagingChunk(context: Context, queryBuilder: EventQueryBuilder): String =
        context.getString(
            R.string.events_filter_page,
            queryBuilder.pageStart,
            queryBuilder.pageLimit
        )

    /**
     * Branches are tried in order. The end-time flag picks the start-and-end chunk; otherwise any
     * start timestamp other than -1 picks the start-date chunk, whatever the start-time flag says.
     * With nothing set, the time placeholder is empty.
     */
    private fun getFilterTime(queryBuilder: EventQueryBuilder, context: Context) =
        when {
            queryBuilder.filterByEndTime -> context.getString(
                R.string.events_filter_start_and_end_date,
                queryBuilder.startTimestamp,
                queryBuilder.endTimestamp
            )
            queryBuilder.isStartTimestampValid ->
                context.getString(
                    R.string.events_filter_start_date,
                    queryBuilder.startTimestamp
                )
            queryBuilder.filterByStartTime -> context.getString(
                R.string.events_filter_start_date,
                queryBuilder.startTimestamp
            )

            else -> ""
        }
}
