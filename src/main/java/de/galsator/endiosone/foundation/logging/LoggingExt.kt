/*
 * Builds a log tag from the receiver's compile-time type name, not its runtime class.
 */
package de.galsator.endiosone.foundation.logging

inline fun <reified T : Any> T.getLogTag(): String {
    return T::class.java.simpleName
}
