/*
 * Encodes bytes as uppercase hexadecimal, two characters per byte, high nibble first.
 */
package de.galsator.endiosone.foundation.caching.internal

internal object HexUtils {

    internal val HEX_CHARS = "0123456789ABCDEF".toCharArray()

    fun printHexBinary(data: ByteArray): String {
        val r = StringBuilder(data.size * 2)
        data.forEach {
            val i = it.toInt()
            // The mask drops sign-extension bits, so byte -1 (Int -1) gives index 15, 'F'.
            r.append(HEX_CHARS[i shr 4 and 0xF])
            r.append(HEX_CHARS[i and 0xF])
        }
        return r.toString()
    }
}
