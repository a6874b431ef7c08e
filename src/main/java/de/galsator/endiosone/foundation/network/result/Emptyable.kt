/*
 * Lets a type tell asSuccessOrEmpty to report it as Empty.
 */
package de.galsator.endiosone.foundation.network.result

interface Emptyable {
    fun isEmpty(): Boolean
}
