/*
 * A bottom navigation view that gets its look from the OneStyles held in Koin's root scope. In the
 * layout editor preview it only paints a black background, so the preview never needs Koin.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentBottomNavigationView

import org.koin.core.KoinComponent

class OneBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.bottomNavigationStyle
) : OneViewComponentBottomNavigationView(context, attrs, defStyleAttr), KoinComponent {

    private val rootScope = getKoin().rootScope
    /**
     * Resolved lazily, so Koin is only queried on first read, which happens only outside edit
     * mode.
     */
    private val style: OneStyles by lazy {
        rootScope.get<OneStyles>()
    }

    init {
        if (isInEditMode) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        } else {
            style.bottomNavigationView.applyTo(this)
        }
    }
}
