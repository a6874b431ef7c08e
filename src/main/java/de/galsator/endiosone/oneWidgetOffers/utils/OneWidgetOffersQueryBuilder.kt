/*
 * Holds the parameters for an offers query: today's and a chosen timestamp, offer ids, a
 * category-name array string, and paging values. The private constructor means instances come only
 * from the nested Builder, whose chained setters store values and whose build copies them into an
 * immutable result.
 */
package de.galsator.endiosone.oneWidgetOffers.utils

class OneWidgetOffersQueryBuilder private constructor(
    val timestampToday: Long?,
    val timestampChosen: Long?,
    val ids: List<Int>?,
    val categoryArrayString: String?,
    val pageStart: Int,
    val pageLimit: Int?
) {
    /**
     * Unset values stay null, and paging starts at 1 unless it is changed. As a data class, the
     * builder also supports copy and equality.
     */
    data class Builder(
        var timestampToday: Long? = null,
        var timestampChosen: Long? = null,
        var ids: List<Int>? = null,
        var categoryArrayString: String? = null,
        var pageStart: Int = 1,
        var pageLimit: Int? = null
    ) {

        fun timestampToday(timestamp: Long) = apply { this.timestampToday = timestamp }

        fun timestampChosen(timestamp: Long) = apply { this.timestampChosen = timestamp }

        /**
         * Unlike the timestamp and page-limit setters, this one accepts null, so a value set
         * earlier can be cleared.
         */
        fun ids(ids: List<Int>?) = apply { this.ids = ids }

        fun categoryArrayString(categoryArrayString: String?) =
            apply { this.categoryArrayString = categoryArrayString }

        fun pageStart(pageStart: Int) = apply { this.pageStart = pageStart }

        fun pageLimit(pageLimit: Int) = apply { this.pageLimit = pageLimit }

        /**
         * Reads the builder's current fields, so the builder can be changed and built again
         * without affecting results already built.
         */
        fun build() = OneWidgetOffersQueryBuilder(
            timestampToday = timestampToday,
            timestampChosen = timestampChosen,
            ids = ids,
            categoryArrayString = categoryArrayString,
            pageStart = pageStart,
            pageLimit = pageLimit
        )
    }
}
