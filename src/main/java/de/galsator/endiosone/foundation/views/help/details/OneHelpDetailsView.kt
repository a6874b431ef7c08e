/*
 * Inflates a fixed layout into this frame and keeps its title, subtitle, description and media
 * container views. setupDetailsView copies an answer's texts into the first three and rebuilds the
 * container with one media view per media entry, hiding the container when there are none.
 */
package de.galsator.endiosone.foundation.views.help.details

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.help.R
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

/**
 * Shows one help answer: its title, subtitle, text and each of its media.
 */
class OneHelpDetailsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val title: OneTextView
  private val subTitle: OneTextView
  private val description: OneTextView
  private val mediaContainer: LinearLayout

  init {
    // The lookups below can find their views only after this inflation.
    inflate(context, R.layout.one_view_help_details, this)

    title = findViewById(R.id.view_help_details_title)
    subTitle = findViewById(R.id.view_help_details_sub_title)
    description = findViewById(R.id.view_help_details_description)
    mediaContainer = findViewById(R.id.view_help_details_media_container)
  }

  /**
   * Replaces what the view showed before; media views are added only for the answer's media.
   */
  fun setupDetailsView(answer: OneHelpAnswerViewState) {
    title.text = answer.title
    subTitle.text = answer.subTitle
    description.text = answer.description

    // Old media views are removed first, so calling this again with another answer does not pile
    // up media.
    mediaContainer.removeAllViews()
    // Each media entry gets a new view with full width and a fixed height taken from a dimension;
    // two entries give two children, in entry order.
    answer.media.forEach { media ->
      mediaContainer.addView(
        OneViewMediaBackground(context, null).apply { loadMedia(media) },
        LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.one_help_details_media_height))
      )
    }
    // An empty media list hides the container, and any media shows it again, even if an earlier
    // call hid it.
    if (answer.media.isEmpty()) mediaContainer.gone() else mediaContainer.visible()
  }
}
