/*
 * Memberless marker interface implemented by LoginError and RegistrationError.
 */
package de.galsator.endiosone.foundation.user.domain.model

interface AuthError
