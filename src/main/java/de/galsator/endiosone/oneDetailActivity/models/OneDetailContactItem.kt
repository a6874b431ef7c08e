/*
 * Pairs a contact with an icon resource, default 0, and a Context action.
 */
package de.galsator.endiosone.oneDetailActivity.models

import android.content.Context

open class OneDetailContactItem(val contact: OneDetailContact? = null,
                                val iconResource: Int = 0,
                                val clickListener: (Context.() -> Unit)
)
