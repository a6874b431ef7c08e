/*
 * Fills a composite info layout from a OneInfoViewState. setup passes the header state to
 * OneHeaderView, then either shows the optional content section or hides all its views. It then
 * always hides both placeholders and sets the button text. When an image URL is present, the
 * content's tintImage flag picks between a load tinted with the theme's primary color and a
 * centered load. As in the header view, inflation in init must run before the findViewById
 * properties.
 */
package de.galsator.endiosone.foundation.views.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import de.galsator.endiosone.foundation.image.loadCenteredImage
import de.galsator.endiosone.foundation.image.loadTintedImage
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.setTextOrGone
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Information view which displays:
 * - a header on top see at [OneHeaderView]
 * - an optional body view
 * - an optional image
 * - an optional button
 *
 */
class OneInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val colors: Colors.Common by inject()

    /**
     * Read only when a tinted image is loaded, so an untinted or imageless state never touches the
     * injected colors.
     */
    private val primaryColor by lazy { colors.primary }

    /**
     * Kept above the view lookups, since initializers run top to bottom and findViewById needs the
     * inflated children.
     */
    init {
        View.inflate(context, R.layout.one_view_info, this)
    }

    val headerView = findViewById<OneHeaderView>(R.id.one_view_info_header)
    val bodyView = findViewById<OneTextView>(R.id.one_view_info_body)
    val placeholderTop = findViewById<FrameLayout>(R.id.one_view_info_placeholder_top)
    val imageView = findViewById<ImageView>(R.id.one_view_info_image)
    val imageDescriptionView = findViewById<OneTextView>(R.id.one_view_info_image_description)
    val placeholderBottom = findViewById<FrameLayout>(R.id.one_view_info_placeholder_bottom)
    val button = findViewById<OneButton>(R.id.one_view_info_button)

    /**
     * Each call writes every section: header, content, placeholders and button. A reused view is
     * therefore driven entirely by the latest state.
     */
    fun setup(infoViewState: OneInfoViewState) {
        headerView.setup(infoViewState.headerState)
        // let returns the Unit from setContentInfo, which is non-null, so the elvis branch runs
        // only when contentState is null.
        infoViewState.contentState?.let {
            setContentInfo(viewState = it)
        } ?: hideContent()
        setPlaceholders()
        setButton(infoViewState)
    }

    private fun setContentInfo(viewState: OneInfoContentViewState) {
        bodyView.setTextOrGone(viewState.body)
        // The state's footer text goes to the description view under the image.
        imageDescriptionView.setTextOrGone(viewState.footer)

        // A null imageUrl hides the image. Otherwise tintImage true tints it with primaryColor,
        // and false loads it centered.
        viewState.imageUrl?.let {
            if (viewState.tintImage) {
                imageView.loadTintedImage(it, primaryColor)
            } else {
                imageView.loadCenteredImage(it)
            }
        } ?: imageView.gone()
    }

    private fun hideContent() {
        bodyView.gone()
        imageDescriptionView.gone()
        imageView.gone()
    }

    /**
     * Hidden on every setup, whatever the state holds.
     */
    private fun setPlaceholders() {
        placeholderTop.gone()
        placeholderBottom.gone()
    }

    /**
     * Only the text is set here; no click handling is attached in this class.
     */
    private fun setButton(infoViewState: OneInfoViewState) {
        button.setTextOrGone(infoViewState.buttonText)
    }
}
