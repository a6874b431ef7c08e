package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Base of the One view pager.
 */
abstract class OneViewComponentViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
