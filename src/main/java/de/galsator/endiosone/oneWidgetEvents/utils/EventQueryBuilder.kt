/*
 * Holds the widget id, paging and time-filter settings for an event query. Values are collected in
 * a mutable Builder, whose setters each change one field and return the same Builder for chaining.
 * build() then passes the current values into a new read-only instance. Unset values keep their
 * defaults: widget id -1, page 1, no limit, both filters off and both timestamps -1.
 */
package de.galsator.endiosone.oneWidgetEvents.utils

class EventQueryBuilder private constructor(
    val widgetId: Long,
    val pageStart: Int,
    val pageLimit: Int?,
    val filterByStartTime: Boolean,
    val filterByEndTime: Boolean,
    val startTimestamp: Long,
    val endTimestamp: Long
) {

    // -1 marks an unset timestamp
    val isStartTimestampValid: Boolean
        get() = startTimestamp != -1L

    /**
     * Being a data class, the Builder's fields can also be assigned directly, and each build()
     * call gives a separate instance from the values at that moment.
     */
    data class Builder(
        var widgetId: Long = -1,
        var pageStart: Int = 1,
        var pageLimit: Int? = null,
        var filterByStartTime: Boolean = false,
        var filterByEndTime: Boolean = false,
        var startTimestamp: Long = -1,
        var endTimestamp: Long = -1
    ) {

        fun widgetId(id: Long): Builder {
            return apply { widgetId = id }
        }

        fun pageStart(pageStart: Int): Builder {
            return apply { this.pageStart = pageStart }
        }

        /**
         * The setter takes a non-null Int, so a limit can only be removed again by assigning the
         * property directly.
         */
        fun pageLimit(pageLimit: Int): Builder {
            return apply { this.pageLimit = pageLimit }
        }

        fun filterByStartTime(filterByStartTime: Boolean): Builder {
            return apply { this.filterByStartTime = filterByStartTime }
        }

        fun filterByEndTime(filterByEndTime: Boolean): Builder {
            return apply { this.filterByEndTime = filterByEndTime }
        }

        fun startTimestamp(startTimestamp: Long): Builder {
            return apply { this.startTimestamp = startTimestamp }
        }

        fun endTimestamp(endTimestamp: Long): Builder {
            return apply { this.endTimestamp = endTimestamp }
        }

        /**
         * No checks are done here; for example, filterByEndTime can be true while both timestamps
         * are still -1.
         */
        fun build(): EventQueryBuilder {
            return EventQueryBuilder(
                widgetId,
                pageStart,
                pageLimit,
                filterByStartTime,
                filterByEndTime,
                startTimestamp,
                endTimestamp
            )
        }
    }
}
