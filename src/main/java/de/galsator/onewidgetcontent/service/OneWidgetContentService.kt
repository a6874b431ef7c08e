package de.galsator.onewidgetcontent.service

/**
 * Maximum number of items per page.
 */
internal const val PAGE_LIMIT = 20
/** extras key used to pass widgetId */
internal const val EXTRA_WIDGET_ID = "widgetId"
