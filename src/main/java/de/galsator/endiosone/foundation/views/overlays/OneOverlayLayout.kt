/*
 * Shows a configurable overlay inside a bottom sheet and keeps a per-overlay show count in
 * preferences. The overlay has a headline, an optional image, a description that may hold a link,
 * switch rows and a confirm button. setOverlay clears the previous content and then fills each
 * part. Every switch change re-checks the button, and a required switch that is unchecked reports
 * the page as blocking through OverlayBlockingPageListener. The bottom sheet behavior only exists
 * once the view is attached inside a CoordinatorLayout, so swipe locking only takes effect if
 * setOverlay runs after that. shouldShow combines an optional time window with a show limit, where
 * -1 means unlimited.
 */
package de.galsator.endiosone.foundation.views.overlays

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.TransformStrategy
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.model.appconfig.config.OverlayCheckboxModel
import de.galsator.endiosone.foundation.model.appconfig.config.OverlayModel
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.RoundedImageView
import de.galsator.endiosone.foundation.views.utils.applyBackgroundColor
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class OneOverlayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Stays null until the view is attached to a CoordinatorLayout parent, and while it is null
     * expand, collapse and swipe locking do nothing.
     */
    private var bottomSheetBehavior: LockableBottomSheetBehavior<OneOverlayLayout>? = null
    private var listener: (() -> Unit)? = null

    var overlayBlockingPageListener: OverlayBlockingPageListener? = null
    /**
     * Page index passed to the blocking listener; the caller has to set it.
     */
    var page: Int = 0

    /**
     * Mirrors the rows added to the checkbox container so isCollapsible can query them;
     * clearOverlay empties both together.
     */
    private val checkboxes: MutableList<OneOverlayCheckbox> = mutableListOf()
    /**
     * Filled with three arguments in order: the text, the URL and the link text.
     */
    private val linkString = resources.getString(R.string.overlay_link_format)

    private val preferences: OnePreferences by inject(named("PREFS_FOUNDATION_TYPE"))
    private val theme: OneTheme by inject()

    init {
        LayoutInflater.from(context).inflate(R.layout.one_overlay, this, true)
        applyBackgroundColor(theme.attributes.app.background.gradient)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The behavior lookup needs the parent, which is only known once the view is attached.
        setBehaviour()
    }

    // BottomSheet

    private fun setBehaviour() {
        // BottomSheetBehavior can only be read from CoordinatorLayout params, so under any other
        // parent the behavior stays null.
        if (parent != null && parent is CoordinatorLayout) {
            bottomSheetBehavior = LockableBottomSheetBehavior.from(this)?.also {
                it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Only the collapsed state notifies the listener, which includes the
                        // collapse started by the confirm button.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) listener?.invoke()
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
    }

    fun setCollapsedListener(l: () -> Unit) {
        listener = l
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun getState(): Int {
        // Returns 0 without a behavior, and 0 matches none of the BottomSheetBehavior state
        // constants.
        return bottomSheetBehavior?.state ?: 0
    }

    // Overlay

    fun setOverlay(overlay: OverlayModel) {
        // Without this, rows and switches from an earlier overlay would pile up in the container
        // and in checkboxes.
        clearOverlay()

        findViewById<OneTextView>(R.id.oneOverlayHeadline).text = overlay.name
        setImage(overlay.image)
        setDescription(overlay)
        setCheckoxes(overlay.checkboxes)
        setButton(overlay.buttonText, overlay.id)
    }

    private fun setCheckoxes(checkboxList: List<OverlayCheckboxModel>) {
        var hasRequiredCheckbox = false
        if (checkboxList.isNotEmpty()) {
            checkboxList.forEach {
                val checkbox = OneOverlayCheckbox(context).also { checkbox ->
                    checkbox.setCheckbox(it)
                    checkbox.setOnCheckedChangeListener { _, _ ->
                        setButtonEnabled()
                    }
                }
                checkboxes.add(checkbox)
                findViewById<LinearLayout>(R.id.oneOverlayCheckboxesLayout).addView(checkbox)

                if (it.required) {
                    hasRequiredCheckbox = true
                }
            }
        }
        // One required switch is enough to disable dragging. For example, three optional rows plus
        // one required row turn swipe off, and it stays off after the switch is checked.
        bottomSheetBehavior?.isSwipeEnabled = !hasRequiredCheckbox
    }

    private fun setImage(image: String) {
        if (image.isNotEmpty()) {
            findViewById<RoundedImageView>(R.id.oneOverlayImage).visible()

            // Posting defers loading until after layout, so measuredWidth holds the real width
            // instead of 0.
            post {
                val options = ImageLoadingOptions.Builder()
                    .transformStrategy(TransformStrategy.CENTER_CROP)
                    .resizeWidth(findViewById<RoundedImageView>(R.id.oneOverlayImage).measuredWidth)
                    .build()
                findViewById<RoundedImageView>(R.id.oneOverlayImage).load(image, options)
            }
        } else {
            findViewById<RoundedImageView>(R.id.oneOverlayImage).gone()
        }
    }

    private fun setDescription(overlay: OverlayModel) {
        // && binds tighter than ||, and isValidUrl rejects null or empty input. So this branch is
        // taken whenever the URL is not a valid URL, and the link branch needs a valid URL even
        // when urlText is empty.
        if (overlay.url.isNullOrEmpty() && overlay.urlText.isNullOrEmpty() || !URLUtil.isValidUrl(overlay.url)) {
            // Show Normal Text
            findViewById<OneTextView>(R.id.oneOverlayDescription).text = overlay.description
        } else {
            // Show Link Text
            val text = String.format(linkString, overlay.description, overlay.url, overlay.urlText)
            findViewById<OneTextView>(R.id.oneOverlayDescription).text = text.getHtml()
            findViewById<OneTextView>(R.id.oneOverlayDescription).setLinkTextColor(
                theme.styles.text.body.attributes.font!!.textColor
            )
            findViewById<OneTextView>(R.id.oneOverlayDescription).movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun clearOverlay() {
        findViewById<OneTextView>(R.id.oneOverlayHeadline).text = ""
        findViewById<OneTextView>(R.id.oneOverlayDescription).text = ""
        checkboxes.clear()
        findViewById<LinearLayout>(R.id.oneOverlayCheckboxesLayout).removeAllViews()
        findViewById<OneButton>(R.id.oneOverlayButton).setOnClickListener(null)
        findViewById<OneButton>(R.id.oneOverlayButton).text = ""
    }

    private fun setButton(buttonText: String, id: Int) {
        findViewById<OneButton>(R.id.oneOverlayButton).text = buttonText
        findViewById<OneButton>(R.id.oneOverlayButton).setOnClickListener {
            collapse()

            // The show count only rises on confirm, so dismissing by swiping does not count as
            // shown.
            setShown(id)
            overlayBlockingPageListener?.removeBlockingPage(page)
        }

        setButtonEnabled()
    }

    /**
     * Runs once from setButton and again on every switch change. It adds the page as blocking when
     * the button is disabled, but only the confirm button removes it.
     */
    private fun setButtonEnabled() {
        Log.d(OneOverlayLayout::class.java.simpleName, "setButton")
        val enabled = isCollapsible()
        Log.d(OneOverlayLayout::class.java.simpleName, "enabled: $enabled")
        findViewById<OneButton>(R.id.oneOverlayButton).isEnabled = enabled
        if (!enabled) {
            overlayBlockingPageListener?.addBlockingPage(page)
        }
    }

    /**
     * Returns false as soon as any required switch is unchecked. With no rows it returns true.
     */
    private fun isCollapsible(): Boolean {
        checkboxes.forEach {
            Log.d(OneOverlayLayout::class.java.simpleName, "it.isBlockingCloseButton(): ${it.isBlockingCloseButton()}")
            if (it.isBlockingCloseButton()) {
                return false
            }
        }
        return true
    }

    fun setShown(overlayId: Int) {
        val timesShown = getTimesOverlayWasShown(overlayId)
        // Read and increment, for example a stored 2 becomes 3.
        preferences.setInt(getOverlayKey(overlayId), timesShown + 1)
    }

    private fun getTimesOverlayWasShown(overlayId: Int): Int {
        return preferences.getInt(getOverlayKey(overlayId), 0)
    }

    private fun getOverlayKey(id: Int): String {
        // The key depends only on the id, so every instance shares the count for the same overlay.
        return "overlay_$id"
    }

    fun shouldShow(overlay: OverlayModel): Boolean {
        // Example: with showCount 3 and three shows stored, this returns false. A showCount of -1
        // always passes the count test, and 0 never does.
        return isActive(overlay, System.currentTimeMillis()) && (getTimesOverlayWasShown(overlay.id) < overlay.showCount
                || overlay.showCount == -1) // Overlay should be shown every time
    }

    private fun isActive(overlay: OverlayModel, currentTimestamp: Long): Boolean {
        // Both bounds are inclusive, and a null bound leaves that side open.
        val isAfterFrom = overlay.timestampFrom == null || currentTimestamp >= overlay.timestampFrom!!
        return if (overlay.timestampTo != null) isAfterFrom && currentTimestamp <= overlay.timestampTo!!
        else isAfterFrom
    }

    /**
     * A single row with a switch and its description; only required rows can block the button.
     */
    class OneOverlayCheckbox @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {
        private val linkString = resources.getString(R.string.overlay_link_format)

        private var isRequired: Boolean = false

        init {
            LayoutInflater.from(context).inflate(R.layout.one_overlay_checkbox, this, true)
        }

        fun setCheckbox(checkbox: OverlayCheckboxModel) {
            // Uses the same link rule as setDescription, but sets no link color.
            if (checkbox.url.isNullOrEmpty() && checkbox.urlText.isNullOrEmpty() || !URLUtil.isValidUrl(checkbox.url)) {
                findViewById<OneTextView>(R.id.oneOverlaySwitchDescription).text = checkbox.text
            } else {
                val text = String.format(linkString, checkbox.text, checkbox.url, checkbox.urlText)
                findViewById<OneTextView>(R.id.oneOverlaySwitchDescription).text = text.getHtml()
                findViewById<OneTextView>(R.id.oneOverlaySwitchDescription).movementMethod =
                    LinkMovementMethod.getInstance()
            }

            this.isRequired = checkbox.required
        }

        fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
            findViewById<OneSwitch>(R.id.oneOverlaySwitch).setOnCheckedChangeListener(listener)
        }

        fun isBlockingCloseButton(): Boolean {
            // An optional row never blocks; a required row blocks until its switch is checked.
            return isRequired && !findViewById<OneSwitch>(R.id.oneOverlaySwitch).isChecked
        }
    }
}

fun String.getHtml(): Spanned {
    // Android 7.0 (API 24) and later take an explicit legacy mode; older versions use the
    // one-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    else Html.fromHtml(this)
}
