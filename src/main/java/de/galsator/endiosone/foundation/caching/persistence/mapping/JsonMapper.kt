package de.galsator.endiosone.foundation.caching.persistence.mapping

import java.io.File
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/*Interface responsible for serialization or deserialization of data*/
interface JsonMapper {

    /*Serializes data from the [data] param of [T] type to JSON*/
    fun <T> toJson(data: T, type: Type): String

    /*Deserializes data from the passed [json] param*/
    @Throws(RuntimeException::class)
    fun <T> fromJson(json: String, type: Type): T?

    /*Deserializes data from the passed [file] param*/
    @Throws(RuntimeException::class)
    fun <T> fromJson(file: File, type: Type): T?

    /*Creates a [ParameterizedType] object from [rawType] and [typeArguments]*/
    fun newParameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType
}
