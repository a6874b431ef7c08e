/*
 * Serializes and deserializes values with Gson, passing an explicit reflective Type so that
 * generic payloads keep their type arguments. Each method catches any exception, logs it and
 * reduces the outcome to a plain value. On failure toJson gives an empty string and both fromJson
 * variants give null, so a null result can mean either a failed parse or JSON that decodes to
 * null. Parameterized types for these calls come from newParameterizedType, which delegates to
 * Types.
 */
package de.galsator.endiosone.foundation.caching.persistence.mapping

import com.google.gson.Gson
import de.galsator.endiosone.foundation.caching.internal.Types
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger
import java.io.File
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Gson implementation of [JsonMapper] interface.
 *
 * @param gson Gson to perform (de)serialization.
 *
 */
class GsonMapper(
    private val logger: OneLogger,
    private val gson: Gson = Gson()
) : JsonMapper {

    private val logTag = GsonMapper::class.java.simpleName

    /**
     * For function details check documentation in [JsonMapper] interface class
     */
    override fun <T> toJson(data: T, type: Type): String {
        val methodName = "toJson type=$type"
        val result: OneResult<String> = try {
            // Gson writes by the given type rather than by the runtime class of data, so a type
            // built with newParameterizedType keeps its element types in the output.
            OneResult.Success(gson.toJson(data, type))
        } catch (e: Exception) {
            logger.d(logTag, "Execution failed for method, $methodName. ${e.printStackTrace()}")
            OneResult.Error(e, methodName)
        }
        // The Error built above only selects this fallback: any failure ends as an empty string.
        return (result as? OneResult.Success<String>)?.data ?: ""
    }

    /**
     * For function details check documentation in [JsonMapper] interface class
     */
    override fun <T> fromJson(json: String, type: Type): T? {
        val methodName = "fromJson type=$type"
        val result: OneResult<T> = try {
            // Gson returns null for empty input, and that null passes through as a Success holding
            // null.
            OneResult.Success(gson.fromJson<T>(json, type))
        } catch (e: Exception) {
            logger.d(logTag, "Execution failed for method, $methodName. ${e.printStackTrace()}")
            OneResult.Error(e, methodName)
        }
        return (result as? OneResult.Success<T>)?.data
    }

    /**
     * For function details check documentation in [JsonMapper] interface class
     */
    override fun <T> fromJson(file: File, type: Type): T? {
        val methodName = "fromJson type=$type"
        val result: OneResult<T> = try {
            // use closes the reader whether parsing succeeds or throws; a missing or unreadable
            // file throws inside the try and ends as null.
            file.absoluteFile.bufferedReader().use { reader ->
                OneResult.Success(gson.fromJson<T>(reader, type))
            }
        } catch (e: Exception) {
            logger.d(logTag, "Execution failed for method, $methodName. ${e.printStackTrace()}")
            OneResult.Error(e, methodName)
        }
        return (result as? OneResult.Success<T>)?.data
    }

    /**
     * For function details check documentation in [JsonMapper] interface class
     */
    override fun newParameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType =
        Types.newParameterizedType(rawType, *typeArguments)
}
