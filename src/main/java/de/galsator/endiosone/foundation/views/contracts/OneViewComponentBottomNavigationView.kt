package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Base of the One view that extends BottomNavigationView.
 */
abstract class OneViewComponentBottomNavigationView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BottomNavigationView(context, attrs, defStyleAttr)
