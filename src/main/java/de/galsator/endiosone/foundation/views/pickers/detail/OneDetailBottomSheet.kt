/*
 * Shows a detail panel as a bottom sheet: it inflates a list, a media gallery, a close button and
 * an extended action button, and styles them from OneStyles taken from Koin. Once attached inside
 * a CoordinatorLayout it gets a BottomSheetBehavior and registers two callbacks on it. One
 * callback fades and moves the gallery and close button as the sheet slides, passes each raw
 * offset to listener, and loads or clears the media on state changes. The other locks the behavior
 * and lets the list take touches only while the sheet is fully expanded. expand, halfExpand and
 * collapse do nothing until that attachment has found a CoordinatorLayout parent.
 */
package de.galsator.endiosone.foundation.views.pickers.detail

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.overlays.LockableBottomSheetBehavior
import de.galsator.endiosone.foundation.views.pickers.R
import de.galsator.endiosone.foundation.views.utils.ExtendedFloatingActionButtonScrollChangeListener

import org.koin.core.context.GlobalContext

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

class OneDetailBottomSheet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val SLIDE_OFFSET_DIVIDER = 0.1f
        private const val SLIDE_OFFSET_SUBTRACTOR = 0.9f
        /**
         * Height ratio passed to the behavior for the half-expanded state.
         */
        private const val INITIAL_HALF_EXPANDED_RATIO = 0.85f
    }

    /**
     * Resolved at construction, so a Koin context must already be started or GlobalContext.get()
     * throws.
     */
    private val styles: OneStyles = GlobalContext.get().koin.rootScope.get()
    /**
     * Stays null unless the parent is a CoordinatorLayout at attach time; state() then returns
     * null.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<OneDetailBottomSheet>? = null

    val detailView: EpoxyRecyclerView
    val mediaGallery: OneViewMediaBackground
    val extendedFloatingActionButton: ExtendedFloatingActionButton

    /**
     * Called with the unmodified slideOffset on every slide, before the gallery is updated.
     */
    var listener: ((Float) -> Unit)? = null

    /**
     * Read only when the state changes, so a new value reaches the gallery on the next
     * half-expanded or settling state.
     */
    var mediaSource: MediaSource? = null

    /**
     * setViews and setupListeners look views up by id because the fields below are not yet
     * assigned; both need the inflated layout.
     */
    init {
        inflate(context, R.layout.one_bottom_sheet_detail, this)
        setViews()
        setupListeners()
        detailView = findViewById<EpoxyRecyclerView>(R.id.one_detail_bottom_sheet_detail_view).apply {
            setItemSpacingRes(R.dimen.two_grid_unit)
        }
        mediaGallery = findViewById(R.id.one_detail_bottom_sheet_gallery)
        extendedFloatingActionButton =
            findViewById(R.id.one_bottom_filter_sheet_extended_floating_action_button)
    }

    private fun setViews() {
        styles.view.groupBackgroundStyle.attributes.colorsBackground?.solid?.let { backgroundColor ->
            findViewById<EpoxyRecyclerView>(R.id.one_detail_bottom_sheet_detail_view).backgroundTintList =
                ColorStateList.valueOf(backgroundColor)
        }
        styles.button.extendedFloatingAction.applyTo(findViewById(R.id.one_bottom_filter_sheet_extended_floating_action_button))
        styles.view.groupBackgroundStyle.applyTo(findViewById(R.id.one_bottom_filter_sheet_handle))
    }

    private fun setupListeners() {
        // Closing only collapses the sheet; it never hides it.
        findViewById<ImageView>(R.id.one_detail_bottom_sheet_button_close).setOnClickListener { collapse() }
        findViewById<EpoxyRecyclerView>(R.id.one_detail_bottom_sheet_detail_view).addOnScrollListener(
            ExtendedFloatingActionButtonScrollChangeListener(findViewById(R.id.one_bottom_filter_sheet_extended_floating_action_button))
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBehaviour()
    }

    /**
     * BottomSheetBehavior.from throws if this view's layout params do not carry a
     * BottomSheetBehavior.
     */
    private fun setBehaviour() {
        (parent as? CoordinatorLayout)?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(this).apply {
                halfExpandedRatio = INITIAL_HALF_EXPANDED_RATIO
                // With fit-to-contents off the behavior uses the half-expanded state, so
                // halfExpand has a stop to settle at.
                isFitToContents = false
                addBottomSheetCallback(BottomSheetCallbackUIAnimations())
                addBottomSheetCallback(BottomSheetCallbackLockable())
            }
        }
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun halfExpand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun state() = bottomSheetBehavior?.state

    inner class BottomSheetCallbackUIAnimations : BottomSheetBehavior.BottomSheetCallback() {

        private fun getProgress(slideOffset: Float): Float {
            // Only the top tenth of the slide animates: offset 0.9 gives 0 and 1.0 gives 1. For
            // offset 0.95, (0.05)/0.1 = 0.5 and easeInSine gives 1 - cos(π/4) ≈ 0.29; any offset
            // below 0.9 clamps to 0.
            val adjustedValue = (slideOffset - SLIDE_OFFSET_SUBTRACTOR) / SLIDE_OFFSET_DIVIDER
            val clampedValue = max(0f, min(1f, adjustedValue))
            return easeInSine(clampedValue)
        }

        private fun easeInSine(progress: Float): Float {
            return 1f - cos((progress * PI / 2).toFloat())
        }

        private fun updateGalleryAppearance(progress: Float) {
            // At progress 0 the gallery sits one full height down and is transparent; with height
            // 600 and progress 0.5 it sits at y = 300.
            val imageY = findViewById<OneViewMediaBackground>(R.id.one_detail_bottom_sheet_gallery).height * (1 - progress)

            // Update image fade
            findViewById<OneViewMediaBackground>(R.id.one_detail_bottom_sheet_gallery).apply {
                alpha = progress
                y = imageY
            }
            Log.d("ImageY", "imageY = $imageY")

            // Update close button position
            findViewById<ImageView>(R.id.one_detail_bottom_sheet_button_close).apply {
                // The button follows the gallery top plus its own top margin, and it stays opaque
                // at progress 0 so it can still be seen near the bottom.
                y = imageY + ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
                alpha = if (progress == 0f) 1f else progress
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            listener?.invoke(slideOffset)
            updateGalleryAppearance(
                getProgress(slideOffset)
            )
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Resets the fade from onSlide so the button is opaque in every settled or dragging
            // state.
            findViewById<ImageView>(R.id.one_detail_bottom_sheet_button_close).alpha = 1.0F
            when (newState) {
                // Loading starts as soon as the sheet settles, not only once it is half-expanded;
                // the expanded and dragging states leave the gallery as it is.
                BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_SETTLING -> mediaGallery.loadMedia(
                    mediaSource
                )
                BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> mediaGallery.loadMedia(null)
            }
        }
    }

    inner class BottomSheetCallbackLockable : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            (bottomSheetBehavior as LockableBottomSheetBehavior<*>).setLocked(newState == BottomSheetBehavior.STATE_EXPANDED)
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                detailView.setOnTouchListener(null)
            } else {
                // Returning true consumes every touch, so the list cannot scroll until expanded,
                // and it is reset to its first item.
                detailView.setOnTouchListener { _, _ -> true }
                detailView.scrollToPosition(0)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
}
