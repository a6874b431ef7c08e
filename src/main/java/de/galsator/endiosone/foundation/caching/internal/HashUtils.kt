/*
 * Hashes a string's UTF-8 bytes with SHA-1 and hands the 20-byte digest to HexUtils to turn into
 * hex text.
 */
package de.galsator.endiosone.foundation.caching.internal

import java.security.MessageDigest

internal object HashUtils {

    /**
     * The SHA-1 digest of the UTF-8 bytes of [input], as 40 uppercase hex digits.
     */
    fun sha1(input: String): String =
        HexUtils.printHexBinary(MessageDigest.getInstance("SHA-1").digest(input.toByteArray(Charsets.UTF_8)))
}
