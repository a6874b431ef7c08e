/*
 * Request body holding one query string, which defaults to the allContent query.
 */
package de.galsator.onewidgetcontent.models

data class OneWidgetContentQueryBody(
    val query: String = "query allContent"
)
