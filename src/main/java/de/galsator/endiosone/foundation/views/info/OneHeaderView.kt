/*
 * Inflates a two-line header layout, a header and a subheader text view, and fills it from a
 * OneHeaderViewState. The init block runs before the view lookups, so the views exist when they
 * are found. The theme's primary color comes from Koin through a lazy property and is applied to
 * the header text on every setup call.
 */
package de.galsator.endiosone.foundation.views.info

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.utils.setTextOrGone
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A header view displayed inside an OneInfoView.
 *
 */
class OneHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val colors: Colors.Common by inject()

    /**
     * Lazy, so the injected colors are first read on the first setup call, not during
     * construction.
     */
    private val primaryColor by lazy { colors.primary }

    /**
     * Must stay above the findViewById properties, because Kotlin runs initializers in textual
     * order and the lookups would otherwise search an empty layout.
     */
    init {
        inflate(context, R.layout.one_view_header, this)
    }

    val headerView = findViewById<OneTextView>(R.id.one_view_header_header)
    val subHeaderView = findViewById<OneTextView>(R.id.one_view_header_sub_header)

    fun setup(viewState: OneHeaderViewState) {
        setHeader(viewState)
        setSubheader(viewState)
    }

    private fun setHeader(viewState: OneHeaderViewState) {
        headerView.setTextOrGone(viewState.header)
        // The color is set again on every call, not once at construction.
        headerView.setTextColor(primaryColor)
    }

    private fun setSubheader(viewState: OneHeaderViewState) {
        subHeaderView.setTextOrGone(viewState.subHeader)
    }
}
