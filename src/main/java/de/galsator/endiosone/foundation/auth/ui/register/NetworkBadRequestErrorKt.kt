/*
 * Error code that marks an already taken username in bad-request responses.
 */
@file:JvmName("NetworkBadRequestErrorKt")

package de.galsator.endiosone.foundation.auth.ui.register

const val MSG_USERNAME_TAKEN = "msg.username.taken"
