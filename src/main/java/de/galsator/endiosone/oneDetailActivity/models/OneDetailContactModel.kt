/*
 * Groups optional phone, email and website contacts, each null when absent.
 */
package de.galsator.endiosone.oneDetailActivity.models

data class OneDetailContactModel(val phone: OneDetailContact? = null,
                                 val email: OneDetailContact? = null,
                                 val website: OneDetailContact? = null)
