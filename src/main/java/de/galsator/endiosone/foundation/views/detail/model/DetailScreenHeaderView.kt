/*
 * A compound LinearLayout that inflates a header layout holding a title and two subheader texts,
 * and fills them from a ScreenHeaderViewState. setViewState keeps the state, sets the texts and
 * start-side icons, and applies a background tint and an icon tint taken from OneStyles. It calls
 * hideShowSubheader last, which shows or hides both subheaders together. The screenHeaderViewState
 * function builds a state from its defaults plus a configuration lambda.
 */
package de.galsator.endiosone.foundation.views.detail.model

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.setTextOrGone
import de.galsator.endiosone.foundation.views.utils.tintDrawables
import de.galsator.endiosone.foundation.views.utils.visible
import org.koin.core.context.GlobalContext

class DetailScreenHeaderView constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * This is resolved from Koin's global context when the view is constructed, so Koin must
     * already be started before any instance is created.
     */
    private val styles = GlobalContext.get().koin.rootScope.get<OneStyles>()

    private var isSubheaderVisible = false

    private var viewState = ScreenHeaderViewState()

    val oneDetailViewScreenHeaderLayout: LinearLayout
    val tvHeader: TextView
    val tvSubheaderLeft: TextView
    val tvSubheaderRight: TextView
    val placeholderSubheader: FrameLayout

    init {
        inflate(context, R.layout.one_detail_view_screen_header, this)

        oneDetailViewScreenHeaderLayout = findViewById(R.id.one_detail_view_screen_header_layout)

        tvHeader = findViewById(R.id.one_detail_view_screen_header)
        tvSubheaderLeft = findViewById(R.id.one_detail_view_screen_subheader_left)
        tvSubheaderRight = findViewById(R.id.one_detail_view_screen_subheader_right)
        placeholderSubheader = findViewById(R.id.one_detail_view_screen_subheader_placeholder)
    }

    fun setViewState(viewState: ScreenHeaderViewState) {
        this.viewState = viewState

        // This is true when at least one side has non-empty text. For example, left = null and
        // right = "3 km" gives true, so both subheader views end up visible.
        isSubheaderVisible = viewState.subheaderLeft.isNullOrEmpty().not() || viewState.subheaderRight.isNullOrEmpty().not()

        tvHeader.text = viewState.header
        tvSubheaderLeft.setTextOrGone(viewState.subheaderLeft)
        // Passing null clears any icon left over from an earlier state.
        tvSubheaderLeft.setCompoundDrawablesWithIntrinsicBounds(viewState.subheaderLeftDrawable, null, null, null)

        tvSubheaderRight.setTextOrGone(viewState.subheaderRight)
        tvSubheaderRight.setCompoundDrawablesWithIntrinsicBounds(viewState.subheaderRightDrawable, null, null, null)

        // The tint is applied only when the style defines background colors; otherwise any earlier
        // tint stays.
        styles.view.groupBackgroundStyle.attributes.colorsBackground?.let {
            oneDetailViewScreenHeaderLayout.backgroundTintList = ColorStateList.valueOf(it.solid)
        }
        // Both subheader icons take the text color of the subline2 font, and only if that style
        // has a font.
        styles.text.subline2.attributes.font?.let {
            it.textColor.run {
                tvSubheaderLeft.tintDrawables(this)
                tvSubheaderRight.tintDrawables(this)
            }
        }
        // This runs after the text setters, so its visible or gone calls decide the subheaders'
        // final visibility.
        hideShowSubheader(isSubheaderVisible)
    }

    /**
     * Callers can force the subheaders shown or hidden regardless of their text, but the next
     * setViewState recomputes the flag and overrides it.
     */
    fun hideShowSubheader(isSubheaderVisible: Boolean) {
        this.isSubheaderVisible = isSubheaderVisible
        if (isSubheaderVisible) {
            tvSubheaderLeft.visible()
            tvSubheaderRight.visible()
        } else {
            tvSubheaderLeft.gone()
            tvSubheaderRight.gone()
        }
    }

    data class ScreenHeaderViewState(
            var header: CharSequence = "",
            var subheaderLeft: CharSequence? = null,
            var subheaderLeftDrawable: Drawable? = null,
            var subheaderRight: CharSequence? = null,
            var subheaderRightDrawable: Drawable? = null,
    )
}

/**
 * Starts from the defaults (empty header, no subheaders or icons) and runs the lambda on that
 * instance, e.g. screenHeaderViewState { header = "Title" }.
 */
fun screenHeaderViewState(screenHeaderViewState: DetailScreenHeaderView.ScreenHeaderViewState.() -> Unit) =
        DetailScreenHeaderView.ScreenHeaderViewState()
                .also(screenHeaderViewState)
