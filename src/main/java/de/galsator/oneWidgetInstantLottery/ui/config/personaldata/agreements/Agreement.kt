/*
 * Holds one consent agreement's type plus optional web link, PDF, title and description text.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.personaldata.agreements

data class Agreement(
    val type: String,
    val webLink: String? = null,
    val pdf: String? = null,
    val title: String? = null,
    val description: String? = null,
)
