/*
 * Fills the slots of a small list-item layout that is inflated into a OneListItemView. The left
 * side holds a headline, subline and detail, the right side holds three helper texts, and there
 * are an icon, a background image and a small image. Each setter finds its child by id and calls
 * visible() on it. It then writes the text, or passes the URL and options to load, and finally
 * hands the same view to an optional callback so the caller can restyle it. The block setters skip
 * a slot whose string is null, so they can be mixed with the single-slot setters in any order.
 */
package de.galsator.endiosone.foundation.views.list.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.utils.visible

/**
 * Gets its gradient background, ripple and rounded clipping from OneListItemView and adds only the
 * content slots on top.
 */
class OneListItemSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OneListItemView(context, attrs, defStyleAttr) {

    init {
        // Inflates with this view as the parent, so the layout's children become children of this
        // frame and the findViewById calls below can find them. This runs in init so that every
        // slot exists before any setter is called.
        View.inflate(context, R.layout.one_view_list_item_small, this)
    }
    /**
     * Sets up to three left-hand texts in one call. For example, leftTextBlock(top = "A", bottom =
     * "C") fills the headline and detail and leaves the subline as it was, neither shown nor
     * cleared.
     */
    fun leftTextBlock(
        top: String? = null,
        center: String? = null,
        bottom: String? = null,
        views: ((TextView, TextView, TextView) -> Unit)? = null
    ) {
        top?.let {
            findViewById<OneTextView>(R.id.one_view_list_item_small_headline).visible()
            findViewById<OneTextView>(R.id.one_view_list_item_small_headline).text = it
        }

        center?.let {
            findViewById<OneTextView>(R.id.one_view_list_item_small_subline).visible()
            findViewById<OneTextView>(R.id.one_view_list_item_small_subline).text = it
        }

        bottom?.let {
            findViewById<OneTextView>(R.id.one_view_list_item_small_detail).visible()
            findViewById<OneTextView>(R.id.one_view_list_item_small_detail).text = it
        }
        // The callback gets the headline, subline and detail in that order, whether or not their
        // strings were given. It runs after the texts are written, so its changes override them.
        views?.let {
            val textView2 = findViewById<OneTextView>(R.id.one_view_list_item_small_headline)
            val textView3 = findViewById<OneTextView>(R.id.one_view_list_item_small_subline)
            val textView4 = findViewById<OneTextView>(R.id.one_view_list_item_small_detail)
            it(textView2, textView3, textView4)
        }
    }

    /**
     * Because url is not nullable, every call shows the icon view and starts a load, and the
     * callback then receives that same view.
     */
    fun icon(
        url: String,
        imageLoadingOptions: ImageLoadingOptions? = null,
        imageView: ((ImageView) -> Unit)? = null
    ) {
        findViewById<ImageView>(R.id.one_view_list_item_small_icon).visible()
        findViewById<ImageView>(R.id.one_view_list_item_small_icon).load(url, imageLoadingOptions)
        imageView?.let {
            it(findViewById<ImageView>(R.id.one_view_list_item_small_icon))
        }
    }

    /**
     * Single-slot form of the headline part of leftTextBlock. The callback runs after the text is
     * set, so it can override the styling.
     */
    fun headline(headline: String, textView: ((TextView) -> Unit)? = null) {
        findViewById<OneTextView>(R.id.one_view_list_item_small_headline).visible()
        findViewById<OneTextView>(R.id.one_view_list_item_small_headline).text = headline
        textView?.let {
            it(findViewById<OneTextView>(R.id.one_view_list_item_small_headline))
        }
    }

    /**
     * Single-slot form of the subline part of leftTextBlock, with the same order: visible, then
     * text, then callback.
     */
    fun subline(
        subline: String,
        textView: ((TextView) -> Unit)? = null
    ) {
        findViewById<OneTextView>(R.id.one_view_list_item_small_subline).visible()
        findViewById<OneTextView>(R.id.one_view_list_item_small_subline).text = subline
        textView?.let {
            it(findViewById<OneTextView>(R.id.one_view_list_item_small_subline))
        }
    }

    /**
     * Single-slot form of the detail part of leftTextBlock, following the same steps as headline
     * and subline.
     */
    fun detail(
        detail: String,
        textView: ((TextView) -> Unit)? = null
    ) {
        findViewById<OneTextView>(R.id.one_view_list_item_small_detail).visible()
        findViewById<OneTextView>(R.id.one_view_list_item_small_detail).text = detail
        textView?.let {
            it(findViewById<OneTextView>(R.id.one_view_list_item_small_detail))
        }
    }

    /**
     * Right-hand counterpart of leftTextBlock. Top, center and bottom go to the helper top, helper
     * detail and helper bottom views, so center ends up in the view whose id says detail.
     */
    fun rightTextBlock(
        top: String? = null,
        center: String? = null,
        bottom: String? = null,
        views: ((TextView, TextView, TextView) -> Unit)? = null
    ) {
        top?.let {
            findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_top).visible()
            findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_top).text = it
        }

        center?.let {
            findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_detail).visible()
            findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_detail).text = it
        }

        bottom?.let {
            findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_bottom).visible()
            findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_bottom).text = it
        }
        // The callback order matches the left block: top view, then detail view, then bottom view,
        // each passed even if its string was null.
        views?.let {
            val textView2 = findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_top)
            val textView3 = findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_detail)
            val textView4 = findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_bottom)
            it(textView2, textView3, textView4)
        }
    }

    /**
     * Single-slot forms of the three right-hand texts follow, each writing one helper view and
     * then running its callback.
     */
    fun helperTop(
        helperTop: String,
        textView: ((TextView) -> Unit)? = null
    ) {
        findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_top).visible()
        findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_top).text = helperTop
        textView?.let {
            it(findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_top))
        }
    }

    fun helperDetail(
        helperDetail: String,
        textView: ((TextView) -> Unit)? = null
    ) {
        findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_detail).visible()
        findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_detail).text = helperDetail
        textView?.let {
            it(findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_detail))
        }
    }

    fun helperBottom(
        helperBottom: String,
        textView: ((TextView) -> Unit)? = null
    ) {
        findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_bottom).visible()
        findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_bottom).text = helperBottom
        textView?.let {
            it(findViewById<OneTextView>(R.id.one_view_list_item_small_helper_text_bottom))
        }
    }

    /**
     * The background image and small image work like icon, each on its own image view and with its
     * own loading options.
     */
    fun backgroundImage(
        url: String,
        imageLoadingOptions: ImageLoadingOptions? = null,
        imageView: ((ImageView) -> Unit)? = null
    ) {
        findViewById<ImageView>(R.id.one_view_list_item_small_image_background).visible()
        findViewById<ImageView>(R.id.one_view_list_item_small_image_background).load(url, imageLoadingOptions)
        imageView?.let {
            it(findViewById<ImageView>(R.id.one_view_list_item_small_image_background))
        }
    }

    fun smallImage(
        url: String,
        imageLoadingOptions: ImageLoadingOptions? = null,
        imageView: ((ImageView) -> Unit)? = null
    ) {
        findViewById<ImageView>(R.id.one_view_list_item_small_image_small).visible()
        findViewById<ImageView>(R.id.one_view_list_item_small_image_small).load(url, imageLoadingOptions)
        imageView?.let {
            it(findViewById<ImageView>(R.id.one_view_list_item_small_image_small))
        }
    }
}
