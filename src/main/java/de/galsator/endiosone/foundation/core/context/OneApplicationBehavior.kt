/*
 * Startup flags an app supplies; only hotStartNoRegister has a default, false.
 */
package de.galsator.endiosone.foundation.core.context

interface OneApplicationBehavior {
    val hotStartNoRegister: Boolean get() = false
    val loadConfigAtStart: Boolean
    val usesLocalConfig: Boolean
}
