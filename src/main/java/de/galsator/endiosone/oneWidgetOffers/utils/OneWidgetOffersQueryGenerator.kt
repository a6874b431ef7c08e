/*
 * Builds a query string from string-resource templates. Each filter template is formatted with one
 * value and added to a list; the list is then placed into an outer query template together with a
 * paging clause and a content clause. The widget id and time filters are always added. The
 * category and id filters are added only when their builder values are non-null. The finished
 * query is logged at debug level and returned.
 */
package de.galsator.endiosone.oneWidgetOffers.utils

import android.content.Context
import android.util.Log

import de.galsator.endiosone.oneWidgetOffers.R

object OneWidgetOffersQueryGenerator {

    private val logTag = OneWidgetOffersQueryGenerator::class.java.simpleName

    fun getQuery(context: Context, queryBuilder: OneWidgetOffersQueryBuilder, widgetId: Long): String {

        val queryList = mutableListOf<String>()

        queryList.add(
            String.format(
                context.getString(R.string.one_widget_offers_widget_id_filter),
                widgetId
            )
        )
        queryList.add(
            String.format(
                context.getString(R.string.one_widget_offers_time_filter),
                queryBuilder.timestampToday,
                queryBuilder.timestampChosen
            )
        )

        // A null category string skips this filter entirely instead of inserting an empty one.
        queryBuilder.categoryArrayString?.let {
            queryList.add(
                String.format(
                    context.getString(R.string.one_widget_offers_category_filter),
                    it
                )
            )
        }

        // The filter receives the string form of ids, and null ids leave the filter out.
        queryBuilder.ids?.toString()?.let {
            queryList.add(
                String.format(
                    context.getString(R.string.one_widget_offers_id_filter),
                    it
                )
            )
        }


        // joinToString uses its default separator of a comma and a space, so filters "a" and "b"
        // become "a, b" in the outer template.
        val completeQuery =
            String.format(
                context.getString(R.string.one_widget_offers_query),
                queryList.joinToString(),
                String.format(
                    context.getString(R.string.one_widget_offers_page_filter),
                    queryBuilder.pageStart,
                    queryBuilder.pageLimit
                ),
                context.getString(R.string.one_widget_offers_content_query)
            )

        Log.d(logTag, "completeQuery: $completeQuery")


        return completeQuery
    }

}
