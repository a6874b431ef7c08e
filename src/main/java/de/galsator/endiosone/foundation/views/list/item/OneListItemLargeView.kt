/*
 * Renders a large list item from an inflated layout and shows its parts on request. Each public
 * setter makes its section visible and fills it. It then passes the child view to an optional
 * caller lambda, so caller tweaks run last and can override the defaults. Theme colors are read
 * once at construction from the Koin global context. Description rows are built in code and added
 * to the bottom layout, one horizontal row per entry.
 */
package de.galsator.endiosone.foundation.views.list.item

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.known.BODY
import de.galsator.endiosone.foundation.views.OneBadgeLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.utils.visible

import kotlinx.android.synthetic.main.one_view_list_item_large.view.*

import org.koin.core.context.GlobalContext

class OneListItemLargeView : OneListItemView {
    /**
     * Gap in pixels placed below every description row except the last.
     */
    private val bottomMargin = resources.getDimensionPixelSize(R.dimen.two_grid_unit)

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.one_view_list_item_large, this)

        // Theme colors are skipped in edit mode, because the Koin global context they are read
        // from is not set up for design-time rendering.
        if (!isInEditMode) {
            setColors()
        }
    }

    fun headline(headline: String?, textView: (TextView.() -> Unit)? = null) {
        one_view_list_item_large_headline.visible()
        one_view_list_item_large_headline.text = headline
        // Runs after the text is set, so the lambda can replace it.
        textView?.invoke(one_view_list_item_large_headline)
    }

    fun badgeAlert(
        text: String?,
        views: (OneBadgeLayout.(TextView) -> Unit)? = null
    ) {
        one_view_list_item_large_badge_alert.visible()
        one_view_list_item_large_badge_alert_text.text = text
        // The lambda gets the badge layout as receiver and its inner text view as argument.
        views?.invoke(one_view_list_item_large_badge_alert, one_view_list_item_large_badge_alert_text)
    }

    fun badgeNormal(text: String?, textView: (TextView.() -> Unit)? = null) {
        one_view_list_item_large_badge_normal.visible()
        one_view_list_item_large_badge_normal.text = text
        textView?.invoke(one_view_list_item_large_badge_normal)
    }

    fun mediaBackground(
        mediaObject: MediaSource? = null,
        view: (OneViewMediaBackground.() -> Unit)? = null,
    ) {
        one_view_list_item_large_media_background.visible()
        // A null source only reveals the background and leaves its current content as is.
        mediaObject?.run { one_view_list_item_large_media_background.loadMedia(mediaObject) }
        view?.invoke(one_view_list_item_large_media_background)
    }

    fun button(
        iconUrl: String? = null,
        iconResource: Int? = null,
        clickListener: (ImageView.() -> Unit)? = null,
    ) {
        one_view_list_item_large_button.visible()

        iconUrl?.run { one_view_list_item_large_button.load(iconUrl) }
        iconResource?.run { one_view_list_item_large_button.setImageResource(iconResource) }
        // The lambda is called on each click with the button as receiver; a null lambda leaves any
        // earlier listener in place.
        clickListener?.run { one_view_list_item_large_button.setOnClickListener { clickListener(one_view_list_item_large_button) } }
    }

    fun descriptions(descriptions: List<OneListItemLargeDescription>) {
        // Old rows are cleared first so repeated calls replace the list rather than append; an
        // empty list clears rows but does not hide the bottom layout.
        one_view_list_item_large_bottom_layout.removeAllViews()

        descriptions.forEachIndexed { index, item ->
            addDescription(
                description = item,
                bottomMargin = if (index < descriptions.size - 1) bottomMargin else 0
            )
        }
    }

    private fun setColors() {
        val common = GlobalContext.get().koin.get<Colors.Common>()

        val primary = common.primary
        one_view_list_item_large_badge_alert.setColor(primary)
        one_view_list_item_large_badge_normal.backgroundTintList = ColorStateList.valueOf(primary)

        val secondary = common.secondary
        one_view_list_item_large_button.backgroundTintList = ColorStateList.valueOf(secondary)

        val startColor = common.shadow
        val endColor = ContextCompat.getColor(context, R.color.transparent)
        // The shadow color fades from the top edge to fully transparent at the bottom.
        one_view_list_item_large_text_shadow.background =
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(startColor, endColor)
            )
    }

    private fun addDescription(description: OneListItemLargeDescription, bottomMargin: Int) {
        // The bottom layout is revealed only when at least one row is added.
        one_view_list_item_large_bottom_layout.visible()

        val descriptionLayout = LinearLayout(context)
        descriptionLayout.orientation = LinearLayout.HORIZONTAL
        descriptionLayout.gravity = Gravity.CENTER
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, bottomMargin)
        descriptionLayout.layoutParams = params

        val iconUrl: String? = description.iconUrl
        // A non-empty URL wins over a resource; an empty URL falls through to the resource branch,
        // and with neither set the row holds only text.
        if (!iconUrl.isNullOrEmpty()) {
            val icon = getIconView()
            icon.load(iconUrl)
            descriptionLayout.addView(icon)
        } else if (description.iconResource != null) {
            val icon = getIconView()
            icon.setImageResource(description.iconResource)
            descriptionLayout.addView(icon)
        }

        val text = OneTextView(context)
        text.text = description.text
        text.setTextStyle(BODY)
        // The text fills the width left after the icon, which is added first and sits at the
        // start.
        text.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        descriptionLayout.addView(text)

        one_view_list_item_large_bottom_layout.addView(descriptionLayout)
    }

    private fun getIconView(): ImageView {
        // Icons are square at three grid units, with two grid units of space before the text.
        val size = resources.getDimensionPixelSize(R.dimen.three_grid_unit)
        val margin = resources.getDimensionPixelSize(R.dimen.two_grid_unit)

        val icon = ImageView(context)
        val params = LinearLayout.LayoutParams(size, size)
        params.marginEnd = margin
        icon.layoutParams = params

        return icon
    }
}
