/*
 * Lets a view holder run a suspending request or skip it.
 */
package de.galsator.endiosone.foundation.viewholder.request

interface DataRequester {
    fun doNotRequestData()

    fun <T> enqueue(func: SuspendFunc<T>)
}
