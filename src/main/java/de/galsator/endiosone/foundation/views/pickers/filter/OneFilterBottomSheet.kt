/*
 * Hosts a filter list in a view that acts as a bottom sheet inside a CoordinatorLayout and reports
 * the user's selection when the sheet collapses. setGroups gives the groups both to the adapter
 * and to the filters baseline, and the adapter's results hold the user's edits. The sheet behavior
 * is attached only in onAttachedToWindow, so expand and collapse do nothing before attachment or
 * outside a CoordinatorLayout. On collapse the listener receives the current results, whether they
 * differ from the baseline, and the results not in the baseline, and then the baseline becomes the
 * results.
 */
package de.galsator.endiosone.foundation.views.pickers.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.R
import de.galsator.endiosone.foundation.views.utils.tintDrawable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneFilterBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Null until the view is attached under a CoordinatorLayout parent, and every call through it
     * is null-safe.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<OneFilterBottomSheet>? = null

    private val filterAdapter = FilterAdapter()

    private val colors by inject<Colors.Common>()
    /**
     * Lazy, but first read in init, so the injected colors resolve during construction.
     */
    private val secondaryColor by lazy { colors.secondary }

    /**
     * Baseline that the adapter's results are compared with on collapse, replaced by setGroups and
     * after each collapse.
     */
    var filters: List<FilterGroup>

    /**
     * Arguments are the current results, whether they differ from the baseline, and the results
     * absent from the baseline.
     */
    private var listener: ((List<FilterGroup>, Boolean, List<FilterGroup>) -> Unit)? = null

    companion object {
        val DATE_FORMAT: DateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN)

        val TIME_FORMAT: DateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.GERMAN)
    }

    init {
        inflate(context, R.layout.one_bottom_filter_sheet, this)

        findViewById<ImageView>(R.id.one_bottom_filter_sheet_close_button).setOnClickListener {
            collapse()
        }
        findViewById<ImageView>(R.id.one_bottom_filter_sheet_close_button).tintDrawable(secondaryColor)
        // Alpha 64 of 255 gives the button background about 25% opacity in the secondary color.
        findViewById<ImageView>(R.id.one_bottom_filter_sheet_close_button).background.setTint(
            ColorUtils.setAlphaComponent(
                secondaryColor,
                64
            )
        )

        findViewById<RecyclerView>(R.id.one_bottom_filter_sheet_recycler_view).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.one_bottom_filter_sheet_recycler_view).adapter = filterAdapter

        // Starts empty, so a collapse before setGroups reports every result as new.
        filters = emptyList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setBehaviour()
    }

    private fun setBehaviour() {
        if (parent is CoordinatorLayout) {
            // BottomSheetBehavior.from throws if this view's layout params carry no
            // BottomSheetBehavior.
            bottomSheetBehavior = BottomSheetBehavior.from(this)

            bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Report the selection once the sheet has been collapsed
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        listener?.invoke(
                            filterAdapter.results,
                            !listsEqual(filters, filterAdapter.results),
                            filterAdapter.results - filters
                        )
                        // With the baseline reset, a second collapse without edits reports no
                        // change.
                        filters = filterAdapter.results
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

            })
        }
    }

    /**
     * Compares position by position with equals, so [A, B] against [B, A] counts as changed.
     */
    private fun <T> listsEqual(list1: List<T>, list2: List<T>): Boolean {
        if (list1.size != list2.size) return false

        return list1.zip(list2).all { (first, second) -> first == second }
    }

    fun setCollapsedListener(l: (List<FilterGroup>, Boolean, List<FilterGroup>) -> Unit) {
        listener = l
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setTitle(title: String) {
        findViewById<OneTextView>(R.id.one_bottom_filter_sheet_title).text = title
    }

    fun setGroups(groups: List<FilterGroup>) {
        filters = groups
        // The adapter gets a new mutable list, separate from the groups list kept as the baseline.
        filterAdapter.submitList(groups.toMutableList())
    }

}
