/*
 * Wraps Material's BottomSheetBehavior so that a sheet's dragging can be switched off and on at
 * run time through one flag. A companion function looks the behavior up from a sheet view.
 */
package de.galsator.endiosone.foundation.views.overlays

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behavior whose dragging can be switched off: a locked sheet (swipe disabled)
 * keeps its state until the code changes it. Set it as app:layout_behavior of the sheet.
 */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    /**
     * CoordinatorLayout uses this constructor when it creates the behavior from the layout
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Holds no state of its own; it reads and writes the base behavior's isDraggable.
     */
    var isSwipeEnabled: Boolean
        get() = isDraggable
        set(value) {
            isDraggable = value
        }

    /**
     * The inverse of isSwipeEnabled: setLocked(true) sets isDraggable to false.
     */
    fun setLocked(locked: Boolean) {
        isSwipeEnabled = !locked
    }

    companion object {
        /**
         * The view's behavior, or null when the view is not in a CoordinatorLayout or has another
         * behavior.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): LockableBottomSheetBehavior<V>? =
            (view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? LockableBottomSheetBehavior<V>
    }
}
