/*
 * Holds a token string, replaceable after creation, with a logged-in flag.
 */
package de.galsator.endiosone.foundation.network.token

data class JWSToken(var token: String, val loggedIn: Boolean)
