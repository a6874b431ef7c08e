/*
 * Shows a bottom sheet whose title, description and image come from the confirmation labels of the
 * shared MainViewModel, and passes its two button taps on to a CancelDialogListener. The caller
 * must hand over a listener through setupListener before either button is tapped, because the
 * listener is only read inside the click handlers.
 */
package de.galsator.oneWidgetLottery.ui.screens.personaldata.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetLottery.R
import de.galsator.oneWidgetLottery.ui.screens.main.MainViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CancelDialog : BottomSheetDialogFragment() {
    /**
     * Lateinit and set only by setupListener, so a tap before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cancelDialogListener: CancelDialogListener
    /**
     * Lazy, so the shared view model is first looked up when onViewCreated reads the labels, after
     * the fragment is attached.
     */
    private val mainViewModel: MainViewModel by lazy { getSharedViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.view_lottery_cancel_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val labels = mainViewModel.widgetConfigValues.confirmation

        requireView().findViewById<OneTextView>(R.id.view_lottery_cancel_dialog_title).setText(labels.title)
        requireView().findViewById<OneTextView>(R.id.view_lottery_cancel_dialog_description).setText(labels.description)
        requireView().findViewById<AppCompatImageView>(R.id.view_lottery_cancel_dialog_image).load(labels.image)

        // Neither handler dismisses the sheet itself; what a tap leads to is up to the listener.
        requireView().findViewById<OneButton>(R.id.view_lottery_cancel_dialog_negative).setOnClickListener {
            cancelDialogListener.onCancelNegativeClick()
        }

        requireView().findViewById<OneButton>(R.id.view_lottery_cancel_dialog_positive).setOnClickListener {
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
