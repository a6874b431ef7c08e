/*
 * Two values that tell a login flow apart from a registration flow.
 */
package de.galsator.endiosone.foundation.auth.ui.enums

enum class FlowType {
    Login,
    Register
}
