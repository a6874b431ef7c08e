/*
 * Exposes a Context taken from Koin's root scope, so Koin must already hold one.
 */
package de.galsator.endiosone.foundation.views.detail.model.utils

import android.content.Context
import org.koin.core.context.GlobalContext

val context: Context = GlobalContext.get().koin.rootScope.get()
