/*
 * Implements OneApplicationBehavior with fixed values: loadConfigAtStart is on, while
 * usesLocalConfig and hotStartNoRegister are off.
 */
package de.galsator.endiosone

import de.galsator.endiosone.foundation.core.context.OneApplicationBehavior

class GalsatorAppBehavior : OneApplicationBehavior {

    override val loadConfigAtStart: Boolean = true
    override val usesLocalConfig: Boolean = false
    override val hotStartNoRegister: Boolean = false
}
