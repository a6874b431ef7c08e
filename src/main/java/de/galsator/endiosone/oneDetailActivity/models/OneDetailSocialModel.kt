/*
 * Groups three optional social contact entries, each defaulting to null when absent.
 */
package de.galsator.endiosone.oneDetailActivity.models

data class OneDetailSocialModel(
    val facebook: OneDetailContact? = null,
    val twitter: OneDetailContact? = null,
    val youtube: OneDetailContact? = null
)
