/*
 * A bottom sheet that fills its title, text and image from the skipEmail dialog config of the
 * activity's shared view model and forwards its two button clicks to a listener. The listener is
 * lateinit, so it has to be passed through setupListener before a button is pressed; a click
 * before that throws.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.info.skipemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.main.MainAnylineDigitalViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Asks whether to go on without an e-mail address, with the skipEmailDialog texts and image of the widget config.
 */
class SkipEmailDialog : BottomSheetDialogFragment() {

  interface CancelDialogListener {
    fun onCancelNegativeClick()
    fun onCancelPositiveClick()
  }

  /**
   * Shared with the hosting activity, so this reads the same widget config as the other screens;
   * reading it throws if that widget's tile data is missing.
   */
  private val mainViewModel: MainAnylineDigitalViewModel by sharedViewModel()

  private lateinit var cancelDialogListener: CancelDialogListener

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = layoutInflater.inflate(R.layout.view_anyline_digital_cancel_dialog, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Read once, when the view is created; later config changes show only when the view is created
    // again.
    val skipEmailConfig = mainViewModel.widgetConfigValues.dialogs.skipEmail

    requireView().findViewById<OneTextView>(R.id.view_anyline_digital_skip_email_dialog_title).text = skipEmailConfig.title
    requireView().findViewById<OneTextView>(R.id.view_anyline_digital_cancel_dialog_text).text = skipEmailConfig.text
    // Hands the config's image value to the foundation load helper as it stands.
    requireView().findViewById<AppCompatImageView>(R.id.view_anyline_digital_cancel_dialog_image).load(skipEmailConfig.image)

    requireView().findViewById<OneButton>(R.id.view_anyline_digital_cancel_dialog_negative)
      .setOnClickListener { cancelDialogListener.onCancelNegativeClick() }
    requireView().findViewById<OneButton>(R.id.view_anyline_digital_cancel_dialog_positive)
      .setOnClickListener { cancelDialogListener.onCancelPositiveClick() }
  }

  /**
   * This is a plain field, so a fragment instance that is created anew needs this call again
   * before any click.
   */
  fun setupListener(listener: CancelDialogListener) {
    this.cancelDialogListener = listener
  }
}
