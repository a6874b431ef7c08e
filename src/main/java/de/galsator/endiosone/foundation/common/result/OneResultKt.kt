/*
 * Extracts the data of a Success result; any other OneResult yields null.
 */
@file:JvmName("OneResultKt")

package de.galsator.endiosone.foundation.common.result

fun <T : Any> OneResult<T>.dataOrNull(): T? =
    (this as? OneResult.Success)?.data
