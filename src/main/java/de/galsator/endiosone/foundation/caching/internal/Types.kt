/*
 * Builds java.lang.reflect Type values from Kotlin classes and rebuilds any Type as private
 * implementations of ParameterizedType, GenericArrayType and WildcardType. The factory helpers
 * construct those implementations. Their init blocks call canonicalize on every part they store,
 * so a finished type tree is canonical throughout. canonicalize in turn builds new implementations
 * from foreign ones, so the two recurse until plain classes or unsupported kinds are reached.
 */
package de.galsator.endiosone.foundation.caching.internal

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass

internal object Types {
    /**
     * Shared result for wildcards without a lower bound.
     */
    private val EMPTY_TYPE_ARRAY = kotlin.arrayOf<Type>()

    fun obtainTypeFromTypes(vararg types: KClass<*>): Type {
        return when {
            types.isEmpty() -> throw IllegalArgumentException("Types shouldn't be empty!")
            types.size == 1 -> {
                // javaObjectType boxes primitives, so Int becomes Integer; an array class becomes
                // a GenericArrayType of its component.
                if (types[0].javaObjectType.isArray) arrayOf(
                    types[0].javaObjectType.componentType
                )
                else types[0].javaObjectType
            }
            else -> {
                // Each remaining class is resolved on its own, so arguments are never
                // parameterized themselves: (Map, String, Int) gives Map<String, Integer>.
                val subTypes = types.toList().subList(1, types.size)
                newParameterizedType(
                    types[0].javaObjectType,
                    *(subTypes.map { obtainTypeFromTypes(it) }.toTypedArray())
                )
            }
        }
    }

    fun newParameterizedType(rawType: Type, vararg types: Type): ParameterizedType {
        // The owner is always null, so a non-static inner raw class fails the constructor's
        // require.
        return ParameterizedTypeImpl(null, rawType, types)
    }

    fun arrayOf(componentType: Type): GenericArrayType {
        return GenericArrayTypeImpl(componentType)
    }

    /** Returns a type that is functionally equal but not necessarily equal according to [Object.equals].  */
    fun canonicalize(type: Type): Type {
        return when (type) {
            is Class<*> -> {
                if (type.isArray)
                    // Nested arrays recurse, so int[][] becomes a GenericArrayTypeImpl wrapping
                    // another.
                    GenericArrayTypeImpl(canonicalize(type.componentType!!))
                else
                    type
            }

            is ParameterizedType -> {
                // Own implementations already canonicalized their parts when constructed, so they
                // are reused.
                if (type is ParameterizedTypeImpl)
                    type
                else
                    ParameterizedTypeImpl(
                        type.ownerType,
                        type.rawType,
                        type.actualTypeArguments
                    )
            }

            is GenericArrayType -> {
                if (type is GenericArrayTypeImpl)
                    type
                else
                    GenericArrayTypeImpl(type.genericComponentType)
            }

            is WildcardType -> {
                if (type is WildcardTypeImpl)
                    type
                else
                    WildcardTypeImpl(
                        type.upperBounds,
                        type.lowerBounds
                    )
            }

            else -> {
                // Kinds such as TypeVariable come back unchanged.
                type
            } // This type is unsupported!
        }
    }

    private class ParameterizedTypeImpl(
        ownerType: Type?,
        rawType: Type,
        typeArguments: Array<out Type>,
    ) : ParameterizedType {
        private var ownerType: Type? = null
        private var rawType: Type
        private var typeArguments: Array<Type>

        override fun getRawType(): Type {
            return rawType
        }

        override fun getOwnerType(): Type? {
            return ownerType
        }

        override fun getActualTypeArguments(): Array<Type> {
            // A copy, so callers cannot alter the stored arguments.
            return typeArguments.clone()
        }

        init {
            // A non-static class with an enclosing class needs an owner; otherwise
            // IllegalArgumentException is thrown.
            require(
                !(rawType is Class<*> && ownerType == null && !Modifier.isStatic(rawType.modifiers) && rawType.enclosingClass != null)
            )
            this.ownerType = if (ownerType == null) null else canonicalize(ownerType)
            this.rawType = canonicalize(rawType)
            // Null arguments are dropped, so the stored array can be shorter than the one passed
            // in.
            this.typeArguments = typeArguments.filterNotNull().map { canonicalize(it) }.toTypedArray()
        }
    }

    private class GenericArrayTypeImpl(private var componentType: Type) : GenericArrayType {
        override fun getGenericComponentType(): Type {
            return componentType
        }

        init {
            // Runs after the property is set from the parameter and replaces it with the canonical
            // form.
            this.componentType = canonicalize(componentType)
        }
    }

    private class WildcardTypeImpl(
        upperBounds: Array<Type>,
        lowerBounds: Array<Type>,
    ) : WildcardType {
        private val lowerBound: Type?
        private val upperBound: Type

        override fun getLowerBounds(): Array<Type> {
            return if (lowerBound != null)
                kotlin.arrayOf(lowerBound!!)
            else
                EMPTY_TYPE_ARRAY
        }

        override fun getUpperBounds(): Array<Type> {
            return kotlin.arrayOf(upperBound)
        }

        init {
            // Exactly one upper bound and at most one lower bound are accepted; anything else
            // throws IllegalArgumentException.
            require(upperBounds.size == 1 && lowerBounds.size <= 1)
            if (lowerBounds.size == 1) {
                if (lowerBounds[0] == null) throw NullPointerException()
                // A lower bound, as in ? super T, is only allowed when the upper bound is Object.
                require(upperBounds[0] == Any::class.java)
                lowerBound = canonicalize(lowerBounds[0]!!)
                upperBound = Any::class.java
            } else {
                if (upperBounds[0] == null) throw NullPointerException()
                lowerBound = null
                upperBound = canonicalize(upperBounds[0]!!)
            }
        }
    }
}
