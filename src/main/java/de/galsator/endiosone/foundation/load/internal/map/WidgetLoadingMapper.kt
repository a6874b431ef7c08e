/*
 * Turns a Widget into a WidgetLoadingResult by reflection. map first runs failedChecksError, which
 * rejects an empty type or class name. Only then does toResult load metadata.className, require it
 * to be a TileViewHolderProvider subclass, and build a Success with the optional deeplink class
 * from getDeeplinkClass. Each failure becomes an Error carrying a LoadingError.
 */
package de.galsator.endiosone.foundation.load.internal.map

import de.galsator.endiosone.foundation.load.model.LoadingError
import de.galsator.endiosone.foundation.load.model.WidgetLoadedModel
import de.galsator.endiosone.foundation.load.model.WidgetLoadingResult
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.one.widget.Widget
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

internal object WidgetLoadingMapper {

    fun map(widget: Widget): WidgetLoadingResult {
        // Runs before any class lookup, so Class.forName is never called with an empty class name.
        val failedChecksError = widget.failedChecksError()
        if (failedChecksError != null) {
            return failedChecksError
        }

        return widget.toResult()
    }

    fun Widget.toResult(): WidgetLoadingResult {
        try {
            val kotlinClass = Class.forName(metadata.className).kotlin

            // A class that loads but is not a TileViewHolderProvider is reported as
            // ContractViolated rather than UnknownWidgetClass.
            return if (kotlinClass.isSubclassOf(TileViewHolderProvider::class)) {
                // This unchecked cast is backed by the subclass check just above.
                toSuccess(kotlinClass as KClass<out TileViewHolderProvider>)
            } else {
                toError(LoadingError.ContractViolated(this))
            }
        } catch (e: Exception) {
            // Any exception thrown while loading or checking the class, such as
            // ClassNotFoundException, is reported as an unknown class.
            return toError(LoadingError.UnknownWidgetClass(this))
        }

    }

    fun Widget.toSuccess(tileProvider: KClass<out TileViewHolderProvider>): WidgetLoadingResult.Success {
        return WidgetLoadingResult.Success(
            this,
            WidgetLoadedModel(
                metadata.type,
                tileProvider,
                getDeeplinkClass(this)
            )
        )
    }

    fun Widget.toError(error: LoadingError): WidgetLoadingResult.Error {
        return WidgetLoadingResult.Error(this, error)
    }

    // Resolves the deeplink destination class; any lookup failure yields null
    fun getDeeplinkClass(widget: Widget): KClass<*>? {
        try {
            if (widget is Widget.DeeplinkProvider) {
                val destinationClassName = widget.destinationClassName
                destinationClassName?.let {
                    return Class.forName(it).kotlin
                }
            }
        } catch (e: Exception) {
            return null
        }

        return null
    }

    fun Widget.failedChecksError(): WidgetLoadingResult.Error? {
        // Type is checked before class name, so a widget with both empty yields EmptyType.
        if (metadata.type.isEmpty()) {
            return WidgetLoadingResult.Error(
                this,
                LoadingError.EmptyType(this)
            )
        } else if (metadata.className.isEmpty()) {
            return WidgetLoadingResult.Error(
                this,
                LoadingError.EmptyClassName(this)
            )
        } else {
            return null
        }
    }

}
