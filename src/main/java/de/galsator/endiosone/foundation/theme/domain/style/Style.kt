/*
 * Pairs a view's ViewAttributes with applyTo, which styles a view of type T and reports the
 * outcome as a OneResult<Boolean>.
 */
package de.galsator.endiosone.foundation.theme.domain.style

import android.view.View
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes

interface Style<T : View> {
    val attributes: ViewAttributes
    fun applyTo(view: T): OneResult<Boolean>
}
