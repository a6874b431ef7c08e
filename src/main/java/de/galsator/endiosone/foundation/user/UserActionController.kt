/*
 * Single-method contract for triggering login-or-register, with the same signature as in
 * OneUserService.
 */
package de.galsator.endiosone.foundation.user

interface UserActionController {
    fun showLoginOrRegister()
}
