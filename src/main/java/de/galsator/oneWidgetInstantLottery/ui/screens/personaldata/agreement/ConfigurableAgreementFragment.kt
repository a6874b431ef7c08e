/*
 * Shows an agreement screen whose toolbar title, heading and description all come from navigation
 * arguments. In onAttach it keeps the host as ToolbarTitleChangeListener when the host implements
 * that interface. After the view is created, it replaces the action bar's up icon with a close
 * icon, passes the toolbar title to the listener and fills two text views. When the view is
 * destroyed, it puts the back icon back.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.personaldata.agreement

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.screens.main.ToolbarTitleChangeListener

class ConfigurableAgreementFragment :
  Fragment(R.layout.fragment_instant_lottery_configurable_agreement) {
  /**
   * Parsed on first access in onViewCreated; a missing or null argument makes
   * ConfigurableAgreementFragmentArgs.fromBundle throw at that point.
   */
  private val args: ConfigurableAgreementFragmentArgs by navArgs()
  private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is ToolbarTitleChangeListener) onToolbarTitleChangeListener = context
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
      (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    onToolbarTitleChangeListener.onToolbarTitleChanged(args.toolbarTitle)
    val titleTextView =
      requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_configurable_agreement_title)
    titleTextView.text = args.title
    val descriptionTextView =
      requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_configurable_agreement_description)
    descriptionTextView.text = args.description
  }

  override fun onDestroyView() {
    super.onDestroyView()
      (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
  }
}
