package de.galsator.endiosone.oneWidgetEvents.ui.fragment

import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.galsator.endiosone.foundation.views.pickers.detail.OneDetailBottomSheet
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.domain.models.toDetailModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.toMediaSource

fun openDetailsBottomSheet(
    view: OneDetailBottomSheet,
    event: Event,
    @BottomSheetBehavior.StableState expandState: Int,
    onClick: () -> Unit
) {
    view.detailView.apply {
        setItemSpacingRes(R.dimen.two_grid_unit)
        setControllerAndBuildModels(OneDetailController(event.toDetailModel()))
    }
    // Without a media source, the sheet's current media is left untouched.
    event.toMediaSource()?.let { mediaSource ->
        view.setMediaSource(mediaSource)
    }
    // Only expanded and half-expanded are acted on; any other stable state leaves the sheet as it
    // is.
    when (expandState) {
        BottomSheetBehavior.STATE_EXPANDED -> {
            view.expand()
        }
        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
            view.halfExpand()
        }
    }
    view.extendedFloatingActionButton.apply {
        visible()
        text = context.getString(R.string.export_event_button_text)
        icon = ContextCompat.getDrawable(context, R.drawable.ic_icons_events_add)
        // Replaces any earlier listener, so the button runs only the latest callback.
        setOnClickListener { onClick() }
    }
}
