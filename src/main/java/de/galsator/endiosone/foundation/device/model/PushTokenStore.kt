/*
 * Binds the generic TokenStore to PushToken, the type readToken() yields.
 */
package de.galsator.endiosone.foundation.device.model

import de.galsator.endiosone.foundation.core.token.TokenStore

class PushTokenStore: TokenStore<PushToken>()
