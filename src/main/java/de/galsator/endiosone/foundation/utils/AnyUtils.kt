/*
 * Builds a class instance through its primary constructor, returning null instead of throwing.
 */
package de.galsator.endiosone.foundation.utils

import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

fun <T : Any> KClass<out T>.instanceOrNull(vararg args: Any?): T? {
    return try {
        // Also null when the class has no primary constructor.
        primaryConstructor?.call(*args)
    } catch (e: Exception) {
        null
    }
}
