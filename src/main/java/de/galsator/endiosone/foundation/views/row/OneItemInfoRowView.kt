/*
 * Renders one info row made of a header and subheader, an optional icon, an optional divider, and
 * up to five caller-supplied action views placed in left, top, right, bottom and content frames.
 * The constructor inflates the row layout into itself and caches its child views. setup then
 * applies a view state: it sets the header, divider and icon, then empties the frames and fills
 * them again from the action state. Because one instance can be set up many times, each action
 * view is detached from any earlier parent before it is added.
 */
package de.galsator.endiosone.foundation.views.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.image.defaultImageLoadingOptions
import de.galsator.endiosone.foundation.image.loadCenteredImage
import de.galsator.endiosone.foundation.image.loadDrawable
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoActionViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.setBackgroundColorFilter
import de.galsator.endiosone.foundation.views.utils.setTextOrGone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.views.utils.visibleOrGone

import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext

class OneItemInfoRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    val headerView: OneTextView
    val subHeaderView: OneTextView
    val iconView: ImageView
    val divider: View

    val placeholderTop: FrameLayout
    val placeholderRight: FrameLayout
    val placeholderContent: FrameLayout
    val placeholderBottom: FrameLayout
    val placeholderLeft: FrameLayout

    /**
     * Inflation must come first, because the vals below are looked up among the children it
     * attaches to this layout.
     */
    init {
        inflate(context, R.layout.one_view_item_info_row, this)

        headerView = findViewById(R.id.one_view_item_info_row_header)
        subHeaderView = findViewById(R.id.one_view_item_info_row_subheader)
        iconView = findViewById(R.id.one_view_item_info_row_icon)
        divider = findViewById(R.id.one_view_item_info_row_divider)

        placeholderTop = findViewById(R.id.one_view_item_info_row_placeholder_top)
        placeholderRight = findViewById(R.id.one_view_item_info_row_placeholder_right)
        placeholderContent = findViewById(R.id.one_view_item_info_row_placeholder_content)
        placeholderBottom = findViewById(R.id.one_view_item_info_row_placeholder_bottom)
        placeholderLeft = findViewById(R.id.one_view_item_info_row_placeholder_left)
    }

    /**
     * The frames are emptied before they are filled, so views from an earlier state do not pile up
     * when the same row is set up again, as when a list recycles it.
     */
    fun setup(viewState: OneItemInfoRowViewState) {
        setHeader(viewState.headerState)
        setDivider(viewState.hasDivider)
        setIcon(viewState.iconViewState)
        clearPlaceholders()
        hidePlaceholders()
        setPlaceholders(viewState.actionView)
    }

    /**
     * The divider color is reapplied on every call; only the divider's visibility depends on the
     * state.
     */
    private fun setDivider(hasDivider: Boolean) {
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.one_info_divider_color))
        divider.visibleOrGone(hasDivider)
    }

    private fun setIcon(iconViewState: OneItemInfoIconViewState?) {
        iconViewState?.let {
            iconView.visible()
            // A null or empty URL falls back to the state's drawable, which is loaded with the
            // default loading options.
            iconViewState.iconUrl?.ifEmpty { null }?.let {
                iconView.loadCenteredImage(it)
            } ?: iconView.loadDrawable(iconViewState.iconDrawable, defaultImageLoadingOptions(true))

            // The tint color is resolved from the Koin root scope on each call, so Colors.Common
            // must be registered there before a tinted icon is shown.
            if (iconViewState.tintIconBackground) {
                val colors = GlobalContext.get().koin.rootScope.get<Colors.Common>()
                iconView.setBackgroundColorFilter(colors.secondary)
            }
        } ?: iconView.gone()
    }

    /**
     * Each non-null slot goes into its matching frame, while a null action state or a null slot
     * leaves that frame empty. Only the right slot can be wrapped with a separator.
     */
    private fun setPlaceholders(actionView: OneItemInfoActionViewState?) {
        actionView?.leftView?.let {
            addToPlaceholder(it, placeholderLeft)
        }
        actionView?.topView?.let {
            addToPlaceholder(it, placeholderTop)
        }
        actionView?.rightView?.let {
            getSeparatedOrOriginal(it, actionView.separated)?.let { view ->
                addToPlaceholder(view, placeholderRight)
            }
        }
        actionView?.bottomView?.let {
            addToPlaceholder(it, placeholderBottom)
        }
        actionView?.contentView?.let {
            addToPlaceholder(it, placeholderContent)
        }
    }

    /**
     * A frame is made visible whenever it receives a view.
     */
    private fun addToPlaceholder(view: View, placeholder: FrameLayout) {
        removeFromParent(view)
        placeholder.addView(view)
        placeholder.visible()
    }

    /**
     * A view can have only one parent, so addView would throw if the view were still attached
     * elsewhere, for example in another row's frame. The parent is cast to ViewGroup.
     */
    private fun removeFromParent(view: View) {
        view.parent?.let {
            (it as ViewGroup).removeView(view)
        }
    }

    private fun setHeader(header: OneHeaderViewState) {
        headerView.setTextOrGone(header.header)
        subHeaderView.setTextOrGone(header.subHeader)
    }

    private fun clearPlaceholders() {
        placeholderLeft.removeAllViews()
        placeholderTop.removeAllViews()
        placeholderRight.removeAllViews()
        placeholderBottom.removeAllViews()
        placeholderContent.removeAllViews()
    }

    /**
     * Only the left frame is set gone here. It becomes visible again only when setPlaceholders
     * adds a left view.
     */
    private fun hidePlaceholders() {
        placeholderLeft.gone()
    }

    private fun getSeparatedOrOriginal(view: View, separated: Boolean) = if (separated) getSeparatedView(view) else view

    /**
     * Puts a separator first in a horizontal LinearLayout, then the view. The separator is a
     * quarter grid unit wide, matches the row's height, and has one grid unit of end margin before
     * the view.
     */
    private fun getSeparatedView(view: View): LinearLayout? {
        val actionWithSeparatorView = LinearLayout(context)
        actionWithSeparatorView.orientation = LinearLayout.HORIZONTAL

        val separator = View(actionWithSeparatorView.context)
        val layoutParams = LinearLayout.LayoutParams(separator.resources.getDimensionPixelSize(R.dimen.quarter_grid_unit), LayoutParams.MATCH_PARENT)
        layoutParams.marginEnd = separator.resources.getDimensionPixelSize(R.dimen.one_grid_unit)
        separator.layoutParams = layoutParams

        separator.setBackgroundColor(ContextCompat.getColor(separator.context, R.color.infoRowActionSeparator))

        actionWithSeparatorView.addView(separator)
        removeFromParent(view)
        actionWithSeparatorView.addView(view)

        return actionWithSeparatorView
    }
}
