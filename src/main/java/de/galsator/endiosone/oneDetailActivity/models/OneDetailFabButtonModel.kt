/*
 * Describes a floating action button whose text, icon and click action each default to none() when
 * they are not given.
 */
package de.galsator.endiosone.oneDetailActivity.models

import android.graphics.drawable.Drawable

import de.galsator.endiosone.foundation.core.Optional
import de.galsator.endiosone.foundation.core.none

data class OneDetailFabButtonModel(val text: Optional<String> = none(),
                                   val icon: Optional<Drawable> = none(),
                                   val clickListener: Optional<(() -> Unit)> = none())
