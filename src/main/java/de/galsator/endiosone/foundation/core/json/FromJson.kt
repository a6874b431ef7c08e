/*
 * Each call makes a fresh Gson, parses into R and returns it as T.
 */
package de.galsator.endiosone.foundation.core.json

import com.google.gson.Gson

inline fun <T, reified R : T> fromJson(json: String): T {
    return Gson().fromJson(json, R::class.java)
}
