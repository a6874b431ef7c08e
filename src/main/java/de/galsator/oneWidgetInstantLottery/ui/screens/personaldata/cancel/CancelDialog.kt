/*
 * Shows a bottom sheet that asks the user to confirm cancelling. Its title, description and image
 * come from the confirmation section of the widget config, which is held in the activity-scoped
 * MainViewModel. The host creates the dialog and passes a CancelDialogListener through
 * setupListener. The two buttons only forward their taps to that listener, so the host decides
 * what each choice does.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.personaldata.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CancelDialog : BottomSheetDialogFragment() {

    /**
     * Shared with the hosting activity through Koin, so the dialog reads the same widget config
     * that the other screens have already loaded.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Must be set with setupListener before either button is tapped, because the lateinit field is
     * read only inside the click handlers and not during view creation.
     */
    private lateinit var cancelDialogListener: CancelDialogListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.view_instant_lottery_cancel_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val confirmation = mainViewModel.widgetConfigValues.confirmation

        requireView().findViewById<OneTextView>(R.id.view_instant_lottery_cancel_dialog_title).apply {
            text = confirmation.title
        }
        requireView().findViewById<OneTextView>(R.id.view_instant_lottery_cancel_dialog_description).apply {
            text = confirmation.description
        }
        requireView().findViewById<AppCompatImageView>(R.id.view_instant_lottery_cancel_dialog_image).apply {
            load(confirmation.image)
        }

        requireView().findViewById<OneButton>(R.id.view_instant_lottery_cancel_dialog_negative).setOnClickListener {
            cancelDialogListener.onCancelNegativeClick()
        }
        requireView().findViewById<OneButton>(R.id.view_instant_lottery_cancel_dialog_positive).setOnClickListener {
            cancelDialogListener.onCancelPositiveClick()
        }
    }

    fun setupListener(listener: CancelDialogListener) {
        cancelDialogListener = listener
    }

    interface CancelDialogListener {
        fun onCancelNegativeClick()
        fun onCancelPositiveClick()
    }
}
