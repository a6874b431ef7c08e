/*
 * A function object that resolves Colors.Common from a Koin scope with an optional qualifier and
 * parameters, deferring the lookup until it is invoked.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.basic

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class CommonColorsProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Colors.Common {
    override fun invoke(): Colors.Common {
        // Nothing is cached, so each invocation asks the scope again.
        return scope.get(Colors.Common::class, qualifier, parameters)
    }
}
