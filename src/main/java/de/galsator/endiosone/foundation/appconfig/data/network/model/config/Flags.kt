/*
 * Reduces a parsed MainContainer to three boolean feature flags through the companion factory;
 * unlike the other models it has no serialized names, so it is built in code rather than parsed
 * from JSON.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config

data class Flags(
    val loginAvailable: Boolean?,
    val registerAvailable: Boolean?,
    val analyticsAvailable: Boolean?,
) {

    companion object {

        /**
         * A null container or any missing nested value yields false, so a missing configuration
         * reports each feature as unavailable.
         */
        fun instance(mainContainer: MainContainer?): Flags {
            val loginAvailable: Boolean = mainContainer?.login?.available ?: false
            val registerAvailable: Boolean = mainContainer?.register?.available ?: false
            // Analytics is read directly as a Boolean, while login and register come from the
            // available field of their field groups.
            val analyticsAvailable = mainContainer?.analytics ?: false

            return Flags(
                loginAvailable = loginAvailable,
                registerAvailable = registerAvailable,
                analyticsAvailable = analyticsAvailable
            )
        }

    }
}
