/*
 * Wraps a JSON string as an OkHttp request body typed application/json with UTF-8 charset.
 */
package de.galsator.endiosone.foundation.network.utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

fun createJsonRequestBody(json: String) = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
