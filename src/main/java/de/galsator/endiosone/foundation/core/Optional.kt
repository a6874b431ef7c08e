package de.galsator.endiosone.foundation.core

import de.galsator.endiosone.foundation.core.Optional.None
import de.galsator.endiosone.foundation.core.Optional.Some
import java.util.NoSuchElementException

/**
 * A container object which may or may not contain a non-null value.
 * Can be used to represent a value which can be missing or to improve null safety.
 */
sealed class Optional<out T> {
    /**
     * Represents the presence of a value T. Does not allow for null.
     */
    data class Some<T: Any>(val value: T) : Optional<T>()

    /**
     * Represents an empty Optional.
     */
    object None: Optional<Nothing>()
}

/**
 * Returns true if the Optional is a [Some] value.
 */
fun Optional<*>.isSome(): Boolean {
    return this is Some
}

/**
 * Returns true if the Optional is a [None] value.
 */
fun Optional<*>.isNone(): Boolean {
    return this is None
}

/**
 * Returns an instance of Some that wraps the given value.
 * The value must not be null.
 */
fun<T: Any> some(value: T): Optional<T> {
    return Some(value)
}

/**
 * Returns the None instance.
 */
fun none(): Optional<Nothing> {
    return None
}

/**
 * Returns the value wrapped by Some.
 * @throws [NoSuchElementException] if Optional is none
 */
fun<T: Any> Optional<T>.get(): T {
    // Relies on Some never holding null, so a null from getOrNull can only mean None.
    return getOrNull() ?: throw NoSuchElementException("Optional.None does not contain a value!")
}

/**
 * Returns the wrapped value or null if this Optional is a [None] value.
 */
fun<T: Any> Optional<T>.getOrNull(): T? {
    return if (this is Some) value else null
}

/**
 * Returns [Some] containing this value or [None] if this value is null.
 */
fun<T: Any> T?.toOptional(): Optional<T> {
    // Null always maps to None, which keeps Some from ever wrapping null.
    return if (this != null) Some(this) else None
}

/**
 * Executes the given closure on the wrapped value
 * if this Optional is Some and returns its result.
 * Returns null if the Optional is None (like let in the Kotlin standard library).
 */
fun <T: Any, R> Optional<T>.letSome(action: (T) -> R): R? {
    // A null result also comes back when action itself returns null, so null does not prove the
    // Optional was None.
    return getOrNull()?.let(action)
}
