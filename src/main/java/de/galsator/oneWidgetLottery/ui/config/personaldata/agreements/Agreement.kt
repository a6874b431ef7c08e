/*
 * Holds one agreement's type string, with optional web link, PDF, title and description.
 */
package de.galsator.oneWidgetLottery.ui.config.personaldata.agreements

data class Agreement(
    val type: String,
    val webLink: String? = null,
    val pdf: String? = null,
    val title: String? = null,
    val description: String? = null
)
