/*
 * Shows a bottom-sheet confirmation whose title, text and image come from the cancel settings held
 * by the activity-shared view model, and passes both button taps to a listener. setupListener must
 * be called before either button is tapped, because reading the unset lateinit field throws. The
 * listener is not kept in saved state, so a dialog the system recreates has none until it is set
 * again. The taps only notify the listener; this class does not dismiss itself.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.manual.cancel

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

class CancelDialog : BottomSheetDialogFragment() {

  interface CancelDialogListener {
    fun onCancelNegativeClick()
    fun onCancelPositiveClick()
  }

  /**
   * sharedViewModel returns the host activity's instance, so configuration loaded there is visible
   * here.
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

    // The settings are read once, when the view is created, so later changes appear only after the
    // view is rebuilt.
    val cancelConfig = mainViewModel.widgetConfigValues.dialogs.cancel

    val titleText: OneTextView = requireView().findViewById(R.id.view_anyline_digital_skip_email_dialog_title)
    titleText.text = cancelConfig.title

    val descriptionText: OneTextView = requireView().findViewById(R.id.view_anyline_digital_cancel_dialog_text)
    descriptionText.text = cancelConfig.text

    val imageView: AppCompatImageView = requireView().findViewById(R.id.view_anyline_digital_cancel_dialog_image)
    imageView.load(cancelConfig.image)

    val negativeButton = requireView().findViewById<OneButton>(R.id.view_anyline_digital_cancel_dialog_negative)
    // If no listener has been set by the time of the tap, this throws
    // UninitializedPropertyAccessException.
    negativeButton.setOnClickListener { cancelDialogListener.onCancelNegativeClick() }

    val positiveButton = requireView().findViewById<OneButton>(R.id.view_anyline_digital_cancel_dialog_positive)
    positiveButton.setOnClickListener { cancelDialogListener.onCancelPositiveClick() }
  }

  /**
   * The latest call wins, since the field is simply overwritten.
   */
  fun setupListener(listener: CancelDialogListener) {
    this.cancelDialogListener = listener
  }
}
