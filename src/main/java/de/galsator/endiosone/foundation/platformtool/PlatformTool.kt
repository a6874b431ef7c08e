/*
 * Declares the contract a platform tool exposes: the class name of its deeplink handler.
 */
package de.galsator.endiosone.foundation.platformtool

interface PlatformTool {
    val deeplinkHandlerClassName: String
}
